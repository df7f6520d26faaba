/*
 * Binds OfficeDataBean items to photo-text rows. Each bind sets the material name as the row title
 * and resolves the cover path. Paths that start with "photo_text/" are turned into asset URLs by
 * prefixing PhotoTextLocalRepository.ASSET_URL_PREFIX. The result is loaded through Glide with
 * shared placeholder, error and crop options.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.adapter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.data.PhotoTextLocalRepository;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotoTextAdapter extends BaseQuickAdapter<OfficeDataBean, BaseViewHolder> {
    private Activity activity;
    /**
     * Image options: color placeholder while loading, error drawable on failure, no animation,
     * center crop.
     */
    RequestOptions options = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .placeholder(R.color.alpha_color)
            .error(R.drawable.icon_default_more)
            .dontAnimate()
            .centerCrop();

    private  final  List<OfficeDataBean> dataList;

    public PhotoTextAdapter(int layoutResId, List<OfficeDataBean> data, Activity activity) {
        super(R.layout.item_photo_text_list, data);
        this.activity = activity;
        this.dataList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficeDataBean item) {
        // Called on every bind with the same argument, so a recycled row comes back to the same
        // layout state.
        helper.setGone(R.id.layout_item_photo_text, true) ;
        int position = getPosition(helper) ;
        setItemValues(helper, item ,  position);
    }

    private void setItemValues(BaseViewHolder holder,  OfficeDataBean dataBean , int position) {
        holder.setText(R.id.tv_item_main_history_title, dataBean.getMaterialName());
        ImageView iv_item_history = holder.getView(R.id.iv_item_photo_text);
        // Example: "photo_text/a.jpg" becomes ASSET_URL_PREFIX + "photo_text/a.jpg". Network URLs
        // and any other strings pass through unchanged. The null check lets a missing cover skip
        // the prefix test without a NullPointerException.
        String path=dataBean.getMaterialCover();
        // 本地图文封面从assets目录加载
        if (path!=null&&path.startsWith("photo_text/")){
          path = PhotoTextLocalRepository.ASSET_URL_PREFIX + path;
      }
        Glide.with(MyApplication.context)
                .load(path)
                .thumbnail(0.5f)
                .apply(options)
                .into(iv_item_history);


    }

    protected int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }


    public String getDateToString(long time, String pattern) {//将long时间格式转换成字符串
        Date d = new Date(time);
        // A new formatter per call uses the default locale and time zone, so output for the same
        // millisecond value follows device settings.
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        return sf.format(d);//日期转换为字符串
    }

}
