/*
 * Binds OfficeDataBean items to the item_word_more_horizontal cell, which holds a title text and a
 * Glide-loaded cover. The title and the cover are each picked on their own, so one item may mix
 * the older fields with the material ones.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.adapter;

import android.app.Activity;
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
 * Horizontal strip of the banner player: title and cover. Its items use the older field set
 * (title / imageFile); lessons that only carry the material* fields fall back to those.
 */
public class CollegeHorizontalAdapter extends BaseQuickAdapter<OfficeDataBean, BaseViewHolder> {

    private Activity activity;
    /**
     * Shared by every cell: the memory cache stays on, there is no fade-in, a transparent
     * placeholder shows while loading, a default icon shows on error, and the image is
     * centre-cropped.
     */
    RequestOptions options = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .placeholder(R.color.alpha_color)
            .error(R.drawable.icon_default_more)
            .centerCrop();

    public CollegeHorizontalAdapter(int layoutResId, List<OfficeDataBean> data, Activity activity) {
        super(R.layout.item_word_more_horizontal, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, OfficeDataBean dataBean) {
        ImageView iv_item_word_video = holder.getView(R.id.iv_item_word_video);
        TextView tv_item_video_college_title = holder.getView(R.id.tv_item_video_college_title);
        // materialName is used only when title is null; if both are null, TextView shows an empty
        // text.
        String title = dataBean.getTitle() != null ? dataBean.getTitle() : dataBean.getMaterialName();
        // Likewise, materialCover is used only when imageFile is null.
        String cover = dataBean.getImageFile() != null ? dataBean.getImageFile() : dataBean.getMaterialCover();
        tv_item_video_college_title.setText(title);
        // thumbnail(0.5f) paints a half-size copy of the cover before the full image arrives.
        Glide.with(MyApplication.context)
                .load(cover)
                .thumbnail(0.5f)
                .apply(options)
                .into(iv_item_word_video);
    }
}
