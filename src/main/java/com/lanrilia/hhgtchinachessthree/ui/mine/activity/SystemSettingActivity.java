/*
 * Shows the total size of the cache folders, a row that clears them, and the app's version name.
 * Sizing and clearing go through DataCleanManager, and the size label is re-read after each clear.
 */
package com.lanrilia.hhgtchinachessthree.ui.mine.activity;

import android.widget.TextView;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.utils.DataCleanManager;

/**
 * Cache size with a clear row, and the app version.
 */
public class SystemSettingActivity extends BaseActivity {

    private TextView tvCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_setting;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        tvCache = findViewById(R.id.tv_setting_cache);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_setting_clear_cache).setOnClickListener(v -> {
            try {
                // Any exception from clearing is swallowed; the size is re-read and the success
                // toast shown either way.
                DataCleanManager.clearAllCache(this);
            } catch (Exception ignored) {
            }
            showCacheSize();
            ToastUitl.showShort("清除成功");
        });
        showCacheSize();
        // If the package info cannot be read, the label shows the prefix followed by an empty
        // version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        ((TextView) findViewById(R.id.tv_setting_version)).setText("版本 " + version);
    }

    private void showCacheSize() {
        try {
            // getTotalCacheSize declares Exception; on any failure the label shows "0K" instead.
            tvCache.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            tvCache.setText("0K");
        }
    }
}
