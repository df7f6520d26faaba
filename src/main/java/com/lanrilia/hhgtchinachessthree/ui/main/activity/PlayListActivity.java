/*
 * Plays one video whose URL, title, cover and counts arrive as intent extras, and shows two lists
 * of related videos fetched through the presenter. initView records the video as a history row,
 * sends two requests when a scene type is present, sets up the player and both lists, and turns on
 * pull-to-refresh. Results come back through returnOfficeDetailsList for the horizontal row and
 * getOfficeMoreBottomList for the vertical list. A tap on either list is gated by
 * FeatureAccessManager; when entry is allowed, the tapped item is logged to history, the header is
 * rewritten and the same player switches to the new video.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.lanrilia.hhgtchinachessthree.global.AppConstant;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.main.adapter.CollegeVerticalAdapter;
import com.lanrilia.hhgtchinachessthree.ui.main.adapter.PlayCountHorizontalAdapter;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.OfficeMoreContract;
import com.lanrilia.hhgtchinachessthree.ui.main.model.OfficeMoreModel;
import com.lanrilia.hhgtchinachessthree.ui.main.presenter.OfficeMorePresenter;
import com.lanrilia.hhgtchinachessthree.utils.StatusBarUtil;
import com.lanrilia.hhgtchinachessthree.utils.VideoUtils;
import com.lanrilia.hhgtchinachessthree.utils.ad.FeatureAccessManager;
import com.lanrilia.hhgtchinachessthree.utils.key.HomeKeyWatcher;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述: 视频播放页面 并详情显示。
 */

public class PlayListActivity extends BaseActivity<OfficeMorePresenter, OfficeMoreModel> implements OfficeMoreContract.View {

    public static final String TAG = "PlayListActivity";

    @BindView(R.id.tv_play_title)
    TextView tvTitle;
    @BindView(R.id.tv_play_list_total_user)
    TextView tvUser;
    @BindView(R.id.tv_play_list_total_collect)
    TextView tvCollect;
    @BindView(R.id.rv_activity_player_rectangle)
    RecyclerView rvRectangle;
    @BindView(R.id.rv_activity_player)
    RecyclerView rvList;
    @BindView(R.id.nice_video_player)
    StandardGSYVideoPlayer gsyVideoPlayer;
    @BindView(R.id.swipeLayout_activity)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Scene abbreviation sent as "scenesAbbreviation"; when null, no list is ever requested and
     * refresh does nothing.
     */
    private String type;
    /**
     * Starts as the intent extra and is replaced on every permitted list tap, so the collect
     * button always stores whatever is playing now.
     */
    private String playUrl;
    private String title;
    private String totalUser;
    private String collectCount;
    private String imageUrl;
    /**
     * Backing list of the vertical adapter; it is cleared and refilled in place rather than
     * reassigned, because mAdapter holds this same list object.
     */
    private List<OfficeDataBean> datas=new ArrayList<>();

    private CollegeVerticalAdapter mAdapter;
    /**
     * Backing list of the horizontal adapter, refilled in place for the same reason.
     */
    private List<OfficeDataBean> datasRectangle=new ArrayList<>();
    private PlayCountHorizontalAdapter mAdapteRectangle;
    private String strMap;

    RequestOptions options = new RequestOptions()
            .skipMemoryCache(true)
            .dontAnimate()
            .placeholder(R.color.alpha_color)//图片加载出来前，显示的图片
            .centerCrop();

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_list;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    private HomeKeyWatcher mHomeKeyWatcher;
    private OrientationUtils orientationUtils;
    /**
     * Set to true only by the home-key listener and reset to false in initView and onRestart.
     */
    private boolean pressedHome;

    @Override
    public void initView() {
        DaoSession daoSession;
        BaseTextBean bean;
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);

        type = getIntent().getStringExtra("type");
        playUrl = getIntent().getStringExtra("play_url");
        title=getIntent().getStringExtra("title");
        totalUser=getIntent().getStringExtra("total_user");
        imageUrl=getIntent().getStringExtra("image_url");
        collectCount=getIntent().getStringExtra("collect_count");


        // A history row is inserted every time the screen is created, before the null checks
        // below, so missing extras are stored as null rather than "".
        daoSession = ((MyApplication)getApplication()).getDaoSession();
        bean = new BaseTextBean();
        bean.setPath(imageUrl);
        bean.setTitle(title);
        bean.setTypeOne(playUrl);
        bean.setTime(System.currentTimeMillis());
        daoSession.insert(bean);

        if(totalUser!=null)
        tvUser.setText(totalUser);
        if(collectCount!=null)
        tvCollect.setText(collectCount);
        // title and playUrl are turned into "" so that initPlayer always gets non-null strings.
        if(title==null){
            title="";
        }else {
            tvTitle.setText(title);
        }
        if(playUrl==null)
            playUrl="";

        // Both requests send the same three parameters; the details result fills the horizontal
        // row and the bottom result fills the vertical list.
        if(type!=null) {
            strMap="";
            Map<String,Object> map=new HashMap<>();
            map.put("appCode", AppConstant.APP_CODE);
            map.put("materialType","02");
            map.put("scenesAbbreviation",type);
            mPresenter.getOfficeDetailsList(map);

            strMap="";
            Map<String, Object> mapGame = new HashMap<>();
            mapGame.put("appCode", AppConstant.APP_CODE);
            mapGame.put("materialType","02");
            mapGame.put("scenesAbbreviation",type);
            mPresenter.getOfficeMoreBottomList(mapGame);
        }

        // Watching starts here, stops in onStop and starts again in onRestart; the listener only
        // raises pressedHome.
        mHomeKeyWatcher = new HomeKeyWatcher(this);
        mHomeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                pressedHome = true;//Home键
            }
        });
        pressedHome = false;
        mHomeKeyWatcher.startWatch();

        // The OrientationUtils returned here is kept so that onDestroy can release its listener.
        orientationUtils = VideoUtils.INSTANCE.initPlayer(this, gsyVideoPlayer, playUrl, title);

        initAdapter();

        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#2E87FF"));
        // Without a "type" extra nothing is requested, so the spinner is not started.
        mSwipeRefreshLayout.setRefreshing(type!=null);
        initRefreshLayout();

        // The title is read back from tvTitle, while imageUrl and playUrl come from the fields, so
        // after a list tap the collect row describes the tapped video rather than the one passed
        // in the extras.
        tvCollect.setOnClickListener(v -> {
            DaoSession daoSessionCollect = ((MyApplication)getApplication()).getDaoSession();
            BaseTextCollectBean collectBean = new BaseTextCollectBean();
            collectBean.setPath(imageUrl);
            collectBean.setTitle(tvTitle.getText().toString());
            collectBean.setTypeOne(playUrl);
            collectBean.setTime(System.currentTimeMillis());
            daoSessionCollect.insert(collectBean);

            ToastUitl.showShort("收藏成功");
        });
    }

    /**
     * Each swipe calls refresh; the spinner stays on until returnOfficeDetailsList turns it off.
     */
    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();

            }
        });
    }

    /**
     * Only the details request for the horizontal row is sent again; the vertical list keeps its
     * first result. Without a type the spinner is switched off at once.
     */
    private void refresh() {
        mSwipeRefreshLayout.setRefreshing(type!=null);

        if(type!=null) {
            strMap="";
            Map<String,Object> map=new HashMap<>();
            map.put("appCode", AppConstant.APP_CODE);
            map.put("materialType","02");
            map.put("scenesAbbreviation",type);
            mPresenter.getOfficeDetailsList(map);
        }

    }

    /**
     * Both lists use the item_word_horizontal layout; the vertical one keeps up to 30 off-screen
     * item views cached so they are not rebound while scrolling.
     */
    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);

        mAdapter = new CollegeVerticalAdapter(R.layout.item_word_horizontal,datas,this);
        rvList.setAdapter(mAdapter);
        rvList.setItemViewCacheSize(30);

        LinearLayoutManager managerRect = new LinearLayoutManager(this);
        managerRect.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRectangle.setLayoutManager(managerRect);

        mAdapteRectangle = new PlayCountHorizontalAdapter(R.layout.item_word_horizontal,datasRectangle,this);
        rvRectangle.setAdapter(mAdapteRectangle);

        // Taps act only in onCanEnter; the login and VIP callbacks are empty, so a refused tap
        // changes nothing. The position is read from datasRectangle when the callback runs.
        mAdapteRectangle.setOnItemClickListener((quickAdapter, view, position) -> {
            FeatureAccessManager.INSTANCE.canEnterFeatureGame(PlayListActivity.this,
                    new FeatureAccessManager.CanEnterFeatureCallback() {
                @Override
                public void onCanEnter() {
                    DaoSession daoSession;
                    BaseTextBean baseTextBean;
                    daoSession = ((MyApplication)getApplication()).getDaoSession();
                    baseTextBean = new BaseTextBean();
                    baseTextBean.setPath(datasRectangle.get(position).getMaterialCover());
                    baseTextBean.setTitle(datasRectangle.get(position).getMaterialName());
                    baseTextBean.setTypeOne(datasRectangle.get(position).getMaterialContent());
                    baseTextBean.setTime(System.currentTimeMillis());
                    daoSession.insert(baseTextBean);

                    // The history row above stores the material cover, while imageUrl, which the
                    // collect button stores later, takes the image file.
                    imageUrl=datasRectangle.get(position).getImageFile();
                    String title=datasRectangle.get(position).getMaterialName();
                    playUrl=datasRectangle.get(position).getMaterialContent();

                    // Both the user-count and collect-count views are set from the click volume.
                    tvUser.setText(datasRectangle.get(position).getMaterialClickVolume());
                    tvCollect.setText(datasRectangle.get(position).getMaterialClickVolume());
                    tvTitle.setText(title);

                    // The video is switched inside the existing player instead of opening a new
                    // screen.
                    VideoUtils.INSTANCE.play(gsyVideoPlayer, playUrl, title);
                }

                @Override
                public void onNeedLogin() {
                }

                @Override
                public void onNeedRechargeVip() {
                }
            });
        });
        // Same flow as the horizontal row, but the item is read from datas.
        mAdapter.setOnItemClickListener((quickAdapter, view, position) -> {
            FeatureAccessManager.INSTANCE.canEnterFeatureGame(PlayListActivity.this,
                    new FeatureAccessManager.CanEnterFeatureCallback() {
                @Override
                public void onCanEnter() {
                    DaoSession daoSession;
                    BaseTextBean baseTextBean;
                    daoSession = ((MyApplication)getApplication()).getDaoSession();
                    baseTextBean = new BaseTextBean();
                    baseTextBean.setPath(datas.get(position).getMaterialCover());
                    baseTextBean.setTitle(datas.get(position).getMaterialName());
                    baseTextBean.setTypeOne(datas.get(position).getMaterialContent());
                    baseTextBean.setTime(System.currentTimeMillis());
                    daoSession.insert(baseTextBean);

                    imageUrl=datas.get(position).getImageFile();
                    playUrl=datas.get(position).getMaterialContent();
                    tvUser.setText(datas.get(position).getMaterialClickVolume());
                    tvCollect.setText(datas.get(position).getMaterialClickVolume());
                    tvTitle.setText(datas.get(position).getMaterialName());

                    VideoUtils.INSTANCE.play(gsyVideoPlayer, playUrl, datas.get(position).getMaterialName());
                }

                @Override
                public void onNeedLogin() {
                }

                @Override
                public void onNeedRechargeVip() {
                }
            });
        });
    }

    @OnClick(R.id.iv_back)
    public void back(){

        finish();

    }
    /**
     * The null check covers a screen destroyed before initView reached the player setup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    /**
     * Stops listening for the home key while the screen is hidden; onRestart resumes it and clears
     * pressedHome before calling super.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mHomeKeyWatcher.stopWatch();
    }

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
     * The presenter's loading and error callbacks have no effect on this screen.
     */
    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    /**
     * Turns off the refresh spinner and replaces the horizontal row only when the code is "200";
     * any other code leaves the old items shown.
     */
    @Override
    public void returnOfficeDetailsList(BaseWordListBean bean) {
        mSwipeRefreshLayout.setRefreshing(false);
        if(bean.getCode().equals("200")){
            datasRectangle.clear();
            datasRectangle.addAll(bean.getData());
            mAdapteRectangle.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the vertical list with whatever data came back, without checking the response code.
     */
    @Override
    public void getOfficeMoreBottomList(BaseWordListBean bean) {


        datas.clear();
        datas.addAll(bean.getData());
        mAdapter.notifyDataSetChanged();


    }

    private boolean mIsLoaded;
    private boolean mHasShowDownloadActive = false;

    /**
     * The presenter's "more" result is not shown on this screen.
     */
    @Override
    public void returnOfficeMoreList(BaseWordListBean bean) {

    }

    private void loadDialogAd() {
    }
}
