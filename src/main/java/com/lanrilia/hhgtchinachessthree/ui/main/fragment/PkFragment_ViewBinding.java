/*
 * Attaches five click listeners to PkFragment's view tree, two of which call clickGame, and stores
 * the start button in the fragment's btnStart field. unbind reverses both steps and throws if it
 * is called twice.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilia.hhgtchinachessthree.R;

public class PkFragment_ViewBinding implements Unbinder {
    private PkFragment target;

    /**
     * These views are kept only so unbind can remove their listeners; startButtonView and
     * target.btnStart refer to the same view.
     */
    private View startButtonView;
    private View startOneView;
    private View startTwoView;
    private View startFourView;
    private View startThreeView;

    public PkFragment_ViewBinding(final PkFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source, naming the field and method in
        // its message, so a layout change that drops a view fails as soon as binding runs.
        view = Utils.findRequiredView(source, R.id.btn_fragment_pk_start, "field 'btnStart' and method 'clickGame'");
        target.btnStart = Utils.castView(view, R.id.btn_fragment_pk_start, "field 'btnStart'", Button.class);
        startButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGame();
            }
        });
        // A second view on the same handler: a tap on either the button or this image writes "0"
        // and opens the splash screen.
        view = Utils.findRequiredView(source, R.id.iv_fragment_pk_start_one, "method 'clickGame'");
        startOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGame();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fragment_pk_start_two, "method 'clickGameTwo'");
        startTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGameTwo();
            }
        });
        // Field names follow the ids rather than the call order, so startFourView leads to
        // clickRank and startThreeView to clickGameThree.
        view = Utils.findRequiredView(source, R.id.iv_fragment_pk_start_four, "method 'clickRank'");
        startFourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRank();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fragment_pk_start_three, "method 'clickGameThree'");
        startThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGameThree();
            }
        });
    }


    @Override
    public void unbind() {
        PkFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only btnStart is a fragment field; the other four views are released through this class
        // alone.
        target.btnStart = null;

        startButtonView.setOnClickListener(null);
        startButtonView = null;
        startOneView.setOnClickListener(null);
        startOneView = null;
        startTwoView.setOnClickListener(null);
        startTwoView = null;
        startFourView.setOnClickListener(null);
        startFourView = null;
        startThreeView.setOnClickListener(null);
        startThreeView = null;
    }
}
