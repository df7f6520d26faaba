/*
 * Binds OfficeDataBean items to cells that show only a cover image, loaded through Glide with
 * shared placeholder, error and crop options. Two helpers read a frame from a video URL with
 * MediaMetadataRetriever. Each returns null if the source cannot be opened or decoded, and each
 * releases the retriever in a finally block.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class NetHotVideoAdapter extends BaseQuickAdapter<OfficeDataBean, BaseViewHolder> {

    private Activity activity;
    /**
     * Shared by every cell: color placeholder while loading, error drawable on failure, no
     * animation, center crop, memory cache on.
     */
    RequestOptions options = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .placeholder(R.color.alpha_color)
            .error(R.drawable.icon_default_more)
            .dontAnimate()
            .centerCrop();

    public NetHotVideoAdapter(int layoutResId, List<OfficeDataBean> data, Activity activity) {
        super(R.layout.item_net_hot_video, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficeDataBean item) {
        int position = getPosition(helper) ;
        setItemValues(helper, item ,  position);
    }

    private void setItemValues(BaseViewHolder holder, OfficeDataBean dataBean, int position) {
        // Only the image is filled. No text is bound, so the row layout's other views keep
        // whatever they already show.
        ImageView iv_item_word_video = holder.getView(R.id.iv_item_word_video);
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
        // Passing a URL makes setDataSource read over the network, so the call blocks the caller
        // until the source is read or fails.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
        } finally {
            try {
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
        // Same pattern, but the setup catch handles only RuntimeException, such as the
        // IllegalArgumentException from an unreadable source.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
        }finally {
            try {
                // The multi-catch names IOException because release declares that checked
                // exception. Either kind is dropped so the bitmap already read is still returned.
                retriever.release();
            } catch (RuntimeException | IOException ignored) {
            }
        }
        return bitmap;
    }

}
