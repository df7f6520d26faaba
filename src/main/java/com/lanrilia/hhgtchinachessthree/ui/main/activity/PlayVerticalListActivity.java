/*
 * Shows a vertically paged list of lesson videos, one full-screen page at a time. initView reads
 * the opened lesson from the intent and records it in the local database. When a type is given, it
 * also asks the presenter for that type's materials, and returnOfficeDetailsList fills the shared
 * list and moves the opened lesson to the top. The layout manager's page callbacks drive playback:
 * leaving a page stops its video through releaseVideo, and selecting one starts playback through
 * playVideo, with pages other than the opened one first passing an access check. A home-key
 * watcher runs from initView or onRestart until onStop.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.jaydenxiao.common.base.BaseActivity;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseTextBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.database.greenDao.db.DaoSession;
import com.lanrilia.hhgtchinachessthree.global.AppConstant;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.main.adapter.PlayerVideoAdapter;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.OfficeMoreContract;
import com.lanrilia.hhgtchinachessthree.ui.main.model.OfficeMoreModel;
import com.lanrilia.hhgtchinachessthree.ui.main.presenter.OfficeMorePresenter;
import com.lanrilia.hhgtchinachessthree.ui.main.video.FullWindowVideoView;
import com.lanrilia.hhgtchinachessthree.ui.main.video.MyLayoutManager2;
import com.lanrilia.hhgtchinachessthree.ui.main.video.OnViewPagerListener;
import com.lanrilia.hhgtchinachessthree.utils.StatusBarUtil;
import com.lanrilia.hhgtchinachessthree.utils.ad.FeatureAccessManager;
import com.lanrilia.hhgtchinachessthree.utils.key.HomeKeyWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 竖滑切换视频
public class PlayVerticalListActivity extends BaseActivity<OfficeMorePresenter, OfficeMoreModel> implements OfficeMoreContract.View{

    public static final String TAG = "VerticalListActivity";

    /**
     * Intent extras for the opened lesson; playUrl also decides which fetched item is moved to
     * page 0.
     */
    private String type;
    private String playUrl;
    private String title;
    private String totalUser;
    private String imageUrl;
    private String collectCount;

    private HomeKeyWatcher mHomeKeyWatcher;
    /**
     * Set true by the home-key listener, and reset to false whenever watching starts or restarts.
     */
    private boolean pressedHome;

    @BindView(R.id.rv_activity_play_vertical_list)
    RecyclerView rvRectangle;
    private PlayerVideoAdapter mAdapteRectangle;
    /**
     * Backing list handed to the adapter; it is changed in place, so the adapter sees each change
     * after notifyDataSetChanged.
     */
    private List<OfficeDataBean> datasRectangle = new ArrayList<>();

    /**
     * List index passed by the caller, played on the first selection and on a return to page 0;
     * defaults to 0 when no position extra is given.
     */
    private int positionFirst;

    /**
     * True until the first onPageSelected, which plays without an access check.
     */
    private boolean isFirst=true;

    private String strMap;

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_vertical_list;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarMode(this,true, R.color.white);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏

        type = getIntent().getStringExtra("type");
        playUrl = getIntent().getStringExtra("play_url");
        title = getIntent().getStringExtra("title");
        totalUser = getIntent().getStringExtra("total_user");
        imageUrl = getIntent().getStringExtra("image_url");
        collectCount = getIntent().getStringExtra("collect_count");
        positionFirst = getIntent().getIntExtra("position",0);

        // Adds a history row with the lesson's image, title, url and open time; playUrl is stored
        // as received, before the check below replaces null with an empty string.
        DaoSession daoSession = ((MyApplication)getApplication()).getDaoSession();
        BaseTextBean baseTextBean = new BaseTextBean();
        baseTextBean.setPath(imageUrl);
        baseTextBean.setTitle(title);
        baseTextBean.setTypeOne(playUrl);
        baseTextBean.setTime(System.currentTimeMillis());
        daoSession.insert(baseTextBean);

        if (playUrl==null){
            playUrl = "";
        }

        // Without a type no list is requested, so the pager stays empty.
        if (type!=null){// 获取到流派
            strMap = "";
            HashMap<String,Object> map = new HashMap<>();
            // Request parameters are the app code, a fixed material type, and the type extra as
            // the scene abbreviation.
            map.put("appCode", AppConstant.APP_CODE);
            map.put("materialType", "02");
            map.put("scenesAbbreviation",type);
            mPresenter.getOfficeDetailsList(map);
        }

        // The watcher reports home presses only between startWatch, here or in onRestart, and
        // stopWatch in onStop.
        mHomeKeyWatcher = new HomeKeyWatcher(this);
        mHomeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                pressedHome = true;

            }
        });
        pressedHome = false;
        mHomeKeyWatcher.startWatch();
        // initAdapter must run before initListener, which attaches the page listener to the layout
        // manager created in initAdapter; in the other order myLayoutManager would still be null.
        initAdapter();
        initListener();
    }
    private void initListener() {
        //在这里监听页面切换的时候, 释放内存, 初始化数据
        OnViewPagerListener onViewPagerListener = new OnViewPagerListener() {
            @Override
            public void onInitComplete() {}

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // The child to release is chosen by direction: moving forward releases attached
                // child 0, moving back releases child 1.
                releaseVideo(isNext ? 0 : 1);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // The first selection and a return to the opened lesson play at once; any other
                // page needs access granted first. returnOfficeDetailsList moved the opened lesson
                // to page 0, so positionFirst (the caller's list index) is not its page.
                if(isFirst) {
                    isFirst = false;
                    playVideo(positionFirst);
                }else {
                    if(position==0){
                        playVideo(positionFirst);
                    }else {
                        // The selected page plays only when access is granted; on the need-login
                        // and need-VIP callbacks nothing is played.
                        FeatureAccessManager.INSTANCE.canEnterFeatureGame(PlayVerticalListActivity.this, new FeatureAccessManager.CanEnterFeatureCallback() {
                            @Override
                            public void onCanEnter() {
                                playVideo(position);
                            }

                            @Override
                            public void onNeedLogin() {

                            }

                            @Override
                            public void onNeedRechargeVip() {

                            }
                        });
                    }
                }
            }
        };

        myLayoutManager.setOnViewPagerListener(onViewPagerListener);
    }

    /**
     * 释放内存
     */
    private void releaseVideo(int index) {
        // Any failure, such as no child at that index, is caught and ignored, so releasing never
        // throws. Stopping playback, fading the thumbnail in and hiding the play button return the
        // page to its idle look.
        try {
            View itemView =  rvRectangle.getChildAt(index);
            FullWindowVideoView videoView = itemView.findViewById(R.id.video_view);
            ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
            ImageView imgPlay = itemView.findViewById(R.id.img_play);

            videoView.stopPlayback();
            imgThumb.animate().alpha(1f).start();
            imgPlay.animate().alpha(0f).start();
        } catch (Exception e) {
        }
    }

    /**
     * Created in initAdapter; initListener needs it to be set already.
     */
    private MyLayoutManager2 myLayoutManager;
    /**
     * 播放视频
     */
    private void playVideo(int pos) {
        // Errors while finding the item views or starting playback are caught and ignored.
        try {
            // Works on the RecyclerView's first attached child view, whichever item it currently
            // holds.
            View itemView = rvRectangle.getChildAt(0);
            FullWindowVideoView videoView = itemView.findViewById(R.id.video_view);
            ImageView imgPlay = itemView.findViewById(R.id.img_play);
            ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
            RelativeLayout rootView = itemView.findViewById(R.id.root_view);

            // One-element array so the anonymous info listener can store the player it receives.
            final MediaPlayer[] mediaPlayer = new MediaPlayer[1];
            //准备好
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });
            //监听视频播放状态
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // On each info event the player is kept and set to loop, and the thumbnail
                    // fades out over 200 ms to reveal the video; returning false reports the event
                    // as not handled.
                    mediaPlayer[0] = mp;
                    mp.setLooping(true);
                    imgThumb.animate().alpha(0f).setDuration(200).start();
                    return false;
                }
            });
            videoView.start();

            // Tapping the play image toggles by the view's live state: pausing shows the button at
            // 0.7 alpha, and resuming hides it again.
            imgPlay.setOnClickListener(new View.OnClickListener() {
                boolean isPlaying = true;
                //控制播放或者暂停
                @Override
                public void onClick(View v) {
                    if (videoView.isPlaying()) {
                        imgPlay.animate().alpha(0.7f).start();
                        videoView.pause();
                        isPlaying = false;
                    } else {
                        imgPlay.animate().alpha(0f).start();
                        videoView.start();
                        isPlaying = true;
                    }
                }
            });

        } catch (Exception e) {

        }
    }

    private void initAdapter() {
         // Vertical and not reversed; its page callbacks are attached afterwards in initListener.
         myLayoutManager = new MyLayoutManager2(this, OrientationHelper.VERTICAL, false);
        rvRectangle.setLayoutManager(myLayoutManager);
        // The adapter is given datasRectangle itself, so later edits to that list need only
        // notifyDataSetChanged.
        mAdapteRectangle = new PlayerVideoAdapter(R.layout.item_word_horizontal, datasRectangle,this);
        rvRectangle.setAdapter(mAdapteRectangle);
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


    /**
     * Bound to the back view by the view binding class through a debouncing click listener.
     */
    @OnClick({R.id.iv_back})
    public void back() {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with startWatch in initView and onRestart, so the watcher runs only from a start
        // or restart until the next stop.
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

    @Override
    public void returnOfficeDetailsList(BaseWordListBean bean) {
        // Only a response code of "200" replaces the list; otherwise the current pages stay as
        // they are.
        if(bean.getCode().equals("200")){
            datasRectangle.clear();
            datasRectangle.addAll(bean.getData());
            // Each item whose content equals playUrl is moved to the front. Example: fetched [A,
            // B, C] with B matching at i = 1; removing index 1 gives [A, C], and inserting B at 0
            // gives [B, A, C].
            for(int i=0;i<bean.getData().size();i++){
                if(bean.getData().get(i).getMaterialContent().equals(playUrl)){// 第一条选中
                    datasRectangle.remove(i);
                    datasRectangle.add(0,bean.getData().get(i));
                }
            }
            mAdapteRectangle.notifyDataSetChanged();
        }

    }

    @Override
    public void returnOfficeMoreList(BaseWordListBean bean) {

    }


    @Override
    public void getOfficeMoreBottomList(BaseWordListBean bean) {

    }

    /**
     * Glide options: skip the memory cache, no animation, a colour placeholder and centre
     * cropping.
     */
    RequestOptions options = new RequestOptions().skipMemoryCache(true).dontAnimate()
            .placeholder(R.color.alpha_color).centerCrop();



    private void loadDialogAd(){

    }


    private boolean mHasShowDownloadActive = false;

}
