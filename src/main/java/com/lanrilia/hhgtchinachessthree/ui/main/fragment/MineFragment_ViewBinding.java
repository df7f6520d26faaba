/*
 * Connects the views of a MineFragment layout to the fragment: the constructor looks up each
 * required view under the given root, stores seven of them in the fragment's fields and attaches
 * ten click listeners that forward to fragment methods. The clicked views are also kept here so
 * that unbind can later detach every listener and null the fragment's fields. The constructor runs
 * once the layout exists, and unbind may run at most once afterwards, since a second call throws.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.widget.ImageViewPlus;

/**
 * Holds the fragment only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    /**
     * Each of these ten views gets a listener in the constructor and is stored only so unbind can
     * remove it.
     */
    private View llRecommendView;
    private View usernameView;
    private View headLogoView;
    private View vipView;
    private View contactView;
    private View historyView;
    private View collectView;
    private View systemView;
    private View informationView;
    private View userWebView;

    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException naming the quoted field and method if
        // the id is absent from source, so a layout without this view fails at bind time rather
        // than on first click.
        view = Utils.findRequiredView(source, R.id.ll_mine_recommend, "field 'llRecommend' and method 'showQuestion'");
        // castView throws if the view is not a LinearLayout; the fragment's field cannot be
        // private because it is assigned from this class.
        target.llRecommend = Utils.castView(view, R.id.ll_mine_recommend, "field 'llRecommend'", LinearLayout.class);
        llRecommendView = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it,
        // and that flag is shared by every such listener, so a fast double tap calls showQuestion
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showQuestion();
            }
        });
        // The username text and the head logo below both lead to login, but through different
        // methods: enterLogin1 here and enterLogin there.
        view = Utils.findRequiredView(source, R.id.tv_fragment_mine_username, "field 'tvUsername' and method 'enterLogin1'");
        target.tvUsername = Utils.castView(view, R.id.tv_fragment_mine_username, "field 'tvUsername'", TextView.class);
        usernameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterLogin1();
            }
        });
        // tvUserDesc, and tvVersion below, are bound as fields only and get no click listener, so
        // unbind has no view of theirs to release.
        target.tvUserDesc = Utils.findRequiredViewAsType(source, R.id.tv_fragment_mine_desc, "field 'tvUserDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_plus_fragment_mine_head_logo, "field 'ivHeadLogo' and method 'enterLogin'");
        target.ivHeadLogo = Utils.castView(view, R.id.iv_plus_fragment_mine_head_logo, "field 'ivHeadLogo'", ImageViewPlus.class);
        headLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterLogin();
            }
        });
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_fragment_mine_version, "field 'tvVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_mine_private_vip, "field 'llVip' and method 'showVip'");
        target.llVip = Utils.castView(view, R.id.ll_mine_private_vip, "field 'llVip'", LinearLayout.class);
        vipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showVip();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mine_contact_qrcode, "field 'llContact' and method 'showContact'");
        target.llContact = Utils.castView(view, R.id.ll_mine_contact_qrcode, "field 'llContact'", LinearLayout.class);
        contactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showContact();
            }
        });
        // From here on the views are needed only for their clicks; no fragment field is set, so
        // each found view is kept only in this class.
        view = Utils.findRequiredView(source, R.id.ll_mine_private_history, "method 'enterHistory'");
        historyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterHistory();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mine_private_collect, "method 'enterCollect'");
        collectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterCollect();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_fragment_mine_system, "method 'showSystem'");
        systemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSystem();
            }
        });
        // Ids and methods do not pair by name: ll_mine_private_web calls enterInformation,
        // ll_mine_user_web calls enterRecommend, and ll_mine_recommend above calls showQuestion.
        view = Utils.findRequiredView(source, R.id.ll_mine_private_web, "method 'enterInformation'");
        informationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterInformation();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mine_user_web, "method 'enterRecommend'");
        userWebView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterRecommend();
            }
        });
    }


    @Override
    public void unbind() {
        MineFragment target = this.target;
        // Copying target into a local first lets this null check reject a second unbind before
        // anything is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the seven fields set in the constructor; the fragment must not use them after
        // unbind.
        target.llRecommend = null;
        target.tvUsername = null;
        target.tvUserDesc = null;
        target.ivHeadLogo = null;
        target.tvVersion = null;
        target.llVip = null;
        target.llContact = null;

        // Removing each listener also drops the anonymous class's reference to the fragment, so a
        // view that outlives this binding can no longer call into it.
        llRecommendView.setOnClickListener(null);
        llRecommendView = null;
        usernameView.setOnClickListener(null);
        usernameView = null;
        headLogoView.setOnClickListener(null);
        headLogoView = null;
        vipView.setOnClickListener(null);
        vipView = null;
        contactView.setOnClickListener(null);
        contactView = null;
        historyView.setOnClickListener(null);
        historyView = null;
        collectView.setOnClickListener(null);
        collectView = null;
        systemView.setOnClickListener(null);
        systemView = null;
        informationView.setOnClickListener(null);
        informationView = null;
        userWebView.setOnClickListener(null);
        userWebView = null;
    }
}
