/*
 * Shows a two-column grid of items fetched through OfficePresenter, and sends six category tiles
 * to the chess activities. initView builds the grid around the shared datas list and calls
 * refresh, which asks the presenter for a list using fixed parameters. The answer comes back in
 * returnOfficeMoreList, which empties and refills datas in place and then tells the adapter.
 * Because the adapter holds that same list object, datas must be mutated and never reassigned.
 * refresh runs again each time the fragment goes from hidden to shown, so the grid reloads on
 * every reappearance.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.jaydenxiao.common.base.BaseFragment;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.global.AppConstant;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.ContinueChessActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.ContinueChessVerActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.adapter.NetHotVideoAdapter;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.OfficeContract;
import com.lanrilia.hhgtchinachessthree.ui.main.model.OfficeModel;
import com.lanrilia.hhgtchinachessthree.ui.main.presenter.OfficePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotVideoFragment extends BaseFragment<OfficePresenter, OfficeModel> implements OfficeContract.View {

    public static final String TAG = HotVideoFragment.class.getSimpleName();
    private static final int CHOOSE_REQUEST_CODE = 102;
    private NetHotVideoAdapter mAdapter;
    /**
     * The adapter is built around this exact list, so the items it shows are whatever this list
     * holds. Replacing the field with a new list would leave the adapter showing the old one.
     */
    private List<OfficeDataBean> datas = new ArrayList<>();
    private boolean mIsLoaded;
    RequestOptions options = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .placeholder(R.color.alpha_color)
            .fitCenter();

    @Override
    public void initPresenter() {
        // Links this view and the model to the presenter, whose answers come back through the
        // OfficeContract.View callbacks below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        RecyclerView rvHot = rootView.findViewById(R.id.rv_fragment_net_hot);
        // Two columns, so items are laid out two per row.
        rvHot.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new NetHotVideoAdapter(R.layout.item_net_hot_video, datas, getActivity());
        rvHot.setAdapter(mAdapter);

        // First load. The grid stays empty until returnOfficeMoreList fills datas.
        refresh();
    }


    /**
     * Each tile opens an activity with a type string and a position string from "1" to "6". Tiles
     * one, two, five and six go to ContinueChessActivity; tiles three and four go to
     * ContinueChessVerActivity.
     */
    @OnClick(R.id.rl_fragment_home_type_one)
    public void clickTypeOne(){
        Intent mIntent = new Intent(getActivity(),ContinueChessActivity.class);
        mIntent.putExtra("type","guizhe");
        // Position is put as a String, not an int, so the receiving activity has to read it with
        // getStringExtra; getIntExtra would only return its default.
        mIntent.putExtra("position","1");
        startActivity(mIntent);
    }

    @OnClick(R.id.rl_fragment_home_type_two)
    public void clickTypeTwo(){
        Intent mIntent = new Intent(getActivity(),ContinueChessActivity.class);
        mIntent.putExtra("type","rumen");
        mIntent.putExtra("position","2");
        startActivity(mIntent);
    }

    @OnClick(R.id.rl_fragment_home_type_three)
    public void clickTypeThree(){
        Intent mIntent = new Intent(getActivity(),ContinueChessVerActivity.class);
        mIntent.putExtra("type","zhanshu");
        mIntent.putExtra("position","3");
        startActivity(mIntent);
    }

    @OnClick(R.id.rl_fragment_home_type_four)
    public void clickTypeFour(){
        Intent mIntent = new Intent(getActivity(),ContinueChessVerActivity.class);
        mIntent.putExtra("type","zhanju");
        mIntent.putExtra("position","4");
        startActivity(mIntent);
    }

    @OnClick(R.id.rl_fragment_home_type_five)
    public void clickTypeFive(){
        Intent mIntent = new Intent(getActivity(),ContinueChessActivity.class);
        mIntent.putExtra("type","dashi");
        mIntent.putExtra("position","5");
        startActivity(mIntent);
    }

    @OnClick(R.id.rl_fragment_home_type_six)
    public void clickTypeSix(){
        Intent mIntent = new Intent(getActivity(),ContinueChessActivity.class);
        mIntent.putExtra("type","canju");
        mIntent.putExtra("position","6");
        startActivity(mIntent);
    }

    /**
     * Sends the app code and two fixed filter values to the presenter. The result arrives in
     * returnOfficeMoreList, not as a return value here.
     */
    private void refresh(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("appCode",AppConstant.APP_CODE);
        map.put("materialType", "02");
        map.put("scenesAbbreviation", "like");
        mPresenter.getOfficeMoreList(map);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_net_hot;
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

    private boolean mHasShowDownloadActive = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void returnOfficeMoreList(BaseWordListBean bean) {
        // Only the code "200" changes the grid. Any other code keeps the items from the last
        // successful load.
        if (bean.getCode().equals("200")){
            datas.clear();
            datas.addAll(bean.getData());
            // mAdapter is null only before initView has run. In that case the items still land in
            // datas and appear once the adapter is built around that list.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void returnImageList(BaseWordListBean bean) {

    }

    @Override
    public void returnOfficeList(BaseWordListBean bean) {

    }

    @Override
    public void returnOfficeBottomList(BaseWordListBean bean) {

    }

    @Override
    public void returnPhotoTextList(BaseWordListBean bean) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible. Hiding it sends no request.
        if(!hidden){
            refresh();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadDialogAd() {
    }

}
