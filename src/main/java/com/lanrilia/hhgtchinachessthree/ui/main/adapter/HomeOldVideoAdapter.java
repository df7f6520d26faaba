/*
 * Binds OfficeDataBean items to rows of the older-video list. Each bind first sets two layout
 * blocks, then hides the time text, fills the click volume and the name, and loads the cover
 * through Glide. The heart listener builds a BaseTextCollectBean from the cover, name and content
 * plus the current time, and inserts it through the MyApplication DaoSession reached from the
 * stored Activity. A helper fetches one frame from a video URL and returns null on any error.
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

public class HomeOldVideoAdapter extends BaseQuickAdapter<OfficeDataBean, BaseViewHolder> {

    /**
     * Needed by the heart listener to reach the Application object, which must be a MyApplication
     * for the DaoSession cast to succeed.
     */
    private Activity activity;
    /**
     * Glide options for the cover: color placeholder, error drawable when the load fails, no
     * animation, center crop.
     */
    RequestOptions options = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .placeholder(R.color.alpha_color)
            .error(R.drawable.icon_default_more)
            .dontAnimate()
            .centerCrop();

    public HomeOldVideoAdapter(int layoutResId, List<OfficeDataBean> data, Activity activity) {
        super(R.layout.item_home_old_video, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficeDataBean item) {
        // Both blocks get the same setGone(..., true) call on every bind, so a recycled row is
        // reset to the same state whatever the previous item did.
        helper.setGone(R.id.home_layout_1, true) ;
        helper.setGone(R.id.home_layout_2, true) ;
        int position = getPosition(helper) ;
        setItemValues(helper, item ,  position);
    }

    private void setItemValues(BaseViewHolder holder, OfficeDataBean dataBean, int position) {
        ImageView iv_item_hot_video = holder.getView(R.id.iv_item_hot_video);
        TextView tv_item_hot_video_title = holder.getView(R.id.tv_item_hot_video_title);
        TextView tv_item_hot_video_count = holder.getView(R.id.tv_item_hot_video_count);
        TextView tv_item_hot_video_heart = holder.getView(R.id.tv_item_hot_video_heart);
        TextView tv_item_hot_video_time = holder.getView(R.id.tv_item_hot_video_time) ;
        // Kept INVISIBLE so the hidden time text still holds its place in the row.
        tv_item_hot_video_time.setVisibility(View.INVISIBLE);
        tv_item_hot_video_count.setText(dataBean.getMaterialClickVolume());
        tv_item_hot_video_title.setText(dataBean.getMaterialName());
        Glide.with(MyApplication.context)
                .load(dataBean.getMaterialCover())
                .thumbnail(0.5f)
                .apply(options)
                .into(iv_item_hot_video);
        // The listener is set again on each bind, so after recycling it saves the item now shown,
        // not the earlier one.
        tv_item_hot_video_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DaoSession mDaoSession =  ((MyApplication)activity.getApplication()).getDaoSession();
                BaseTextCollectBean baseTextCollectBean = new BaseTextCollectBean() ;
                baseTextCollectBean.setPath(dataBean.getMaterialCover());
                baseTextCollectBean.setTitle(dataBean.getMaterialName());
                baseTextCollectBean.setTypeOne(dataBean.getMaterialContent());
                // Millisecond time of the tap. Each tap inserts another record, so repeated taps
                // give duplicate entries.
                baseTextCollectBean.setTime(System.currentTimeMillis());
                // A synchronous database write on the UI thread. The toast follows only if the
                // insert returns normally.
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
        // Reading a URL makes setDataSource fetch remote data, so this blocks the caller. The
        // empty header map sends no extra request headers.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
        } finally {
            try {
                // Runs whether or not extraction failed, freeing the native retriever. Its own
                // errors are dropped so the frame already read is still returned.
                retriever.release();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }


}
