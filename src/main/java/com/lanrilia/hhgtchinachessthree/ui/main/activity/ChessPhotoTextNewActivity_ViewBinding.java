/*
 * Connects ChessPhotoTextNewActivity to its layout. The constructor stores the RecyclerView found
 * under rv_fragment_model into rvHot and makes the back button call clickBack. unbind later clears
 * that field and detaches the button's listener. Each binding can be unbound once; a second call
 * throws.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilia.hhgtchinachessthree.R;

public class ChessPhotoTextNewActivity_ViewBinding implements Unbinder {
    private ChessPhotoTextNewActivity target;

    private View view7f0a0197;

    /**
     * Searches the window's decor view, so both ids must be somewhere in the activity's window; a
     * required lookup throws if its id is absent.
     */
    public ChessPhotoTextNewActivity_ViewBinding(ChessPhotoTextNewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChessPhotoTextNewActivity_ViewBinding(final ChessPhotoTextNewActivity target, View source) {
        this.target = target;

        View view;
        target.rvHot = Utils.findRequiredViewAsType(source, R.id.rv_fragment_model, "field 'rvHot'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        // The back button is stored only so unbind can remove its listener later.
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
        ChessPhotoTextNewActivity target = this.target;
        // target is nulled right after this check, so calling unbind a second time fails here
        // instead of writing to released fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvHot = null;

        view7f0a0197.setOnClickListener(null);
        view7f0a0197 = null;
    }
}
