/*
 * Shows one image full screen. initView reads the "image" extra from the launching intent, and
 * Glide loads it into the bound ImageView, drawing a half-size thumbnail first and then the full
 * image. The back button just finishes the activity.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaydenxiao.common.base.BaseActivity;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.utils.StatusBarUtil;

public class ChessBitmapActivity extends BaseActivity {


    /**
     * Shared Glide settings: a transparent-color placeholder while loading, a default icon if
     * loading fails, no fade-in, and center-crop scaling so the image fills the view.
     */
    RequestOptions options = new RequestOptions().skipMemoryCache(false)
            .dontAnimate().placeholder(R.color.alpha_color)
            .error(R.drawable.icon_default_more)
            .dontAnimate()
            .centerCrop();
    @BindView(R.id.iv_activity_chess_bitmap)
    ImageView ivBitmap;


    @Override
    public void initPresenter() {

    }

    @OnClick(R.id.iv_back)
    public void clickBack(){
        finish();
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        String imgUrl = getIntent().getStringExtra("image");
        Glide.with(MyApplication.context).load(imgUrl).thumbnail(0.5f).apply(options).into(ivBitmap);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jingdian_bitmap;
    }
}
