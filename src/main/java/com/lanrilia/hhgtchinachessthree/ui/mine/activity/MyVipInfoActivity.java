/*
 * Shows the signed-in user's phone, member state and VIP expiry. initView sends the current access
 * token with the app code. returnUserInformationInfo fills the three labels from the reply's data
 * object, or toasts the server message when the code is not "200" or data is missing.
 */
package com.lanrilia.hhgtchinachessthree.ui.mine.activity;

import android.widget.TextView;

import com.jaydenxiao.common.commonutils.ToastUitl;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.global.AppConstant;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.mine.model.UserModel;
import com.lanrilia.hhgtchinachessthree.ui.mine.presenter.UserPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Member state of the signed-in user, read fresh from the user-info reply.
 */
public class MyVipInfoActivity extends BaseUserActivity<UserPresenter, UserModel> {

    private TextView tvPhone;
    private TextView tvState;
    private TextView tvExpiry;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_vip_info;
    }

    @Override
    public void initView() {
        tvPhone = findViewById(R.id.tv_vip_info_phone);
        tvState = findViewById(R.id.tv_vip_info_state);
        tvExpiry = findViewById(R.id.tv_vip_info_expiry);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        Map<String, Object> map = new HashMap<>();
        // The token is read once, when the screen opens, so a sign-in made after that is not used
        // until the screen is reopened.
        map.put("app_sso_token", MyApplication.access_token);
        map.put("appCode", AppConstant.APP_CODE);
        mPresenter.getUserInformationInfo(map);
    }

    @Override
    public void returnUserInformationInfo(BaseDataListBean bean) {
        if (!"200".equals(bean.getCode()) || bean.getData() == null) {
            ToastUitl.showShort(bean.getMsg());
            return;
        }
        BaseDataListBean.DataBean data = bean.getData();
        tvPhone.setText("手机号：" + data.getPhonenumber());
        // Only a memberFlag of exactly 1 shows as a member; 0 or any other value shows as
        // non-member.
        tvState.setText("会员状态：" + (data.getMemberFlag() == 1 ? "会员" : "非会员"));
        String expiry = data.getVipExpirationTime();
        // A null or empty expiry shows a dash rather than leaving the label blank after its
        // prefix.
        tvExpiry.setText("到期时间：" + (expiry == null || expiry.isEmpty() ? "—" : expiry));
    }
}
