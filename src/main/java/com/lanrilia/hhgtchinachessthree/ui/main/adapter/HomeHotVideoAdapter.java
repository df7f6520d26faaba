/*
 * Binds OfficeDataBean items to hot-video rows. Each bind hides the time text, shows the click
 * volume and the name, and loads the cover through Glide. It also attaches a heart listener that
 * turns the item into a BaseTextCollectBean and inserts it through the DaoSession held by
 * MyApplication, reached via the stored Activity. Two helpers read a frame from a video URL with
 * MediaMetadataRetriever and return null when anything fails.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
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

import java.util.HashMap;
import java.util.List;

public class HomeHotVideoAdapter extends BaseQuickAdapter<OfficeDataBean, BaseViewHolder> {

    /**
     * Read only inside the heart listener, where its Application is cast to MyApplication to get
     * the DaoSession. That cast throws if the app runs under a different Application class.
     */
    private Activity activity;
    /**
     * Loading rules for every cover: color placeholder, fallback drawable on failure, no
     * animation, center crop, memory cache on.
     */
    RequestOptions options = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .placeholder(R.color.alpha_color)
            .error(R.drawable.icon_default_more)
            .dontAnimate()
            .centerCrop();

    public HomeHotVideoAdapter(int layoutResId, List<OfficeDataBean> data, Activity activity) {
        super(R.layout.item_home_hot_video, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficeDataBean item) {
        int position = getPosition(helper) ;
        setItemValues(helper, item ,  position);
    }

    private void setItemValues(BaseViewHolder holder, OfficeDataBean dataBean, int position) {
        ImageView iv_item_hot_video = holder.getView(R.id.iv_item_hot_video);
        TextView tv_item_hot_video_title = holder.getView(R.id.tv_item_hot_video_title);
        TextView tv_item_hot_video_count = holder.getView(R.id.tv_item_hot_video_count);
        TextView tv_item_hot_video_heart = holder.getView(R.id.tv_item_hot_video_heart);
        TextView  tv_item_hot_video_time = holder.getView(R.id.tv_item_hot_video_time);
        // INVISIBLE rather than GONE, so the time text still takes its space and the row keeps the
        // same layout.
        tv_item_hot_video_time.setVisibility(View.INVISIBLE);
        tv_item_hot_video_count.setText(dataBean.getMaterialClickVolume());
        tv_item_hot_video_title.setText(dataBean.getMaterialName());
        Glide.with(MyApplication.context)
                .load(dataBean.getMaterialCover())
                .thumbnail(0.5f)
                .apply(options)
                .into(iv_item_hot_video);
        // A new listener replaces the old one on each bind, so a recycled row saves the item it
        // currently shows, captured through dataBean.
        tv_item_hot_video_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	DaoSession mDaoSession =  ((MyApplication)activity.getApplication()).getDaoSession();
                BaseTextCollectBean baseTextCollectBean = new BaseTextCollectBean() ;
                baseTextCollectBean.setPath(dataBean.getMaterialCover());
                baseTextCollectBean.setTitle(dataBean.getMaterialName());
                baseTextCollectBean.setTypeOne(dataBean.getMaterialContent());
                // Stamped with the tap time, so every tap builds a distinct record. Two taps on
                // the same item insert two rows.
                baseTextCollectBean.setTime(System.currentTimeMillis());
                // The insert runs synchronously on the UI thread inside the click. If it throws,
                // the exception leaves onClick before the success toast is shown.
                mDaoSession.insert(baseTextCollectBean) ;
                ToastUitl.showShort("收藏成功");

            }
        });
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
        // setDataSource with a URL and an empty header map makes the retriever read the remote
        // stream, so this call blocks its caller's thread until a frame is decoded or an error
        // occurs. Any exception leaves bitmap null. release runs in finally to free the
        // retriever's native resources, and an error from it is dropped so it cannot replace the
        // result.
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
        // Same flow as getNetVideoBitmap, but the setup catch covers only RuntimeException, such
        // as the IllegalArgumentException setDataSource throws for a bad source.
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
