/*
 * Builds a tabbed screen. initView creates the tab fragments, or recovers them by tag, shows the
 * first one, and ties each button to selectTab. It then either reports the install or first asks
 * for privacy consent. selectTab swaps visibility with a hide/show transaction, and updateTabs
 * restyles the buttons from the shared index current. Presenter results come back through the
 * HomeContract.View callbacks.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.global.AppConstant;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.HomeContract;
import com.lanrilia.hhgtchinachessthree.ui.main.fragment.HotVideoFragment;
import com.lanrilia.hhgtchinachessthree.ui.main.fragment.MineFragment;
import com.lanrilia.hhgtchinachessthree.ui.main.fragment.PkFragment;
import com.lanrilia.hhgtchinachessthree.ui.main.fragment.PowerPointFragment;
import com.lanrilia.hhgtchinachessthree.ui.main.fragment.WordFragment;
import com.lanrilia.hhgtchinachessthree.ui.main.model.HomeModel;
import com.lanrilia.hhgtchinachessthree.ui.main.presenter.HomePresenter;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.PrivateFileWebActivity;
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.UserFileWebActivity;
import com.lanrilia.hhgtchinachessthree.utils.AppUtils;
import com.lanrilia.hhgtchinachessthree.utils.ChannelUtil;
import com.lanrilia.hhgtchinachessthree.utils.PreferenceUtils;
import com.lanrilia.hhgtchinachessthree.utils.ad.ChessAds;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the five tabs. Every fragment is added once and only shown or hidden, so each keeps its
 * state and refreshes itself in onHiddenChanged.
 */
public class MainActivity extends BaseActivity<HomePresenter, HomeModel> implements HomeContract.View {

    // Misspelt on purpose: ChessAds reads the same key.
    public static final String PRIVACY_AGREED_KEY = "frist_enter_main_private_agree";

    /**
     * Position i ties button i to newTab(i) and the tag "main_tab_" + i, so reordering needs
     * newTab changed in step.
     */
    private static final int[] TAB_IDS = {R.id.tv_main_tab_home, R.id.tv_main_tab_type,
            R.id.tv_main_tab_pk, R.id.tv_main_tab_video, R.id.tv_main_tab_mine};

    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * Index of the visible tab; selectTab hides fragments[current], so it must match the shown
     * fragment.
     */
    private int current;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        FragmentManager fm = getSupportFragmentManager();
        // All adds and show/hide calls go into one transaction.
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            // After a recreation the fragment manager already holds the tabs.
            fragments[i] = fm.findFragmentByTag("main_tab_" + i);
            if (fragments[i] == null) {
                fragments[i] = newTab(i);
                ft.add(R.id.fl_main_container, fragments[i], "main_tab_" + i);
            }
            // Recovered fragments are also reset to first-shown, rest-hidden, so setting current
            // to 0 below matches the screen.
            if (i == 0) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> selectTab(index));
        }
        // Runs the transaction at once, so the fragments are attached before updateTabs and any
        // tab click.
        ft.commitNow();
        current = 0;
        updateTabs();

        // The flag is written by the dialog's agree button, so later launches skip the dialog.
        if (PreferenceUtils.getBoolean(this, PRIVACY_AGREED_KEY, false)) {
            reportApplication();
        } else {
            showPrivacyDialog();
        }
    }

    private Fragment newTab(int index) {
        // Index 4, and any other value, falls to MineFragment.
        switch (index) {
            case 0:
                return new WordFragment();
            case 1:
                return new HotVideoFragment();
            case 2:
                return new PkFragment();
            case 3:
                return new PowerPointFragment();
            default:
                return new MineFragment();
        }
    }

    private void selectTab(int index) {
        // Re-tapping the current tab does nothing, which avoids hiding and showing the same
        // fragment.
        if (index == current) {
            return;
        }
        // Committed synchronously, so current and the button styles change only after the swap has
        // taken effect.
        getSupportFragmentManager().beginTransaction()
                .hide(fragments[current])
                .show(fragments[index])
                .commitNow();
        current = index;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // The selected tab gets the white background; all others get gray.
            findViewById(TAB_IDS[i]).setBackgroundResource(i == current
                    ? R.drawable.bg_button_white_confirm : R.drawable.bg_button_gray_three_confirm);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ChessAds.INSTANCE.onMainResumed(this);
    }

    /**
     * Asked until the user agrees; declining closes the app. The two titles in the message open
     * the policy pages.
     */
    private void showPrivacyDialog() {
        // The message is plain text with the two link labels appended in between.
        SpannableStringBuilder text = new SpannableStringBuilder("感谢使用中国经典象棋！请您仔细阅读并同意");
        appendLink(text, "《隐私政策》", PrivateFileWebActivity.class);
        text.append("和");
        appendLink(text, "《用户协议》", UserFileWebActivity.class);
        text.append("后开始使用。");
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("隐私政策和用户协议")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> {
                    PreferenceUtils.putBoolean(this, PRIVACY_AGREED_KEY, true);
                    reportApplication();
                })
                .setNegativeButton("不同意", (d, which) -> finish())
                .create();
        dialog.show();
        // Set after show(), since the message view exists only then. Without a movement method the
        // ClickableSpans ignore taps.
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void appendLink(SpannableStringBuilder text, String label, Class<?> target) {
        // The span covers exactly the label just appended. EXCLUSIVE_EXCLUSIVE keeps text appended
        // later out of the link.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(MainActivity.this, target));
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Sent only after the privacy agreement, so nothing about the install leaves the device before.
     */
    private void reportApplication() {
        // Two separate requests with their own maps; both carry the app code and the installed
        // version code.
        Map<String, Object> map = new HashMap<>();
        map.put("appCode", AppConstant.APP_CODE);
        map.put("channelAbbreviation", ChannelUtil.getChannel(getApplication()));
        map.put("appVersionCode", AppUtils.getAppVersionCode());
        mPresenter.putApplicationInfo(map);

        Map<String, Object> update = new HashMap<>();
        update.put("appCode", AppConstant.APP_CODE);
        update.put("appVersionCode", AppUtils.getAppVersionCode());
        mPresenter.getAppUpdateInfo(update);
    }

    @Override
    public void returnApplicationInfo(BaseWordListBean bean) {

    }

    @Override
    public void returnAppUpdateInfo(BaseDataListBean bean) {
        // Notifies only when the code is "200", data is present, and the server's versionCode is
        // above the installed one.
        if ("200".equals(bean.getCode()) && bean.getData() != null
                && bean.getData().getVersionCode() > AppUtils.getAppVersionCode()) {
            ToastUitl.showShort("发现新版本 " + bean.getData().getVersionName());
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

    }
}
