/*
 * Binds OfficeDataBean items to cells that show only a one-based rank number, taken from the
 * holder's adapter position rather than from the item's data.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.adapter;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;

import java.util.List;

public class PlayCountHorizontalAdapter extends BaseQuickAdapter<OfficeDataBean, BaseViewHolder> {

    private Activity activity;

    public PlayCountHorizontalAdapter(int layoutResId, List<OfficeDataBean> data, Activity activity) {
        super(R.layout.item_play_count, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficeDataBean item) {
        int position = getPosition(helper) ;
        setItemValues(helper, item ,  position);
    }

    private void setItemValues(BaseViewHolder holder, OfficeDataBean dataBean, int position) {
        TextView tv_item_play_count = holder.getView(R.id.tv_item_play_count);
        // Position 0 shows "1" and position 4 shows "5". NO_POSITION (-1) would show "0".
        tv_item_play_count.setText(position+1+"");

    }

    protected int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }


}
