/*
 * Binds OfficeDataBean items to the cells of a horizontal list. Each bind sets the material name
 * as the title and loads the cover into the cell image through Glide with the shared options. Two
 * helpers pull a frame from a video URL with MediaMetadataRetriever. They release the retriever in
 * every case and give null when the source cannot be read.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;

import java.util.HashMap;
import java.util.List;

public class MoreHorizontalAdapter extends BaseQuickAdapter<OfficeDataBean, BaseViewHolder> {

    private Activity activity;
    /**
     * Cover loading rules: color placeholder during load, fallback drawable on error, no
     * animation, center crop, memory cache kept.
     */
    RequestOptions options = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .placeholder(R.color.alpha_color)
            .error(R.drawable.icon_default_more)
            .dontAnimate()
            .centerCrop();

    public MoreHorizontalAdapter(int layoutResId, List<OfficeDataBean> data, Activity activity) {
        super(R.layout.item_word_more_horizontal, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficeDataBean item) {
        // NO_POSITION (-1) may come back for a holder being removed. setItemValues here does not
        // read the position.
        int position = getPosition(helper) ;
        setItemValues(helper, item ,  position);
    }

    private void setItemValues(BaseViewHolder holder, OfficeDataBean dataBean, int position) {
        ImageView iv_item_word_video = holder.getView(R.id.iv_item_word_video);
        TextView tv_item_video_college_title = holder.getView(R.id.tv_item_video_college_title);
        tv_item_video_college_title.setText(dataBean.getMaterialName());
        // The application context means the request is not cancelled when the activity stops.
        // thumbnail(0.5f) shows a half-size image until the full one arrives.
        Glide.with(MyApplication.context)
                .load(dataBean.getMaterialCover())
                .thumbnail(0.5f)
                .apply(options)
                .into(iv_item_word_video);
    }

    protected int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }


    /**
     * 获取网络视频的第一帧
     * 如果能获取到说明是视频否则不是
     *
     * @param url
     * @return
     */
    public Bitmap getNetVideoBitmap(String url) {
        Bitmap bitmap = null;
        // setDataSource reads the remote URL with no extra headers, so the call blocks the thread
        // it runs on.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
        } finally {
            try {
                // Always reached, so native resources are freed even after a failure. An error
                // from release is dropped.
                retriever.release();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }


    /**
     *  获取视频的第一帧作为缩略图，宽高参数未使用
     */
    private Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        // Same steps as getNetVideoBitmap. Only RuntimeException from setup is caught here, which
        // includes the IllegalArgumentException from a bad source.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
        }finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

}
