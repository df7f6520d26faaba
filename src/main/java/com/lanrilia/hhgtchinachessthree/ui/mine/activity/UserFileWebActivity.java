/*
 * Loads the bundled user agreement page into a WebView, with a back button that closes the screen.
 */
package com.lanrilia.hhgtchinachessthree.ui.mine.activity;

import android.webkit.WebView;

import com.jaydenxiao.common.base.BaseActivity;
import com.lanrilia.hhgtchinachessthree.R;

/**
 * The user agreement, shipped as an asset page.
 */
public class UserFileWebActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_file_web;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        WebView web = findViewById(R.id.web_user_file);
        web.getSettings().setAllowFileAccess(true);
        web.loadUrl("file:///android_asset/user_agreement.html");
    }
}
