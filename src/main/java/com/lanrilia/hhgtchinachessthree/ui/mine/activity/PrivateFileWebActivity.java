/*
 * Loads the bundled privacy policy page into a WebView, with a back button that closes the screen.
 */
package com.lanrilia.hhgtchinachessthree.ui.mine.activity;

import android.webkit.WebView;

import com.jaydenxiao.common.base.BaseActivity;
import com.lanrilia.hhgtchinachessthree.R;

/**
 * The privacy policy, shipped as an asset page.
 */
public class PrivateFileWebActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_private_file_web;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        WebView web = findViewById(R.id.web_private_file);
        web.getSettings().setAllowFileAccess(true);
        web.loadUrl("file:///android_asset/privacy_policy.html");
    }
}
