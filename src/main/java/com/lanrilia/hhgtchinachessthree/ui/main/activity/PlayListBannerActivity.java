/*
 * Plays videos in a player above two horizontal lists of video entries, which it loads through the
 * presenter according to the "type" intent extra. initView asks for a details list of that type
 * and a bottom list, then starts the home-key watcher and the player and wires both adapters. When
 * the details list arrives, both lists are filled with it, and the first entry is played and saved
 * as a BaseTextBean in the greenDao session. The bottom-list callback replaces only the lower
 * list. Tapping an entry plays and saves it the same way, and tapping the collect counter saves
 * the current video as a BaseTextBean collection row.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseTextBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseTextCollectBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.database.greenDao.db.DaoSession;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.main.adapter.CollegeHorizontalAdapter;
import com.lanrilia.hhgtchinachessthree.ui.main.adapter.PlayCountHorizontalAdapter;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.OfficeMoreContract;
import com.lanrilia.hhgtchinachessthree.ui.main.model.OfficeMoreModel;
import com.lanrilia.hhgtchinachessthree.ui.main.presenter.OfficeMorePresenter;
import com.lanrilia.hhgtchinachessthree.utils.StatusBarUtil;
import com.lanrilia.hhgtchinachessthree.utils.VideoUtils;
import com.lanrilia.hhgtchinachessthree.utils.key.HomeKeyWatcher;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The generic arguments fix the presenter and model types; the inherited mPresenter and mModel are
 * linked to this view in initPresenter.
 */
public class PlayListBannerActivity extends BaseActivity<OfficeMorePresenter, OfficeMoreModel> implements OfficeMoreContract.View {
    /**
     * These fields are filled by PlayListBannerActivity_ViewBinding, so they must stay non-private
     * and keep their ids.
     */
    @BindView(R.id.rv_activity_player_rectangle)
    RecyclerView rvRectangle;
    @BindView(R.id.rv_activity_player)
    RecyclerView rvList;
    @BindView(R.id.tv_play_title)
    TextView tvTitleName;
    @BindView(R.id.tv_play_list_total_user)
    TextView tvUser;
    @BindView(R.id.tv_play_banner_title)
    TextView tvTitle;
    @BindView(R.id.tv_play_banner_desc)
    TextView tvDesc;
    @BindView(R.id.tv_play_list_total_collect)
    TextView tvCollect;
    @BindView(R.id.nice_video_player)
    StandardGSYVideoPlayer gsyVideoPlayer;
    /**
     * The type intent extra decides which lists are requested; if it is null, no request is made
     * and both lists stay empty.
     */
    private String type;
    private String titleHead;//banner标题
    private String totalUser;
    private String collectCount;
    private String strMap;
    private String title;//视频标题
    /**
     * The address of the video now playing; it starts as "" and is replaced each time an entry is
     * played, and the collect click saves it.
     */
    private String playUrl;
    /**
     * The cover of the video now playing; it stays null until the first entry plays, so a collect
     * click before that saves a null path.
     */
    private String imageUrl;
    /**
     * Backs the lower list (rvList); both callbacks write to it, so whichever response comes last
     * decides what it shows.
     */
    private List<OfficeDataBean> datas = new ArrayList<>();
    /**
     * Backs the upper list (rvRectangle); only the details callback fills it, so entry 0 here is
     * the one that autoplays.
     */
    private List<OfficeDataBean> datasRectangle = new ArrayList<>();
    private CollegeHorizontalAdapter mAdapter;
    private PlayCountHorizontalAdapter mAdapteRectangle;

    private HomeKeyWatcher mHomeKeyWatcher;
    private OrientationUtils orientationUtils;
    /**
     * Set to true by the home-key listener, and reset on creation and on onRestart.
     */
    private boolean pressedHome;

    /**
     * Glide options that skip the memory cache, turn off the fade, show alpha_color while loading
     * and center-crop the image.
     */
    RequestOptions options = new RequestOptions()
            .skipMemoryCache(true)
            .dontAnimate()
            .placeholder(R.color.alpha_color)
            .centerCrop();

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_list_banner;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        type = getIntent().getStringExtra("type");
        titleHead = getIntent().getStringExtra("title_head");
        if (titleHead != null) {
            tvTitle.setText(titleHead);
        }
        if (totalUser != null) {
            tvUser.setText(totalUser);
        }
        if (collectCount != null) {
            tvCollect.setText(collectCount);
        }
        // Defaults to empty strings, so initPlayer below gets non-null values before any list has
        // loaded.
        if (title == null) {
            title = "";
        }
        if (playUrl == null) {
            playUrl = "";
        }
        if (type != null) {
            strMap="";
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", type);
            mPresenter.getOfficeDetailsList(map);
            // Type "4" also sets the fixed description and asks for bottom type "3"; any other
            // type, for example "2", asks for bottom type "8".
            if (type.equals("4")) {
                tvDesc.setText("中国象棋列手炮解析");
                strMap="";
                HashMap<String, Object> bottomParams = new HashMap<>();
                bottomParams.put("type", "3");
                mPresenter.getOfficeMoreBottomList(bottomParams);
            } else {
                    strMap="";
                        HashMap<String, Object> bottomParams = new HashMap<>();
                        bottomParams.put("type", "8");
                        mPresenter.getOfficeMoreBottomList(bottomParams);
            }
        }
        // The watcher only flips pressedHome; onStop stops it and onRestart starts it again, so it
        // is active only while the screen is visible.
        mHomeKeyWatcher = new HomeKeyWatcher(this);
        mHomeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                pressedHome = true;
            }
        });
        pressedHome = false;
        mHomeKeyWatcher.startWatch();

        // The player is built with the default url and title; real playback starts only when a
        // list arrives or an entry is tapped.
        orientationUtils = VideoUtils.INSTANCE.initPlayer(PlayListBannerActivity.this, gsyVideoPlayer, playUrl, title);
        initAdapter();
        // Each click inserts a new collection row with the current cover, playUrl and shown title,
        // so repeated clicks store duplicates.
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DaoSession daoSession=((MyApplication)getApplication()).getDaoSession();
                BaseTextCollectBean textBean=new BaseTextCollectBean();
                textBean.setPath(imageUrl);
                textBean.setTitle(tvTitleName.getText().toString());
                textBean.setTypeOne(playUrl);
                textBean.setTime(System.currentTimeMillis());
                daoSession.insert(textBean);
                ToastUitl.showShort("收藏成功");
            }
        });
    }

    /**
     * Requests only the details list again; the bottom list is left alone.
     */
    private void refresh() {
        if (type != null) {
            strMap="";
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", type);
            mPresenter.getOfficeDetailsList(map);
        }
    }

    /**
     * The adapters hold datas and datasRectangle by reference, so the callbacks refresh the lists
     * by changing those lists in place and calling notifyDataSetChanged.
     */
    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvList.setLayoutManager(manager);
        mAdapter = new CollegeHorizontalAdapter(R.layout.item_word, datas, this);
        rvList.setAdapter(mAdapter);
        LinearLayoutManager managerRectangle = new LinearLayoutManager(this);
        managerRectangle.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRectangle.setLayoutManager(managerRectangle);
        mAdapteRectangle = new PlayCountHorizontalAdapter(R.layout.item_word_horizontal, datasRectangle, this);
        rvRectangle.setAdapter(mAdapteRectangle);
        // A tap on the upper list saves a history row, makes the entry the current video, updates
        // the counters and title, then plays it; any exception is caught and ignored, so the steps
        // after the failing one are skipped.
        mAdapteRectangle.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    DaoSession daoSession=((MyApplication)getApplication()).getDaoSession();
                    BaseTextBean textBean=new BaseTextBean();
                    textBean.setPath(datasRectangle.get(position).getMaterialCover());
                    textBean.setTitle(datasRectangle.get(position).getMaterialName());
                    textBean.setTypeOne(datasRectangle.get(position).getMaterialContent());
                    textBean.setTime(System.currentTimeMillis());
                    daoSession.insert(textBean);
                    imageUrl=datasRectangle.get(position).getImageFile();
                    playUrl = datasRectangle.get(position).getFileAddress();
                    tvUser.setText(datasRectangle.get(position).getTotalUser());
                    tvCollect.setText(datasRectangle.get(position).getLoveUser());
                    tvTitleName.setText(datasRectangle.get(position).getTitle());
                    VideoUtils.INSTANCE.play(gsyVideoPlayer, playUrl, datasRectangle.get(position).getTitle());
                }catch (Exception e){

                }

            }
        });
        // Same flow as the upper list, but it reads from datas, which may hold bottom-list entries
        // rather than details entries.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    DaoSession daoSession=((MyApplication)getApplication()).getDaoSession();
                    BaseTextBean textBean=new BaseTextBean();
                    textBean.setPath(datas.get(position).getMaterialCover());
                    textBean.setTitle(datas.get(position).getMaterialName());
                    textBean.setTypeOne(datas.get(position).getMaterialContent());
                    textBean.setTime(System.currentTimeMillis());
                    daoSession.insert(textBean);
                    imageUrl=datas.get(position).getImageFile();
                    playUrl = datas.get(position).getFileAddress();
                    tvUser.setText(datas.get(position).getTotalUser());
                    tvCollect.setText(datas.get(position).getLoveUser());
                    tvTitleName.setText(datas.get(position).getTitle());
                    VideoUtils.INSTANCE.play(gsyVideoPlayer, playUrl, datas.get(position).getTitle());
                }catch (Exception e){

                }

            }
        });
    }
    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    /**
     * Releases the orientation listener set up by VideoUtils.initPlayer in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHomeKeyWatcher.stopWatch();
    }

    /**
     * The watcher restarts and the flag is cleared before the base onRestart runs.
     */
    @Override
    protected void onRestart() {
        mHomeKeyWatcher.startWatch();
        pressedHome = false;
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Loading and error callbacks do nothing, so a failed request leaves both lists as they were.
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


    /**
     * The "more" list result is ignored on this screen.
     */
    @Override
    public void returnOfficeMoreList(BaseWordListBean bean) {
    }

    /**
     * Only code "200" is handled, and then both lists get the same data; for example, five entries
     * fill both lists with five items and entry 0 starts playing.
     */
    @Override
    public void returnOfficeDetailsList(BaseWordListBean bean) {
        if (bean.getCode().equals("200")) {
                datas.clear();
                datas.addAll(bean.getData());
                mAdapter.notifyDataSetChanged();
                datasRectangle.clear();
                datasRectangle.addAll(bean.getData());
                mAdapteRectangle.notifyDataSetChanged();
            try {
                // If the data is empty, autoplay and the history insert are skipped; exceptions in
                // this block are swallowed.
                if(datasRectangle.size()>0){
                    playUrl = datasRectangle.get(0).getFileAddress();
                    tvUser.setText(datasRectangle.get(0).getTotalUser());
                    tvCollect.setText(datasRectangle.get(0).getLoveUser());
                    tvTitleName.setText(datasRectangle.get(0).getTitle());
                    imageUrl=datasRectangle.get(0).getImageFile();

                    VideoUtils.INSTANCE.play(gsyVideoPlayer, playUrl, datasRectangle.get(0).getTitle());
                    DaoSession daoSession=((MyApplication)getApplication()).getDaoSession();
                    BaseTextBean textBean=new BaseTextBean();
                    textBean.setPath(datasRectangle.get(0).getMaterialCover());
                    textBean.setTitle(datasRectangle.get(0).getMaterialName());
                    textBean.setTypeOne(datasRectangle.get(0).getMaterialContent());
                    textBean.setTime(System.currentTimeMillis());
                    daoSession.insert(textBean);
                }
            }catch (Exception e){

            }

        }
    }

    /**
     * Replaces only the lower list; if this response comes after the details response, rvList
     * shows bottom entries while rvRectangle keeps the details entries.
     */
    @Override
    public void getOfficeMoreBottomList(BaseWordListBean bean) {
        if (bean.getCode().equals("200")) {
            datas.clear();
            datas.addAll(bean.getData());
            mAdapter.notifyDataSetChanged();
        }
    }
}
