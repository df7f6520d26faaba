/*
 * Signs the user in by phone and password. login checks both fields and sends them with the app
 * code through the presenter. returnLoginInfo then stores the returned token and closes the
 * screen. A rejected reply, or one with no token, leaves the screen open and toasts the server
 * message.
 */
package com.lanrilia.hhgtchinachessthree.ui.mine.activity;

import android.widget.EditText;

import com.jaydenxiao.common.commonutils.ToastUitl;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.global.AppConstant;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.mine.model.UserModel;
import com.lanrilia.hhgtchinachessthree.ui.mine.presenter.UserPresenter;
import com.lanrilia.hhgtchinachessthree.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in. The token goes to MyApplication.access_token and the "token" preference; closing the
 * screen lets MineFragment.onStart load the user info with it.
 */
public class LoginActivity extends BaseUserActivity<UserPresenter, UserModel> {

    private EditText etPhone;
    private EditText etPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        etPhone = findViewById(R.id.et_login_phone);
        etPassword = findViewById(R.id.et_login_password);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        // The phone is trimmed but the password is sent as typed, so spaces inside or around a
        // password count.
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString();
        // No request goes out unless both fields are non-empty; a blank field only raises a toast.
        if (phone.isEmpty() || password.isEmpty()) {
            ToastUitl.showShort("请输入手机号和密码");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("phonenumber", phone);
        map.put("password", password);
        map.put("appCode", AppConstant.APP_CODE);
        mPresenter.getLoginInfo(map);
    }

    @Override
    public void returnLoginInfo(BaseDataListBean bean) {
        // A token is required on top of code "200" and data, so a success reply with no token
        // counts as failure and nothing is stored.
        if ("200".equals(bean.getCode()) && bean.getData() != null && bean.getData().getToken() != null) {
            String token = bean.getData().getToken();
            // The static field serves the running process and the preference keeps the token for
            // later launches. Both are written before finish() closes the screen.
            MyApplication.access_token = token;
            PreferenceUtils.putString(this, "token", token);
            ToastUitl.showShort("登录成功");
            finish();
        } else {
            ToastUitl.showShort(bean.getMsg());
        }
    }
}
