package com.lanrilia.hhgtchinachessthree.ui.main.adapter;

import android.app.Activity;

import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;

import java.util.List;

/**
 * Home grid of "remen" lessons: the same row as the hot video list (cover, title, click count and
 * the heart that saves the lesson to the local collection).
 */
public class CollegeTopAdapter extends HomeHotVideoAdapter {

    public CollegeTopAdapter(int layoutResId, List<OfficeDataBean> data, Activity activity) {
        super(layoutResId, data, activity);
    }
}
