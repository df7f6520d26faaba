/*
 * Loads a list of items of video type "6" into a RecyclerView, and opens PlayListActivity for a
 * tapped item once FeatureAccessManager allows it. initView builds the adapter over the datas list
 * and then asks the presenter for the list; returnOfficeMoreList refills datas in place and
 * notifies the adapter. The request is sent again each time the fragment is shown after being
 * hidden.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaydenxiao.common.base.BaseFragment;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.PlayListActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.adapter.HomeHotVideoAdapter;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.OfficeContract;
import com.lanrilia.hhgtchinachessthree.ui.main.model.OfficeModel;
import com.lanrilia.hhgtchinachessthree.ui.main.presenter.OfficePresenter;
import com.lanrilia.hhgtchinachessthree.utils.ad.FeatureAccessManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PowerPointFragment extends BaseFragment<OfficePresenter, OfficeModel> implements OfficeContract.View {

    private static final int CHOOSE_REQUEST_CODE = 102;
    public static final String TAG = "PowerPointFragment";
    /**
     * The adapter is built over this same list object, so it must be changed in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<OfficeDataBean> datas = new ArrayList<>();
    @BindView(R.id.rv_fragment_model)
    RecyclerView rvHot;
    /**
     * Created in initAdapter and null until initView has run, so returnOfficeMoreList must not be
     * reached before then.
     */
    private HomeHotVideoAdapter mAdapter;
    RequestOptions options = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .placeholder(R.color.alpha_color)
            .fitCenter();


    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void returnOfficeList(BaseWordListBean bean) {

    }

    @Override
    public void returnOfficeBottomList(BaseWordListBean bean) {

    }

    @Override
    public void returnOfficeMoreList(BaseWordListBean bean) {
        // Only code "200" updates the list; any other code leaves the current items on screen.
        if (bean.getCode().equals("200")){
            // Clearing before addAll replaces the items instead of appending to them, so repeated
            // refreshes do not duplicate entries.
            datas.clear();
            datas.addAll(bean.getData());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void returnPhotoTextList(BaseWordListBean bean) {

    }

    @Override
    public void returnImageList(BaseWordListBean bean) {

    }

    @Override
    protected void initView() {
        // The adapter is created before the first request, so mAdapter is already set when
        // returnOfficeMoreList calls notifyDataSetChanged.
        initAdapter();
        refresh();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_model;
    }


    private void initAdapter() {
        rvHot.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new HomeHotVideoAdapter(R.layout.item_home_hot_video, datas,getActivity());
        rvHot.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The item data is read from datas at that position only when access is granted.
                // Login and VIP outcomes do nothing here.
                FeatureAccessManager.INSTANCE.canEnterFeatureGame(getActivity(), new FeatureAccessManager.CanEnterFeatureCallback() {
                    @Override
                    public void onCanEnter() {
                        Intent intent = new Intent(getActivity(), PlayListActivity.class);
                        // The type "6" passed here matches the videoType used in refresh.
                        intent.putExtra("type","6");
                        intent.putExtra("title",datas.get(position).getTitle());
                        intent.putExtra("total_user",datas.get(position).getTotalUser());
                        intent.putExtra("image_url",datas.get(position).getImageFile());
                        intent.putExtra("collect_count",datas.get(position).getLoveUser());
                        intent.putExtra("play_url",datas.get(position).getFileAddress());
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

    private void refresh() {
        HashMap<String, Object> maps = new HashMap<>();
        // The request has this one parameter; the list on screen is filled only through
        // returnOfficeMoreList.
        maps.put("videoType", "6");
        mPresenter.getOfficeMoreList(maps);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again through show/hide; hiding it sends no
        // request.
        if (!hidden) {
            refresh();
        }
    }
}
