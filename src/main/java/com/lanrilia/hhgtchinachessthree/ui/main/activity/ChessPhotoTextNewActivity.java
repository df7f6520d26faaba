/*
 * Shows a two-column grid of videos and opens a vertical player on tap. initView builds the
 * adapter over the shared datas list and then calls refresh, which asks the presenter for the list
 * with videoType "6". returnOfficeMoreList replaces datas on a "200" code and notifies the
 * adapter. A tap copies the item's title, cover image, play address, counts and its position into
 * the intent for PlayVerticalListActivity.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaydenxiao.common.base.BaseActivity;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.ui.main.adapter.NetHotVideoAdapter;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.OfficeContract;
import com.lanrilia.hhgtchinachessthree.ui.main.model.OfficeModel;
import com.lanrilia.hhgtchinachessthree.ui.main.presenter.OfficePresenter;
import com.lanrilia.hhgtchinachessthree.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChessPhotoTextNewActivity extends BaseActivity<OfficePresenter, OfficeModel> implements OfficeContract.View {

    private static final int CHOOSE_REQUEST_CODE = 102;
    public static final String TAG = "HotVideoFragment";

    @BindView(R.id.rv_fragment_model)
    RecyclerView rvHot;
    private NetHotVideoAdapter mAdapter;
    private List<OfficeDataBean> datas = new ArrayList<>();
    /**
     * Glide settings with a transparent-color placeholder, no fade-in, and fit-center scaling that
     * keeps the whole image visible.
     */
    RequestOptions options = new RequestOptions().skipMemoryCache(false)
            .dontAnimate().placeholder(R.color.alpha_color)
            .fitCenter();


    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        // The adapter must exist before refresh, since the response handler calls
        // notifyDataSetChanged on it.
        initAdapter();
        refresh();
    }

    private void initAdapter() {
        rvHot.setLayoutManager(new GridLayoutManager(this,2));
        // Built with the same datas instance, which later responses fill in place.
        mAdapter = new NetHotVideoAdapter(R.layout.item_net_hot_video, datas,this);
        rvHot.setAdapter(mAdapter);


        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ChessPhotoTextNewActivity.this, PlayVerticalListActivity.class);
                // "6" matches the videoType sent in refresh, so the player is given the same
                // category as this list.
                intent.putExtra("type","6");
                intent.putExtra("title",datas.get(position).getTitle());
                intent.putExtra("position",position);
                // Each extra reads datas.get(position) at tap time, so the values come from the
                // list as last replaced by returnOfficeMoreList.
                intent.putExtra("total_user",datas.get(position).getTotalUser());
                intent.putExtra("image_url",datas.get(position).getImageFile());
                intent.putExtra("collect_count",datas.get(position).getLoveUser());
                intent.putExtra("play_url",datas.get(position).getFileAddress());
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void clickBack(){
        finish();
    }


    private void refresh() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoType", "6");
        // For example, the request map here is always {"videoType": "6"}.
        mPresenter.getOfficeMoreList(map);
    }




    /**
     * Only defers to the superclass; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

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
        // Other codes leave the current items untouched, so a failed first load leaves the grid
        // empty.
        if (bean.getCode().equals("200")){
            datas.clear();
            datas.addAll(bean.getData());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void returnOfficeBottomList(BaseWordListBean bean) {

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
    public int getLayoutId() {
        return R.layout.activity_jingdian_photo_text_new;
    }

}
