/*
 * Shows the launch screen, stores membership and payment settings in MyApplication's static
 * fields, then opens MainActivity after a cold-start ad. With a login token, the user info request
 * runs first and its callback requests pay status; without one, pay status is requested directly.
 * returnPayStatusInfo and showErrorTip both lead to goToMainActivity, whose mainRequested flag
 * lets the switch happen only once.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.global.AppConstant;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.SplashContract;
import com.lanrilia.hhgtchinachessthree.ui.main.model.SplashModel;
import com.lanrilia.hhgtchinachessthree.ui.main.presenter.SplashPresenter;
import com.lanrilia.hhgtchinachessthree.utils.AppUtils;
import com.lanrilia.hhgtchinachessthree.utils.StatusBarUtil;
import com.lanrilia.hhgtchinachessthree.utils.ad.ChessAds;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class SplashActivity  extends BaseActivity<SplashPresenter,SplashModel> implements SplashContract.View {

    @BindView(R.id.tv_activity_splash_app_name)
    TextView tvName;
    @BindView(R.id.tv_activity_splash_app_center_name)
    TextView tvCenterName;

    private int versionCode;
    private int httpVersionCode = 0;
    private String versionUrl;
    private String versionStringName;
    private String versionStringContent;
    private String must_update_version;
    private String audit_status = "pass";
    /**
     * Set by the first goToMainActivity call that gets through its checks, so any later call
     * returns early.
     */
    private boolean mainRequested;

    @Override
    public int getLayoutId() {
        // Window setup is done here, as a side effect of supplying the layout id: full-screen
        // flags and no window background.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(null);
        return R.layout.activity_splash;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarMode(this,true, R.color.white);

        // Analytics and crash reporting are set up only when MyApplication marks this as the first
        // open.
        if (MyApplication.openAppFirst) {
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
            UMConfigure.setLogEnabled(true);

            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        }

        tvName.setText("Copyright © 2025 中国经典象棋");
        tvCenterName.setText("中国经典象棋");

        // The two token checks are exclusive: with a token, pay status is requested once the user
        // info arrives; without one, it is requested directly below.
        if(!MyApplication.access_token.equals("")) {//已登录时先获取用户信息
            strMap = "";
            HashMap<String, Object> map = new HashMap<>();
            map.put("app_sso_token", MyApplication.access_token);
            map.put("appCode", AppConstant.APP_CODE);
            mPresenter.getUserInformationInfo(map);
        }
        if(MyApplication.access_token.equals("")) {//当未登陆的时候才需要去获取支付信息
            ApplicationInfo appInfo = null;
            try {
                appInfo = this.getPackageManager().getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appInfo == null) {
                    return;
                }
                // The pay status request goes out only when the manifest metadata holds a channel
                // value; exceptions during the lookup are swallowed.
                String channel = appInfo.metaData.getString("UMENG_CHANNEL");
                if(channel!=null){
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("appCode", AppConstant.APP_CODE);
                    params.put("channelAbbreviation",channel);
                    params.put("appVersionCode", AppUtils.getAppVersionCode());
                    mPresenter.getPayStatusInfo(params);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

        // Any error still ends the splash: after 1500 ms the main screen is opened.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToMainActivity();
            }
        }, 1500);
    }

    @Override
    public void returnCommonData(BaseDataListBean model) {

    }

    @Override
    public void returnSplashAdvertData(BaseDataListBean model) {
    }



    @Override
    public void returnPayStatusInfo(BaseDataListBean bean) {
        // Each switch is off when the server sends "0" and on for any other value.
        if(bean.getData().getPaySwitch().equals("0")){
            MyApplication.openVip = 0;//不开启
        }else {
            MyApplication.openVip = 1;
        }
        if(bean.getData().getAliSwitch().equals("0")){
            MyApplication.aliSwitch = false;
        }else {
            MyApplication.aliSwitch = true;
        }
        if(bean.getData().getWxSwitch().equals("0")){
            MyApplication.wxSwitch = false;
        }else {
            MyApplication.wxSwitch = true;
        }

        // Called after all three switches are written, so they are set before the main screen
        // opens.
        goToMainActivity();

    }

    /**
     * Resolves the app's label resource to a string; any failure returns null.
     */
    public synchronized static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public void returnUserInformationInfo(BaseDataListBean bean) {
        // Membership is updated only on code "200"; the pay status request below runs either way.
        if(bean.getCode().equals("200")){
            if(bean.getData().getMemberFlag()==1){//是会员
                MyApplication.isVip = 1;
            }else {
                MyApplication.isVip = 0;
            }
        }
        ApplicationInfo appInfo = null;
        try {
            appInfo = this.getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo == null) {
                return;
            }
            String channel = appInfo.metaData.getString("UMENG_CHANNEL");
            if(channel!=null){
                HashMap<String, Object> params = new HashMap<>();
                params.put("appCode", AppConstant.APP_CODE);
                params.put("channelAbbreviation",channel);
                params.put("appVersionCode", AppUtils.getAppVersionCode());
                mPresenter.getPayStatusInfo(params);

            }
        } catch (Exception e) {
        }
    }

    private DownloadManager manager;

    private void goToMainActivity() {
        // The flag check and the activity start both run on the UI thread.
        runOnUiThread(() -> {
            // The flag turns a second caller, such as an error arriving after pay status, into a
            // no-op.
            if (mainRequested || isFinishing() || isDestroyed()) {
                return;
            }
            mainRequested = true;
            // MainActivity starts only from the ad callback, and not at all if the splash was
            // finished or destroyed in the meantime.
            ChessAds.INSTANCE.showColdStart(this, () -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            });
        });
    }

    private String strMap;
    private void showToast(String information) {
        ToastUitl.showShort(information);
    }

}
