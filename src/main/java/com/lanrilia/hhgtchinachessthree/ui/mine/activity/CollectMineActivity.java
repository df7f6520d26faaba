/*
 * Shows the saved favourites using the history screen's list handling, supplying its own layout,
 * list id and rows.
 */
package com.lanrilia.hhgtchinachessthree.ui.mine.activity;

import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseTextBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseTextCollectBean;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites. The rows are copied into BaseTextBean so that HistoryListAdapter shows them too.
 */
public class CollectMineActivity extends HistoryMineActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_collect_mine;
    }

    @Override
    protected int getListId() {
        return R.id.rv_collect_mine;
    }

    @Override
    protected List<BaseTextBean> loadRows() {
        List<BaseTextBean> rows = new ArrayList<>();
        // Reads every saved favourite through the app's DAO session, in the order the store
        // returns them; an empty table gives an empty list.
        for (BaseTextCollectBean collect : ((MyApplication) getApplication()).getDaoSession()
                .loadAll(BaseTextCollectBean.class)) {
            // Only title, path, typeOne and time are copied; any other BaseTextBean field stays at
            // its default.
            BaseTextBean row = new BaseTextBean();
            row.setTitle(collect.getTitle());
            row.setPath(collect.getPath());
            row.setTypeOne(collect.getTypeOne());
            row.setTime(collect.getTime());
            rows.add(row);
        }
        return rows;
    }
}
