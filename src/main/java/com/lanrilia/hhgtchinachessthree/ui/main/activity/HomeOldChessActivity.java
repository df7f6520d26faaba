/*
 * Lists chess videos in a two-column grid and opens PlayListActivity for any tapped item, with no
 * access check. initView builds the adapter and then calls refresh, which asks the presenter for
 * videoType "5". The presenter replies through returnOfficeMoreList, which refills datas and
 * redraws the grid. Clicks read the item from datas and pass its title, user counts, image and
 * file address as extras.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaydenxiao.common.base.BaseActivity;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.ui.main.adapter.MoreHorizontalAdapter;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.OfficeContract;
import com.lanrilia.hhgtchinachessthree.ui.main.model.OfficeModel;
import com.lanrilia.hhgtchinachessthree.ui.main.presenter.OfficePresenter;
import com.lanrilia.hhgtchinachessthree.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeOldChessActivity extends BaseActivity<OfficePresenter, OfficeModel> implements OfficeContract.View {
    private MoreHorizontalAdapter mAdapter;
    @BindView(R.id.rv_activity_continue_chess)
    RecyclerView rvChess;
    /**
     * This list is shared with the adapter and is only cleared and refilled, so the adapter needs
     * no new list.
     */
    private List<OfficeDataBean> datas = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_old_chess;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarMode(HomeOldChessActivity.this, true, R.color.white);
        //加载适配器
        initAdapter();
        // refresh runs after initAdapter, so mAdapter is set when the reply calls
        // notifyDataSetChanged.
        refresh();
    }
    
    private void initAdapter() {
        rvChess.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new MoreHorizontalAdapter(R.layout.item_home_hot_video, datas, this);
        rvChess.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                Intent intent = new Intent(HomeOldChessActivity.this, PlayListActivity.class);
                // type is always "4" here, and no position extra is sent, unlike the screens
                // started with a scene.
                intent.putExtra("type", "4");
                // These extras use the title, total-user, love-user, image-file and file-address
                // fields of the bean.
                intent.putExtra("title", datas.get(position).getTitle());
                intent.putExtra("total_user", datas.get(position).getTotalUser());
                intent.putExtra("image_url", datas.get(position).getImageFile());
                intent.putExtra("collect_count", datas.get(position).getLoveUser());
                intent.putExtra("play_url", datas.get(position).getFileAddress());
                startActivity(intent);
            }
        });
    }
    
    private void refresh() {
        Map<String, Object> params = new HashMap<>();
        // The request carries only videoType "5" and no app code or scene.
        params.put("videoType", "5");
        mPresenter.getOfficeMoreList(params);
    }
    
    /**
     * Loading and error callbacks leave the screen unchanged.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @OnClick({R.id.iv_back})
    public void clickBack() {
        finish();
    }

    /**
     * The other contract callbacks are empty; only the "more list" reply fills this grid.
     */
    @Override
    public void returnOfficeList(BaseWordListBean bean) {

    }

    @Override
    public void returnOfficeMoreList(BaseWordListBean bean) {
        // Items are replaced only on code "200"; other codes keep whatever the grid already shows.
        if (bean.getCode().equals("200")) {
            datas.clear();
            datas.addAll(bean.getData());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void returnOfficeBottomList(BaseWordListBean bean) {

    }

    @Override
    public void returnImageList(BaseWordListBean bean) {

    }

    @Override
    public void returnPhotoTextList(BaseWordListBean bean) {

    }


}
