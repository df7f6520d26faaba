package com.lanrilia.hhgtchinachessthree.ui.main.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseTextCollectBean;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.database.greenDao.db.DaoSession;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;

import java.util.List;

/**
 * Home grid of "remen" lessons: cover, title, click count, and a heart that saves the lesson to
 * the local collection.
 */
public class CollegeTopAdapter extends BaseQuickAdapter<OfficeDataBean, BaseViewHolder> {

    private Activity activity;
    RequestOptions options = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .placeholder(R.color.alpha_color)
            .error(R.drawable.icon_default_more)
            .centerCrop();

    public CollegeTopAdapter(int layoutResId, List<OfficeDataBean> data, Activity activity) {
        super(R.layout.item_home_hot_video, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficeDataBean item) {
        int position = getPosition(helper);
        setItemValues(helper, item, position);
    }

    private void setItemValues(BaseViewHolder holder, OfficeDataBean dataBean, int position) {
        ImageView iv_item_hot_video = holder.getView(R.id.iv_item_hot_video);
        TextView tv_item_hot_video_title = holder.getView(R.id.tv_item_hot_video_title);
        TextView tv_item_hot_video_count = holder.getView(R.id.tv_item_hot_video_count);
        TextView tv_item_hot_video_heart = holder.getView(R.id.tv_item_hot_video_heart);
        TextView tv_item_hot_video_time = holder.getView(R.id.tv_item_hot_video_time);
        tv_item_hot_video_time.setVisibility(View.INVISIBLE);
        tv_item_hot_video_count.setText(dataBean.getMaterialClickVolume());
        tv_item_hot_video_title.setText(dataBean.getMaterialName());
        Glide.with(MyApplication.context)
                .load(dataBean.getMaterialCover())
                .thumbnail(0.5f)
                .apply(options)
                .into(iv_item_hot_video);
        // Replaced on every bind so a recycled holder saves its current item.
        tv_item_hot_video_heart.setOnClickListener(v -> {
            DaoSession mDaoSession = ((MyApplication) activity.getApplication()).getDaoSession();
            BaseTextCollectBean collectBean = new BaseTextCollectBean();
            collectBean.setPath(dataBean.getMaterialCover());
            collectBean.setTitle(dataBean.getMaterialName());
            collectBean.setTypeOne(dataBean.getMaterialContent());
            collectBean.setTime(System.currentTimeMillis());
            mDaoSession.insert(collectBean);
            ToastUitl.showShort("收藏成功");
        });
    }

    protected int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }
}
