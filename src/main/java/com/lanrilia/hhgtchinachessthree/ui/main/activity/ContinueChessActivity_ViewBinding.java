/*
 * Binds ContinueChessActivity's title TextView, its grid RecyclerView and its back button from the
 * activity's window. Back clicks go to clickBack through ButterKnife's debouncing listener, which
 * ignores repeat clicks while one is still being handled. unbind reverses all three bindings.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilia.hhgtchinachessthree.R;

public class ContinueChessActivity_ViewBinding implements Unbinder {
    private ContinueChessActivity target;

    private View view7f0a0197;

    public ContinueChessActivity_ViewBinding(ContinueChessActivity target) {
        // Uses the decor view as the search root, so every id must be inside the activity's
        // window; a missing required id throws during construction.
        this(target, target.getWindow().getDecorView());
    }

    public ContinueChessActivity_ViewBinding(final ContinueChessActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_type_title, "field 'tvTitle'", TextView.class);
        target.rvChess = Utils.findRequiredViewAsType(source, R.id.rv_activity_continue_chess, "field 'rvChess'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        // view7f0a0197 holds the back button only so unbind can detach its listener.
        view7f0a0197 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        ContinueChessActivity target = this.target;
        // target is cleared immediately after this guard, so a repeat unbind throws rather than
        // nulling fields on a released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields drops the activity's references to views that belong to the
        // window.
        target.tvTitle = null;
        target.rvChess = null;

        view7f0a0197.setOnClickListener(null);
        view7f0a0197 = null;
    }
}
