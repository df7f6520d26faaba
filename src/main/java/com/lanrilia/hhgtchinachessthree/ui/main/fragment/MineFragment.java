/*
 * Drives the user profile page: it shows login state and membership expiry and opens the related
 * pages. Login state lives in the static MyApplication.access_token, and a copy of the token is
 * kept in preferences. onStart restores the token from preferences when the static copy is empty,
 * then calls refresh. refresh asks the presenter for user info and, when the manifest has a
 * UMENG_CHANNEL meta-data value, for the payment switches. Their answers,
 * returnUserInformationInfo and returnPayStatusInfo, may arrive in either order, so each one
 * writes the expiry text only once it has what the other supplies. The username label's text also
 * serves as the logged-in flag for the logout dialog.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataStringBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.global.AppConstant;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.CollectMineActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.ContactActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.HistoryMineActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.LoginActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.MyVipInfoActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.PrivateFileWebActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.QuestionActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.RechargeVipActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.SystemSettingActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.UserFileWebActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.contract.UserContract;
import com.lanrilia.hhgtchinachessthree.ui.mine.model.UserModel;
import com.lanrilia.hhgtchinachessthree.ui.mine.presenter.UserPresenter;
import com.lanrilia.hhgtchinachessthree.utils.AppUtils;
import com.lanrilia.hhgtchinachessthree.utils.DataCleanManager;
import com.lanrilia.hhgtchinachessthree.utils.PreferenceUtils;
import com.lanrilia.hhgtchinachessthree.widget.DialogUtil;
import com.lanrilia.hhgtchinachessthree.widget.ImageViewPlus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MineFragment extends BaseFragment<UserPresenter, UserModel> implements UserContract.View {

    public static final String TAG = MineFragment.class.getSimpleName();
    @BindView(R.id.iv_plus_fragment_mine_head_logo)
    ImageViewPlus ivHeadLogo;
    @BindView(R.id.tv_fragment_mine_username)
    TextView tvUsername;
    @BindView(R.id.tv_fragment_mine_desc)
    TextView tvUserDesc;
    @BindView(R.id.ll_mine_contact_qrcode)
    LinearLayout llContact;
    @BindView(R.id.tv_fragment_mine_version)
    TextView tvVersion;
    @BindView(R.id.ll_mine_private_vip)
    LinearLayout llVip;
    @BindView(R.id.ll_mine_recommend)
    LinearLayout llRecommend;

    /**
     * Mirrors MyApplication.isVip. It is 1 after a user-info answer with member flag 1 and 0 after
     * any other "200" answer; it starts at 0 before any answer arrives.
     */
    private int isVip;
    private String strMap;
    /**
     * Holds the last pay switch string. It starts at "0", so the expiry text stays hidden until a
     * pay-status answer with "1" arrives.
     */
    private String payStatus = "0";
    /**
     * Set by returnUserInformationInfo and reset to null by refresh, so an expiry from an earlier
     * answer is not reused.
     */
    private String vipExpirationTime;



    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_four;
    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    protected void initView() {
        try {
            DataCleanManager.getTotalCacheSize(getActivity());
        } catch (Exception e) {

        }
    }

    @OnClick(R.id.ll_mine_history_browsing)
    public void enterHistory() {
        startActivity(new Intent(getActivity(), HistoryMineActivity.class));
    }

    @OnClick(R.id.ll_mine_my_collect)
    public void enterCollect() {
        startActivity(new Intent(getActivity(), CollectMineActivity.class));
    }

    /**
     * Checks run in this order. Logged in and a member opens the member info page. No token opens
     * login. Payments switched off (getOpenVip false) also opens member info. A logged-in
     * non-member with payments on opens recharge.
     */
    @OnClick(R.id.ll_mine_private_vip)
    public void showVip() {
        if (!MyApplication.access_token.equals("") && isVip == 1) {
            startActivity(new Intent(getActivity(), MyVipInfoActivity.class));
        } else if (MyApplication.access_token.equals("")) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else if (!MyApplication.getOpenVip()) {
            startActivity(new Intent(getActivity(), MyVipInfoActivity.class));
        } else if (isVip == 0) {
            startActivity(new Intent(getActivity(), RechargeVipActivity.class));
        }
    }

    @OnClick(R.id.ll_mine_system)
    public void showSystem() {
        startActivity(new Intent(getActivity(), SystemSettingActivity.class));
    }

    @OnClick(R.id.ll_mine_question)
    public void showQuestion() {
        startActivity(new Intent(getActivity(), QuestionActivity.class));
    }

    @OnClick(R.id.ll_mine_contact)
    public void showContact() {
        startActivity(new Intent(getActivity(), ContactActivity.class));
    }

    @OnClick(R.id.ll_mine_private_information)
    public void enterInformation() {
        startActivity(new Intent(getActivity(), PrivateFileWebActivity.class));
    }

    @OnClick(R.id.ll_mine_recommend)
    public void enterRecommend() {
        startActivity(new Intent(getActivity(), UserFileWebActivity.class));
    }

    /**
     * The label text picks the branch. The logged-out label, which refresh and logout set, opens
     * login and clears the in-memory token; any other text, such as a phone number, asks the user
     * to confirm logout.
     */
    @OnClick(R.id.rl_mine_username)
    public void enterLogin() {
        if (tvUsername.getText().toString().equals("立即登录")) {
            startActivity(LoginActivity.class);
            MyApplication.access_token = "";
        } else {
            Dialog dialogOutLogin = DialogUtil.showMineChangeOutLogin(getActivity());
            dialogOutLogin.show();
            TextView tvCancel = dialogOutLogin.findViewById(R.id.tv_dialog_mine_change_out_login_cancel);
            TextView tvSure = dialogOutLogin.findViewById(R.id.tv_dialog_mine_change_out_login_confirm);

            // Cancel only closes the dialog; the session is kept.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogOutLogin != null) {
                        dialogOutLogin.cancel();
                    }
                }
            });

            // Confirming clears the token in memory and in preferences and restores the logged-out
            // labels. That matches what refresh shows when there is no token.
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogOutLogin != null) {
                        dialogOutLogin.cancel();
                    }
                    MyApplication.access_token = "";
                    tvUsername.setText("立即登录");
                    tvUserDesc.setText("乐在棋中，棋乐无穷。");
                    PreferenceUtils.putString(MyApplication.context, "token", "");
                    ToastUitl.showShort("退出成功");
                }
            });
        }
    }

    @OnClick(R.id.ll_mine_content)
    public void enterLogin1() {
        if (tvUsername.getText().toString().equals("立即登录")) {
            startActivity(LoginActivity.class);
            MyApplication.access_token = "";
        } else {
            Dialog dialogOutLogin = DialogUtil.showMineChangeOutLogin(getActivity());
            dialogOutLogin.show();
            TextView tvCancel = dialogOutLogin.findViewById(R.id.tv_dialog_mine_change_out_login_cancel);
            TextView tvSure = dialogOutLogin.findViewById(R.id.tv_dialog_mine_change_out_login_confirm);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogOutLogin != null) {
                        dialogOutLogin.cancel();
                    }
                }
            });

            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogOutLogin != null) {
                        dialogOutLogin.cancel();
                    }
                    MyApplication.access_token = "";
                    tvUsername.setText("立即登录");
                    tvUserDesc.setText("乐在棋中，棋乐无穷。");
                    PreferenceUtils.putString(MyApplication.context, "token", "");
                    ToastUitl.showShort("退出成功");
                }
            });
        }
    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void returnLoginInfo(BaseDataListBean bean) {

    }

    @Override
    public void returnRegisterInfo(BaseDataListBean bean) {

    }

    @Override
    public void returnContactInfo(BaseDataListBean bean) {

    }

    @Override
    public void returnQuestionInfo(BaseDataListBean bean) {

    }

    @Override
    public void returnVipJurisdictionInfo(BaseWordListBean bean) {

    }

    @Override
    public void returnUserInformationInfo(BaseDataListBean bean) {
        // Code "500" clears only the in-memory token. On the next refresh, the empty token makes
        // refresh reset the labels and wipe the stored token.
        if (bean.getCode().equals("500")) {
            MyApplication.access_token = "";
        }else if(bean.getCode().equals("200")){
            // Member flag 1 marks a member. Any other flag value sets both the app-wide and local
            // flags to 0.
            if (bean.getData().getMemberFlag() == 1){
                MyApplication.isVip = 1;
                isVip = 1;
            }else{
                MyApplication.isVip = 0;
                isVip = 0;
            }
        }
        // Any exception while reading the data, for example when it is null, is swallowed, and the
        // labels stay as they were.
        try{
            if(bean.getData().getPhonenumber() != null){
                tvUsername.setText(bean.getData().getPhonenumber());
                // The expiry is kept, because the pay-status answer may come later and show it then.
                vipExpirationTime = bean.getData().getVipExpirationTime();
                // Shows the expiry now only if a pay-status answer with "1" has already arrived.
                // Otherwise returnPayStatusInfo shows it when its answer comes.
                if (bean.getData().getVipExpirationTime() != null && payStatus.equals("1")){
                    tvUsername.setText(bean.getData().getPhonenumber());
                    tvUserDesc.setText("会员到期时间："+bean .getData().getVipExpirationTime());
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void returnChangePasswordInfo(BaseDataListBean bean) {

    }

    @Override
    public void returnRegisterVerifyInfo(BaseDataStringBean bean) {

    }

    @Override
    public void returnPayForAliInfo(BaseDataListBean bean) {

    }

    @Override
    public void returnPayForWxInfo(BaseDataListBean bean) {

    }

    @Override
    public void returnPayMealsInfo(BaseWordListBean bean) {

    }

    @Override
    public void returnLoginOffMemberInfo(BaseDataListBean bean) {

    }

    @Override
    public void returnPayStatusInfo(BaseDataListBean bean) {
        // A switch of "0" hides the member row and sets MyApplication.openVip to 0. Any other
        // value shows the row and sets it to 1.
        if (bean.getData().getPaySwitch().equals("0")){
            payStatus = bean.getData().getPaySwitch();
            MyApplication.openVip = 0;
            llVip.setVisibility(View.GONE);
        }else{
            payStatus = bean.getData().getPaySwitch();
            llVip.setVisibility(View.VISIBLE);
            MyApplication.openVip = 1;
            // Covers the case where user info arrived first: vipExpirationTime was stored then and
            // is displayed now.
            if (vipExpirationTime != null && payStatus.equals("1")){
                tvUserDesc.setText("会员到期时间："+vipExpirationTime);
            }
        }

        // Any value other than "0" turns the payment method on, and the same holds for the WeChat
        // switch below.
        if (bean.getData().getAliSwitch().equals("0")){
            MyApplication.aliSwitch = false;
        }else {
            MyApplication.aliSwitch = true;
        }

        if (bean.getData().getWxSwitch().equals("0")){
            MyApplication.wxSwitch = false;
        }else {
            MyApplication.wxSwitch = true;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Writes the bitmap as PNG into the public DCIM folder. A null bitmap or a failed write
     * returns "". With isUpdMedia the name is "qrcode" plus a 14-digit yyyyMMddHHmmss stamp and
     * the file is announced to the media scanner; otherwise the fixed "qrcode.png" is overwritten
     * each time.
     */
    public String savePic(Bitmap bmp, boolean isUpdMedia) {
        if (bmp == null) return ("");
        Date now = new Date();
        // Locale.US keeps the stamp in ASCII digits whatever the device locale is, so file names
        // keep the same 14-character form.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String sDate = formatter.format(now);
        String strFileName;
        if (isUpdMedia) {
            strFileName = "qrcode" + sDate + ".png";
        } else {
            strFileName = "qrcode.png";
        }
        String strPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        File path = new File(strPath);
        // If the folder cannot be created, opening the stream below throws, and savePic returns
        // "".
        if (!path.isDirectory()) {
            try {
                path.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String strFile = path + "/" + strFileName;
        // A failed open or write returns "", and the file is not announced to the media scanner.
        try (FileOutputStream fout = new FileOutputStream(strFile)) {
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, fout)) {
                return "";
            }
            fout.flush();
        } catch (IOException e) {
            return "";
        }
        if (isUpdMedia) {
            Uri uri = Uri.fromFile(new File(strFile));
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
        return strFile;
    }

    @Override
    public void onStart() {
        super.onStart();
        // refresh runs on every start. When memory has lost the token, it is first restored from
        // preferences.
        if (!MyApplication.access_token.equals("")) {
            refresh();
        } else {
            if (!PreferenceUtils.getString(MyApplication.context, "token", "").equals("")) {
                MyApplication.access_token = PreferenceUtils.getString(MyApplication.context, "token", "");
                refresh();
            } else {
                // With no token in memory or preferences, refresh sets the logged-out labels and
                // returns before sending any request. The next lines set the same state again.
                refresh();
                MyApplication.access_token = "";
                tvUsername.setText("立即登录");
                tvUserDesc.setText("乐在棋中，棋乐无穷。");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void refresh() {
        // With no token there is no request at all, so the payment switches are not fetched
        // either, and the member row keeps the visibility it already had.
        if (MyApplication.access_token.equals("")) {
            tvUsername.setText("立即登录");
            tvUserDesc.setText("乐在棋中，棋乐无穷。");
            PreferenceUtils.putString(MyApplication.context, "token", "");
            return;
        }
        strMap = "";
        // Cleared before the request so that returnPayStatusInfo cannot show an expiry from an
        // earlier user-info answer.
        vipExpirationTime = null;
        HashMap<String, Object> map = new HashMap<>();
        map.put("app_sso_token", MyApplication.access_token);
        mPresenter.getUserInformationInfo(map);

        strMap = "";
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            // GET_META_DATA is needed for metaData to be filled. If the manifest has no meta-data,
            // metaData is null, the exception is swallowed, and no pay-status request is sent.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                return;
            }
            String channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
            // Without a channel value the pay switches are not requested, so the member row and
            // the MyApplication switches keep their last values.
            if (channel != null){
                HashMap<String, Object> payParams = new HashMap<>();
                payParams.put("appCode", AppConstant.APP_CODE);
                payParams.put("channelAbbreviation", channel);
                payParams.put("appVersionCode", AppUtils.getAppVersionCode());
                mPresenter.getPayStatusInfo(payParams);
            }
        } catch (Exception e) {
        }
    }
}
