/*
 * Shows a two-column grid of chess video materials for one scene and opens PlayListActivity for a
 * tapped item once access is granted. initView builds the adapter, reads the type and position
 * extras, sets the title from position and calls refresh. refresh asks the presenter for the list
 * filtered by type. The presenter answers through returnOfficeMoreList, which refills the shared
 * datas list and redraws the grid. Taps pass through FeatureAccessManager, and only its onCanEnter
 * outcome leads on, carrying the item's fields as extras.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaydenxiao.common.base.BaseActivity;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.global.AppConstant;
import com.lanrilia.hhgtchinachessthree.ui.main.adapter.HomeOldVideoAdapter;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.OfficeContract;
import com.lanrilia.hhgtchinachessthree.ui.main.model.OfficeModel;
import com.lanrilia.hhgtchinachessthree.ui.main.presenter.OfficePresenter;
import com.lanrilia.hhgtchinachessthree.utils.StatusBarUtil;
import com.lanrilia.hhgtchinachessthree.utils.ad.FeatureAccessManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContinueChessActivity extends BaseActivity<OfficePresenter, OfficeModel> implements OfficeContract.View {
    public static final String TAG = "ChessGameActivity";
    private HomeOldVideoAdapter mAdapter;
    private boolean mIsLoaded;
    private String type, position;
    @BindView(R.id.tv_activity_type_title)
    TextView tvTitle;
    @BindView(R.id.rv_activity_continue_chess)
    RecyclerView rvChess;
    /**
     * This is the list instance handed to the adapter in initAdapter. It is only cleared and
     * refilled, never reassigned, so the adapter always shows its current contents.
     */
    private List<OfficeDataBean> datas = new ArrayList<>();

    private boolean mHasShowDownloadActive = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_countinue_chess;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarMode(ContinueChessActivity.this, true, R.color.white);
        //加载适配器
        initAdapter();
        // The adapter is created before the extras are read, so it exists when the response calls
        // notifyDataSetChanged. type must be read before refresh, because refresh sends it as the
        // scene filter.
        type = getIntent().getStringExtra("type");
        position = getIntent().getStringExtra("position");
        // Maps position "1" through "6" to a fixed title; for example "3" sets "象棋战术". Any other
        // value leaves the title that the layout supplies.
        switch (position) {
            case "1":
                tvTitle.setText("象棋规则");
                break;
            case "2":
                tvTitle.setText("象棋入门");
                break;
            case "3":
                tvTitle.setText("象棋战术");
                break;
            case "4":
                tvTitle.setText("象棋战局");
                break;
            case "5":
                tvTitle.setText("象棋大师");
                break;
            case "6":
                tvTitle.setText("象棋残局解析");
                break;
        }
        refresh();
    }

    private void initAdapter() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvChess.setLayoutManager(gridLayoutManager);
        // Keeps up to 30 off-screen item views before they go to the recycled pool, so scrolling
        // back through the grid needs fewer rebinds.
        rvChess.setItemViewCacheSize(30);
        mAdapter = new HomeOldVideoAdapter(R.layout.item_home_hot_video, datas, this);
        rvChess.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The item is fetched at tap time, before the access check. The extras therefore
                // describe the tapped row even if the callback arrives later.
                OfficeDataBean bean = mAdapter.getItem(position);
                FeatureAccessManager.INSTANCE.canEnterFeatureGame(ContinueChessActivity.this, new FeatureAccessManager.CanEnterFeatureCallback() {
                    @Override
                    public void onCanEnter() {
                        Intent intent = new Intent(ContinueChessActivity.this, PlayListActivity.class);
                        intent.putExtra("type", type);
                        // This position is the tapped adapter index, an int that shadows the
                        // String field of the same name. The extra therefore carries the grid
                        // index, not the scene position from the intent.
                        intent.putExtra("position", position);
                        intent.putExtra("title", bean.getMaterialName());
                        // Both total_user and collect_count receive the same click-volume value.
                        intent.putExtra("total_user", bean.getMaterialClickVolume());
                        intent.putExtra("image_url", bean.getMaterialCover());
                        intent.putExtra("collect_count", bean.getMaterialClickVolume());
                        intent.putExtra("play_url", bean.getMaterialContent());
                        startActivity(intent);
                    }

                    // When login or a VIP recharge is required, nothing happens and the tap is
                    // dropped.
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

    private void refresh() {
        Map<String, Object> params = new HashMap<>();
        params.put("appCode", AppConstant.APP_CODE);
        // The request holds the app code, material type "02" and the scene taken from the type
        // extra.
        params.put("materialType", "02");
        params.put("scenesAbbreviation", type);
        mPresenter.getOfficeMoreList(params);
    }

    /**
     * Loading and error callbacks from the presenter leave the screen unchanged.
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
     * This screen uses only the "more list" response of the contract; the other list callbacks do
     * nothing.
     */
    @Override
    public void returnOfficeList(BaseWordListBean bean) {

    }

    @Override
    public void returnOfficeMoreList(BaseWordListBean bean) {
        // Only code "200" replaces the list; any other code keeps the current grid. Clearing and
        // refilling in place keeps the adapter's list reference valid.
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
