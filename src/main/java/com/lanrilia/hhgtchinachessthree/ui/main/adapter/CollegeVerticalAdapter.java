package com.lanrilia.hhgtchinachessthree.ui.main.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;

import java.util.List;

/**
 * Related lessons under the player: cover, title and click count. The player screen has its own
 * collect button, so the row's heart is hidden.
 */
public class CollegeVerticalAdapter extends BaseQuickAdapter<OfficeDataBean, BaseViewHolder> {

    private Activity activity;
    RequestOptions options = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .placeholder(R.color.alpha_color)
            .error(R.drawable.icon_default_more)
            .centerCrop();

    public CollegeVerticalAdapter(int layoutResId, List<OfficeDataBean> data, Activity activity) {
        super(R.layout.item_home_hot_video, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, OfficeDataBean dataBean) {
        ImageView iv_item_hot_video = holder.getView(R.id.iv_item_hot_video);
        holder.getView(R.id.tv_item_hot_video_heart).setVisibility(View.GONE);
        holder.getView(R.id.tv_item_hot_video_time).setVisibility(View.INVISIBLE);
        TextView tv_item_hot_video_title = holder.getView(R.id.tv_item_hot_video_title);
        TextView tv_item_hot_video_count = holder.getView(R.id.tv_item_hot_video_count);
        tv_item_hot_video_title.setText(dataBean.getMaterialName());
        tv_item_hot_video_count.setText(dataBean.getMaterialClickVolume());
        Glide.with(MyApplication.context)
                .load(dataBean.getMaterialCover())
                .thumbnail(0.5f)
                .apply(options)
                .into(iv_item_hot_video);
    }
}
