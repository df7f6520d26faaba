/*
 * Reads a page title and an address from the starting intent, shows the title in the header, and
 * loads the address into a WebView. The WebView gets file access only when
 * PhotoTextLocalRepository classes the address as local, and the back icon just finishes the
 * activity.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jaydenxiao.common.base.BaseActivity;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.data.PhotoTextLocalRepository;

/**
 * Shows one tutorial page. Started by ChessH5ListActivity with the extras "title" and "url".
 */
public class WebDetailsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_details;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        // Without a title extra, both the window title and the header text keep their layout
        // defaults.
        if (title != null) {
            setTitle(title);
            ((TextView) findViewById(R.id.tv_web_details_title)).setText(title);
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        WebView web = findViewById(R.id.web_details);
        // A plain WebViewClient keeps followed links inside this WebView rather than handing them
        // to a browser app.
        web.setWebViewClient(new WebViewClient());
        // Asset pages are files; remote pages get no file access.
        web.getSettings().setAllowFileAccess(PhotoTextLocalRepository.isLocalUrl(url));
        if (url != null) {
            web.loadUrl(url);
        }
    }
}
