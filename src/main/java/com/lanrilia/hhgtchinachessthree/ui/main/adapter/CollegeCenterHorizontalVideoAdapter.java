/*
 * Fills each item_rank row with an item's rank, user name and score as plain text, with no images.
 * Rows appear in the order of the list the caller supplies, since nothing here sorts them.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;

import java.util.List;

/**
 * Ranking rows: rank, user name, score. RankActivity puts the user's own row first ("-" when
 * unranked), then the full ranking.
 */
public class CollegeCenterHorizontalVideoAdapter extends BaseQuickAdapter<OfficeDataBean, BaseViewHolder> {

    private Activity activity;

    public CollegeCenterHorizontalVideoAdapter(int layoutResId, List<OfficeDataBean> data, Activity activity) {
        super(R.layout.item_rank, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficeDataBean item) {
        // Each field goes straight into its TextView, so any placeholder for a missing rank must
        // already be set in the bean.
        helper.setText(R.id.tv_item_rank_number, item.getRank());
        helper.setText(R.id.tv_item_rank_name, item.getUserName());
        helper.setText(R.id.tv_item_rank_score, item.getScore());
    }
}
