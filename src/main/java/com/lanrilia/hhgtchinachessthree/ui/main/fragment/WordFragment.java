/*
 * Shows a banner of two local images above a two-column grid of items fetched through the
 * presenter, plus four fixed tiles that open other screens. initView first builds the banner and
 * the grid adapter in initBannerData, then asks the presenter for the list with appCode and
 * scenesAbbreviation "remen". The answer comes back in returnOfficeMoreList, which refills the
 * shared datas list and notifies the adapter. refresh sends the same request again each time the
 * fragment is shown after being hidden. Tapping a grid item asks FeatureAccessManager for access,
 * and PlayListActivity opens only from the onCanEnter callback, using that item's fields.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.global.AppConstant;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.ChessH5ListActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.ContinueChessActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.PlayListActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.adapter.CollegeTopAdapter;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.OfficeContract;
import com.lanrilia.hhgtchinachessthree.ui.main.model.OfficeModel;
import com.lanrilia.hhgtchinachessthree.ui.main.presenter.OfficePresenter;
import com.lanrilia.hhgtchinachessthree.utils.ad.FeatureAccessManager;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordFragment extends BaseFragment<OfficePresenter, OfficeModel> implements OfficeContract.View {

    public static final String TAG = "WordFragment";
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.rv_fragment_word)
    RecyclerView rvWord;
    private boolean mIsLoaded;
    private CollegeTopAdapter mAdapter;
    /**
     * Given to CollegeTopAdapter in initBannerData. returnOfficeMoreList refills it in place
     * before notifying that adapter, and the grid click handler reads items from it by position.
     */
    private List<OfficeDataBean> datas = new ArrayList<>();
    private List<String> dataBannerList = new ArrayList<>();

    RequestOptions options = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .centerCrop()
            .fitCenter();

    @Override
    public void initPresenter() {
        // The requests sent from initView and refresh go through the presenter, which gets this
        // view and the model here.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // Runs before the request because it creates mAdapter, and returnOfficeMoreList calls
        // notifyDataSetChanged on that adapter.
        initBannerData();
        // Uses the same two parameters as refresh, so the first load and later reloads return the
        // same list.
        Map<String, Object> param = new HashMap<>();
        param.put("appCode", AppConstant.APP_CODE);
        param.put("scenesAbbreviation", "remen");
        mPresenter.getOfficeMoreList(param);
    }

    @Override
    public void returnOfficeList(BaseWordListBean bean) {

    }

    @Override
    public void returnOfficeBottomList(BaseWordListBean bean) {

    }

    @Override
    public void returnOfficeMoreList(BaseWordListBean bean) {
        // Only a code of "200" changes the list. Any other code leaves the items already on screen
        // and shows nothing to the user from here.
        if (bean.getCode().equals("200")) {
            // Clearing before addAll makes each successful response replace the list instead of
            // adding to it, so repeated refreshes do not duplicate items.
            datas.clear();
            datas.addAll(bean.getData());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void returnImageList(BaseWordListBean bean) {

    }

    @Override
    public void returnPhotoTextList(BaseWordListBean bean) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // A presenter error reaches the user only as a short toast. The loading hooks above do
        // nothing, so no progress is shown.
        ToastUitl.showShort(msg);
    }

    /**
     * Each tile passes a "type" extra. The first three open ContinueChessActivity and also pass
     * "position" as a string, while the fourth opens ChessH5ListActivity with only a type.
     */
    @OnClick({R.id.iv_fragment_item_one})
    public void clickItemOne() {
        Intent intent = new Intent(getActivity(), ContinueChessActivity.class);
        intent.putExtra("type", "guizhe");
        intent.putExtra("position", "1");
        startActivity(intent);
    }

    @OnClick({R.id.iv_fragment_item_two})
    public void clickItemTwo() {
        Intent intent = new Intent(getActivity(), ContinueChessActivity.class);
        intent.putExtra("type", "rumen");
        intent.putExtra("position", "2");
        startActivity(intent);
    }

    @OnClick({R.id.iv_fragment_item_three})
    public void clickItemThree() {
        Intent intent = new Intent(getActivity(), ContinueChessActivity.class);
        intent.putExtra("type", "like");
        intent.putExtra("position", "2");
        startActivity(intent);
    }

    @OnClick({R.id.iv_fragment_item_four})
    public void clickItemFour() {
        Intent intent = new Intent(getActivity(), ChessH5ListActivity.class);
        intent.putExtra("type", "tuwen");
        startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_word;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible triggers a reload. Hiding the fragment sends no request.
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Repeats the request from initView with the same parameters, and its result arrives in
     * returnOfficeMoreList.
     */
    private void refresh() {
        Map<String, Object> param = new HashMap<>();
        param.put("appCode", AppConstant.APP_CODE);
        param.put("scenesAbbreviation", "remen");
        mPresenter.getOfficeMoreList(param);
    }

    /**
     * 初始化banner图数据
     */
    private void initBannerData() {
        // The banner's image paths are drawable resource ids, which the loader below passes to
        // Glide.
        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.icon_banner_one);
        images.add(R.drawable.icon_banner_two);
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Loading with the application context ties the Glide request to the app rather
                // than to this fragment's activity.
                Glide.with(context.getApplicationContext()).load(path).into(imageView);
            }
        });
        // Waits 3000 ms between banner pages while autoplay is on.
        mBanner.setDelayTime(3000);
        mBanner.isAutoPlay(true);
        mBanner.setIndicatorGravity(6);
        // start() comes after the loader, delay, autoplay and indicator settings so that all of
        // them are in place when the banner begins.
        mBanner.setImages(images).start();
        rvWord.setHasFixedSize(true);
        rvWord.setNestedScrollingEnabled(false);
        mAdapter = new CollegeTopAdapter(R.layout.item_word, datas, getActivity());
        rvWord.setAdapter(mAdapter);
        // Each grid tap first goes through FeatureAccessManager. onNeedLogin and onNeedRechargeVip
        // do nothing here, so a tap opens something only when onCanEnter runs. The captured
        // position then indexes datas.
        mAdapter.setOnItemClickListener((adapter, view, position) -> FeatureAccessManager.INSTANCE.canEnterFeatureGame(getActivity(), new FeatureAccessManager.CanEnterFeatureCallback() {
            @Override
            public void onCanEnter() {
                Intent intent = new Intent(getActivity(), PlayListActivity.class);
                intent.putExtra("type", "like");
                // Here position goes in as the int from the click, unlike the string positions the
                // tiles send.
                intent.putExtra("position", position);
                intent.putExtra("title", datas.get(position).getMaterialName());
                intent.putExtra("total_user", datas.get(position).getMaterialClickVolume());
                intent.putExtra("image_url", datas.get(position).getMaterialCover());
                intent.putExtra("collect_count", datas.get(position).getMaterialClickVolume());
                intent.putExtra("play_url", datas.get(position).getMaterialContent());
                startActivity(intent);
            }

            @Override
            public void onNeedLogin() {

            }

            @Override
            public void onNeedRechargeVip() {

            }
        }));
        // Lays items out two per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        rvWord.setLayoutManager(manager);
        // Keeps up to six off-screen item views ready before they are recycled.
        rvWord.setItemViewCacheSize(6);
    }

    private boolean mHasShowDownloadActive = false;
}
