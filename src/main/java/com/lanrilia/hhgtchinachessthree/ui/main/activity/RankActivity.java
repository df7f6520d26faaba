/*
 * Shows a leaderboard for the current activity through three presenter requests chained by their
 * callbacks. initView requests the activity info. returnActiveInfo shows the rule text, stores the
 * activity id and requests the user's own rank. returnThisRank then puts the user's row first and
 * requests the full ranking, and returnAllRank appends that ranking. The adapter shares the datas
 * list, so each step edits the list and then notifies.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.global.AppConstant;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.main.adapter.CollegeCenterHorizontalVideoAdapter;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.GameContract;
import com.lanrilia.hhgtchinachessthree.ui.main.model.GameModel;
import com.lanrilia.hhgtchinachessthree.ui.main.presenter.GamePresenter;
import com.lanrilia.hhgtchinachessthree.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//排行
public class RankActivity extends BaseActivity<GamePresenter, GameModel> implements GameContract.View {

    @BindView(R.id.rv_rank)
    RecyclerView rvRank;

    @BindView(R.id.tv_rank_active_desc)
    TextView tvDesc;

    private CollegeCenterHorizontalVideoAdapter mAdapter;
    /**
     * Shared with the adapter: index 0 is the user's own row, and the full ranking follows it.
     */
    private List<OfficeDataBean> datas = new ArrayList<>();

    /**
     * Saved from the activity info, so returnThisRank can request the full ranking for the same
     * activity.
     */
    private String activityId;

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucentStatus(this);
        initData();
        rvRank.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CollegeCenterHorizontalVideoAdapter(R.layout.item_word, datas, this);
        rvRank.setAdapter(mAdapter);
    }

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
    public void clickBack(){
        finish();
    }

    private void initData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appCode", AppConstant.APP_CODE);
        mPresenter.getActiveInfo(map);
    }

    @Override
    public void returnActiveInfo(BaseDataListBean bean) {
        // Without rule text nothing further is requested, so the list stays empty.
        if (null != bean.getData().getActivityRule()) {
            tvDesc.setText(bean.getData().getActivityRule());

            activityId = bean.getData().getActivityId();
            HashMap<String, Object> map = new HashMap<>();
            map.put("appCode", AppConstant.APP_CODE);
            map.put("activityId", bean.getData().getActivityId());
            map.put("app_sso_token", MyApplication.access_token);
            mPresenter.getThisRank(map);
        }
    }

    @Override
    public void returnThisRank(BaseDataListBean bean) {
        // Clearing first drops earlier rows, so the user's row is at index 0 before the full
        // ranking is appended.
        datas.clear();
        if (null != bean.getData().getRank()) {
            OfficeDataBean data = new OfficeDataBean();
            data.setScore(bean.getData().getScore());
            data.setRank(bean.getData().getRank());
            data.setUserName(bean.getData().getUserName());
            datas.add(0, data);

            HashMap<String, Object> map = new HashMap<>();
            map.put("appCode", AppConstant.APP_CODE);
            map.put("activityId", activityId);
            map.put("app_sso_token", MyApplication.access_token);
            // Both branches request the full ranking with the stored activity id and the login
            // token.
            mPresenter.getAllRank(map);
            mAdapter.notifyDataSetChanged();
        } else {
            // With no rank for the user, a row of "-" values still holds index 0 as the user's
            // row.
            OfficeDataBean data = new OfficeDataBean();
            data.setScore("-");
            data.setRank("-");
            data.setUserName("-");
            datas.add(0, data);
            HashMap<String, Object> map = new HashMap<>();
            map.put("appCode", AppConstant.APP_CODE);
            map.put("activityId", activityId);
            map.put("app_sso_token", MyApplication.access_token);
            mPresenter.getAllRank(map);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void returnAllRank(BaseWordListBean bean) {
        // Appends after the user's row that returnThisRank placed first.
        datas.addAll(bean.getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void returnUpRank(BaseDataListBean bean) {

    }
}
