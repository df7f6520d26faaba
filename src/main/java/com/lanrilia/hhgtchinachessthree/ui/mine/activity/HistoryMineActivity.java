package com.lanrilia.hhgtchinachessthree.ui.mine.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaydenxiao.common.base.BaseActivity;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseTextBean;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.PlayListActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.adapter.HistoryListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lessons opened before, newest first. A row reopens the lesson in PlayListActivity: typeOne holds
 * the play URL and path the cover, as the players store them. CollectMineActivity reuses this
 * screen with the favourites.
 */
public class HistoryMineActivity extends BaseActivity {

    /** HistoryListAdapter keeps this very list, so it is refilled in place. */
    private final List<BaseTextBean> rows = new ArrayList<>();
    private HistoryListAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_mine;
    }

    protected int getListId() {
        return R.id.rv_history_mine;
    }

    protected List<BaseTextBean> loadRows() {
        return ((MyApplication) getApplication()).getDaoSession().loadAll(BaseTextBean.class);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView rv = findViewById(getListId());
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HistoryListAdapter(R.layout.item_history_list, rows, this);
        rv.setAdapter(mAdapter);
        mAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.recycler_file_empty_layout_white,
                (ViewGroup) rv.getParent(), false));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            BaseTextBean row = rows.get(position);
            if (row.getTypeOne() == null || row.getTypeOne().isEmpty()) {
                return;
            }
            Intent intent = new Intent(this, PlayListActivity.class);
            intent.putExtra("play_url", row.getTypeOne());
            intent.putExtra("title", row.getTitle());
            intent.putExtra("image_url", row.getPath());
            startActivity(intent);
        });
        refresh();
    }

    /** Opening a lesson from here adds a history row, so the list is reread on return. */
    @Override
    protected void onRestart() {
        super.onRestart();
        refresh();
    }

    private void refresh() {
        rows.clear();
        rows.addAll(loadRows());
        Collections.sort(rows, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        mAdapter.notifyDataSetChanged();
    }
}
