/*
 * Binds OfficeDataBean items to image-only cells in the item_net_hot_video layout, loading each
 * picture with Glide. One shared set of request options applies to every cell.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;

import java.util.List;

/**
 * Picture grid: shows only each item's image. A tap opens imageFilePath, so that is shown first.
 */
public class ChessPhotoAdapter extends BaseQuickAdapter<OfficeDataBean, BaseViewHolder> {

    private Activity activity;
    /**
     * Shared by every cell: the memory cache stays on, there is no fade-in, a transparent
     * placeholder shows while loading, a default icon shows on failure, and the image is
     * centre-cropped to fill the cell.
     */
    RequestOptions options = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .placeholder(R.color.alpha_color)
            .error(R.drawable.icon_default_more)
            .centerCrop();

    public ChessPhotoAdapter(int layoutResId, List<OfficeDataBean> data, Activity activity) {
        super(R.layout.item_net_hot_video, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, OfficeDataBean dataBean) {
        ImageView iv_item_word_video = holder.getView(R.id.iv_item_word_video);
        // imageFile is used only when imageFilePath is null.
        String image = dataBean.getImageFilePath() != null ? dataBean.getImageFilePath() : dataBean.getImageFile();
        // Loading through the application context ties each request to the app rather than to the
        // activity; thumbnail(0.5f) shows a half-size version of the same image first.
        Glide.with(MyApplication.context)
                .load(image)
                .thumbnail(0.5f)
                .apply(options)
                .into(iv_item_word_video);
    }
}
