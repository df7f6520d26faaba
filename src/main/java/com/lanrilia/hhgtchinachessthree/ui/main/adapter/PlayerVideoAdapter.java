/*
 * Binds OfficeDataBean items to video rows. Each bind loads the material cover into a thumbnail
 * image through Glide, parses the material content into a Uri, and hands it to the row's
 * VideoView. Any exception during binding is swallowed, so a bad item leaves the row partly
 * filled. Two helpers read a frame from a video URL with MediaMetadataRetriever and return null on
 * failure.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.VideoView;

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

public class PlayerVideoAdapter extends BaseQuickAdapter<OfficeDataBean, BaseViewHolder> {

    private Activity activity;
    /**
     * Thumbnail loading rules: color placeholder, error drawable, no animation, center crop,
     * memory cache on.
     */
    RequestOptions options = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .placeholder(R.color.alpha_color)
            .error(R.drawable.icon_default_more)
            .dontAnimate()
            .centerCrop();

    public PlayerVideoAdapter(int layoutResId, List<OfficeDataBean> data, Activity activity) {
        super(R.layout.item_play_video, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficeDataBean item) {
        int position = getPosition(helper) ;
        setItemValues(helper, item ,  position);
    }

    private void setItemValues(BaseViewHolder holder, OfficeDataBean dataBean, int position) {
        // The whole bind sits in one try, so a failure stops the remaining steps. For example, a
        // null content makes Uri.parse throw after the thumbnail request has already started, and
        // the VideoView keeps its previous source.
        try {
            VideoView videoView = holder.getView(R.id.video_view) ;
            ImageView img_thumb = holder.getView(R.id.img_thumb) ;
            Glide.with(MyApplication.context)
                    .load(dataBean.getMaterialCover())
                    .thumbnail(0.5f)
                    .apply(options)
                    .into(img_thumb);
            Uri uri = Uri.parse(dataBean.getMaterialContent());

            // This only assigns the source. Nothing here starts playback, so the VideoView waits
            // for a start call elsewhere.
            videoView.setVideoURI(uri);
        }catch (Exception e){

        }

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
        // A URL source makes setDataSource read remote data, so this call blocks the calling
        // thread.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
        } finally {
            try {
                // Frees the retriever's native resources after success or failure. A failing
                // release is ignored so it cannot replace the return value.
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
        // Same steps as getNetVideoBitmap, catching only RuntimeException from setup.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
        }finally {
            try {
                // IOException is listed because release declares it as a checked exception. Both
                // kinds are dropped.
                retriever.release();
            } catch (RuntimeException | IOException ignored) {
            }
        }
        return bitmap;
    }

}
