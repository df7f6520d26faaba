/*
 * Binds history records to the rows of a RecyclerView list. Each bind takes the holder's adapter
 * position and writes the record's title. It formats the record's millisecond time as "yyyy-MM-dd
 * HH:mm:ss", loads the record's path into the row image through Glide, and sets the row's top and
 * bottom views. The first row hides its top view and the last row hides its bottom view. dataList
 * is the same list handed to the base adapter, and its size marks the last index.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseTextBean;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryListAdapter extends BaseQuickAdapter<BaseTextBean, BaseViewHolder> {
    private Activity activity;
    /**
     * Options shared by every row's image load: a color placeholder while loading, a drawable
     * shown if the load fails, no animation, center crop, and the memory cache left on.
     */
    RequestOptions options = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .placeholder(R.color.alpha_color)
            .error(R.drawable.icon_default_more)
            .dontAnimate()
            .centerCrop();

    private  final  List<BaseTextBean> dataList;

    public HistoryListAdapter(int layoutResId, List<BaseTextBean> data, Activity activity) {
        super(R.layout.item_history_list, data);
        this.activity = activity;
        this.dataList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseTextBean item) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a holder no longer tied to
        // data. With -1 none of the first three branches below match, so both views are shown.
        int position = getPosition(helper) ;
        setItemValues(helper, item ,  position);
    }

    private void setItemValues(BaseViewHolder holder,  BaseTextBean baseTextBean , int position) {
        holder.setText(R.id.tv_item_main_history_title, baseTextBean.getTitle());
        holder.setText(R.id.tv_item_main_history_date, getDateToString(baseTextBean.getTime(), "yyyy-MM-dd HH:mm:ss"));
        ImageView iv_item_history = holder.getView(R.id.iv_item_history);
        // The application context ties the load to the app rather than to the activity's
        // lifecycle. thumbnail(0.5f) shows a half-resolution version first, then the full image.
        Glide.with(MyApplication.context)
                .load(baseTextBean.getPath())
                .thumbnail(0.5f)
                .apply(options)
                .into(iv_item_history);
        View topView = holder.getView(R.id.view_item_history_top);
        View bottomView = holder.getView(R.id.view_item_history_bottom);
        // Each branch sets both views because a recycled row keeps the visibility of the item it
        // showed before. For 3 items: position 0 hides the top view, position 1 shows both, and
        // position 2 hides the bottom view. A single item hides both.
        if (position == 0  && position == dataList.size() -1){
            topView.setVisibility(View.INVISIBLE);
            bottomView.setVisibility(View.INVISIBLE);
        } else if(position == 0){
            topView.setVisibility(View.INVISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        } else if( position == dataList.size() - 1) {
            bottomView.setVisibility(View.INVISIBLE);
            topView.setVisibility(View.VISIBLE);

        }else {
            bottomView.setVisibility(View.VISIBLE);
            topView.setVisibility(View.VISIBLE);
        }

    }

    protected int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }


    public String getDateToString(long time, String pattern) {//将long时间格式转换成字符串
        Date d = new Date(time);
        // A new SimpleDateFormat is built per call with the default locale and time zone, so the
        // same millisecond value can print differently on devices set to different zones.
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        return sf.format(d);//日期转换为字符串
    }

}
