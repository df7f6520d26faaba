/*
 * A RecyclerView adapter over a list of strings whose rows come from item_my_file. Each bind reads
 * the holder's adapter position and passes the row, the string and the position to setItemValues.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrilia.hhgtchinachessthree.R;

import java.util.List;

public class MyFileAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MyFileAdapter(int layoutResId, List<String> data) {
        super(R.layout.item_my_file, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int position = getPosition(helper) ;
        setItemValues(helper, item ,  position);
    }

    /**
     * Returns RecyclerView.NO_POSITION (-1) when the holder is no longer bound to an item.
     */
    protected int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }


    private void setItemValues(BaseViewHolder holder, String item, int position) {

    }

}
