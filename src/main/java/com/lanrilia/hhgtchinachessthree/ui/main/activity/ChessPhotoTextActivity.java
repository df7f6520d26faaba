/*
 * Shows a two-column image grid with history and collection tabs. Each tab click updates both
 * buttons' look, sets type to "1" or "2" and calls refresh, which asks the presenter for that
 * type's image list. returnImageList then replaces the shared datas list and notifies the adapter.
 * Tapping a cell opens ChessBitmapActivity with the item's image path as the "image" extra.
 * queryUser separately loads all BaseTextBean rows from the greenDAO session into two lists.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaydenxiao.common.base.BaseActivity;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseTextBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.database.greenDao.db.DaoSession;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.main.adapter.ChessPhotoAdapter;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.OfficeContract;
import com.lanrilia.hhgtchinachessthree.ui.main.model.OfficeModel;
import com.lanrilia.hhgtchinachessthree.ui.main.presenter.OfficePresenter;
import com.lanrilia.hhgtchinachessthree.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChessPhotoTextActivity extends BaseActivity<OfficePresenter, OfficeModel> implements OfficeContract.View {
    public static final String TAG = "ExcelFragment";


    @BindView(R.id.btn_fragment_history_list)
    Button btnHistory;
    @BindView(R.id.btn_fragment_history_collect_list)
    Button btnCollect;
    @BindView(R.id.rv_sort_right)
    RecyclerView rvSortRight;
    private ChessPhotoAdapter mAdapter;
    private Context mContext;
    /**
     * Request value for the image list: "1" for history and "2" for collection. It starts at "1"
     * to match the history tab.
     */
    private String type = "1";

    /**
     * Filled by queryUser; listRightCopy holds a second list with the same rows.
     */
    List<BaseTextBean> listRight = new ArrayList<>();
    List<BaseTextBean> listRightCopy = new ArrayList<>();
    /**
     * Name of the selected tab, "history" or "collect", set alongside type.
     */
    private String thisClick = "history";
    /**
     * Shared with the adapter, so responses update it in place.
     */
    private List<OfficeDataBean> datas = new ArrayList<>();
    private Dialog dialogDelete;

    @OnClick(R.id.iv_back)
    public void clickBack(){
        finish();
    }


    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @OnClick(R.id.btn_fragment_history_list)
    public void clickHistory() {
        thisClick = "history";
        // The selected tab gets the white background and dark text, and the other tab gets the
        // gray background and light text; clickCollect mirrors this.
        btnHistory.setBackgroundResource(R.drawable.bg_button_white_confirm);
        btnCollect.setBackgroundResource(R.drawable.bg_button_gray_three_confirm);
        btnHistory.setTextColor(Color.parseColor("#333333"));
        btnCollect.setTextColor(Color.parseColor("#cccccc"));
        type = "1";
        refresh();
    }

    @OnClick(R.id.btn_fragment_history_collect_list)
    public void clickCollect() {
        thisClick = "collect";
        btnCollect.setBackgroundResource(R.drawable.bg_button_white_confirm);
        btnHistory.setBackgroundResource(R.drawable.bg_button_gray_three_confirm);
        btnCollect.setTextColor(Color.parseColor("#333333"));
        btnHistory.setTextColor(Color.parseColor("#cccccc"));
        type = "2";
        refresh();
    }


    @Override
    public void initView() {
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        mContext = this;
        // Two columns per row, and each cell is one image item from datas.
        rvSortRight.setLayoutManager(new GridLayoutManager(this, 2));
        View noDataView = getLayoutInflater().inflate(R.layout.recycler_file_empty_layout_white, (ViewGroup) rvSortRight.getParent(), false);//添加没数据时候的布局
        mAdapter = new ChessPhotoAdapter(R.layout.item_word, datas,this);
        rvSortRight.setAdapter(mAdapter);
        mAdapter.setEmptyView(noDataView);
        // Runs after the adapter exists, because returnImageList notifies mAdapter.
        refresh();

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                Intent intent = new Intent(ChessPhotoTextActivity.this, ChessBitmapActivity.class);
                // ChessBitmapActivity reads this "image" extra and loads it with Glide.
                intent.putExtra("image", datas.get(pos).getImageFilePath());
                startActivity(intent);
            }
        });

    }

    /**
     * Only defers to the superclass. The grid is not refetched on return, so it keeps showing what
     * the last response loaded.
     */
    @Override
    public void onResume() {
        super.onResume();


    }

    private void refresh() {
        HashMap<String, Object> map = new HashMap<>();
        // For example, after clickCollect the request map is {"type": "2"}.
        map.put("type", type);
        mPresenter.getImageList(map);
    }

    @Override
    public void returnImageList(BaseWordListBean bean) {
        // Only code "200" updates the grid. Any other response leaves the previous items in place,
        // so after a tab switch the old tab's images stay shown.
        if (bean.getCode().equals("200")) {
            datas.clear();
            datas.addAll(bean.getData());
            mAdapter.notifyDataSetChanged();
        }

    }


    public void queryUser() {
        // Both lists are cleared first so that repeated calls do not accumulate rows.
        listRight.clear();
        listRightCopy.clear();
        DaoSession daoSession = ((MyApplication) getApplication()).getDaoSession();
        listRight.addAll(daoSession.loadAll(BaseTextBean.class));
        listRightCopy.addAll(listRight);

    }

    @Override
    public void returnOfficeList(BaseWordListBean bean) {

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
        return R.layout.activity_jingdian_photo_text;
    }


}
