/*
 * Lists locally stored picture-and-text tutorials and opens one in a web view. initView sets up a
 * vertical RecyclerView whose adapter shares the datas list, then refresh fills that list from
 * PhotoTextLocalRepository and notifies the adapter. A tap first asks FeatureAccessManager for
 * access, and only its onCanEnter callback builds the WebDetailsActivity intent from the tapped
 * item. The presenter is wired up, but every OfficeContract.View callback here is empty, so no
 * list data arrives through it.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaydenxiao.common.base.BaseActivity;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.data.PhotoTextLocalRepository;
import com.lanrilia.hhgtchinachessthree.ui.main.adapter.PhotoTextAdapter;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.OfficeContract;
import com.lanrilia.hhgtchinachessthree.ui.main.model.OfficeModel;
import com.lanrilia.hhgtchinachessthree.ui.main.presenter.OfficePresenter;
import com.lanrilia.hhgtchinachessthree.utils.StatusBarUtil;
import com.lanrilia.hhgtchinachessthree.utils.ad.FeatureAccessManager;

import java.util.ArrayList;
import java.util.List;

public class ChessH5ListActivity extends BaseActivity<OfficePresenter, OfficeModel> implements OfficeContract.View {

    @BindView(R.id.tv_activity_chess_h5_list_title)
    TextView tvTitle;
    private Context mContext;
    private LinearLayoutManager mLinearLayoutManager;
    @BindView(R.id.rv_activity_chess_h5_list)
    RecyclerView rvSortRight;
    private PhotoTextAdapter mAdapter;
    /**
     * This is the same list instance the adapter was built with. It is changed in place and never
     * reassigned, so the adapter always sees the current items.
     */
    private List<OfficeDataBean> datas = new ArrayList<>();
    private String type;


    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }


    /**
     * Completes before returning, because loadList hands back a List directly. It needs mAdapter
     * to exist, so it must run after the adapter is created in initView. Clearing before addAll
     * keeps a second call from duplicating rows.
     */
    private void refresh() {
        List<OfficeDataBean> list = PhotoTextLocalRepository.loadList(this);
        datas.clear();
        datas.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        rvSortRight.setLayoutManager(mLinearLayoutManager);
        // Keeps up to 30 scrolled-off rows bound, so scrolling back to them does not rebind them.
        rvSortRight.setItemViewCacheSize(30);
        View noDataView = getLayoutInflater().inflate(R.layout.recycler_file_empty_layout_white, (ViewGroup) rvSortRight.getParent(), false);//添加没数据时候的布局
        mAdapter = new PhotoTextAdapter(R.layout.item_word, datas,this);
        rvSortRight.setAdapter(mAdapter);
        // The empty view appears whenever datas has no items, including when the repository
        // returns an empty list.
        mAdapter.setEmptyView(noDataView);
        type = getIntent().getStringExtra("type");
        tvTitle.setText("精选图文教程");
        refresh();

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Access is decided through callbacks. When login or a VIP recharge is required,
                // the matching callback does nothing, so this screen takes no further action on
                // the tap.
                FeatureAccessManager.INSTANCE.canEnterFeatureGame(ChessH5ListActivity.this, new FeatureAccessManager.CanEnterFeatureCallback() {
                    @Override
                    public void onCanEnter() {
                        // The position is the one at tap time. datas is read only once access is
                        // granted.
                        OfficeDataBean bean = datas.get(position);
                        Intent intent = new Intent(ChessH5ListActivity.this, WebDetailsActivity.class);
                        intent.putExtra("title", bean.getMaterialName());
                        // The page URL is derived from the item's material id, while the title
                        // extra uses its material name.
                        intent.putExtra("url", PhotoTextLocalRepository.getDetailUrl(bean.getMaterialId()));
                        startActivity(intent);
                    }

                    @Override
                    public void onNeedLogin() {

                    }

                    @Override
                    public void onNeedRechargeVip() {

                    }
                });
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void clickBack(){
        finish();
    }


    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void returnOfficeList(BaseWordListBean bean) {

    }

    @Override
    public void returnImageList(BaseWordListBean bean) {

    }

    @Override
    public void returnPhotoTextList(BaseWordListBean bean) {

    }

    @Override
    public void returnOfficeMoreList(BaseWordListBean bean) {

    }

    @Override
    public void returnOfficeBottomList(BaseWordListBean bean) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jingdian_h5_list;
    }


}
