package com.lanrilia.hhgtchinachessthree.ui.main.adapter;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;

import java.util.List;

/**
 * Related lessons under the player: the hot video row without its heart, because the player
 * screen has its own collect button.
 */
public class CollegeVerticalAdapter extends HomeHotVideoAdapter {

    public CollegeVerticalAdapter(int layoutResId, List<OfficeDataBean> data, Activity activity) {
        super(layoutResId, data, activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficeDataBean item) {
        super.convert(helper, item);
        helper.getView(R.id.tv_item_hot_video_heart).setVisibility(View.GONE);
    }
}
