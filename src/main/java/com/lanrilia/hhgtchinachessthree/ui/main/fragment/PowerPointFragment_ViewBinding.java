/*
 * Looks up the required RecyclerView under the source view and stores it in
 * PowerPointFragment.rvHot; unbind clears that field and throws if it is called a second time.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrilia.hhgtchinachessthree.R;

public class PowerPointFragment_ViewBinding implements Unbinder {
    private PowerPointFragment target;

    public PowerPointFragment_ViewBinding(PowerPointFragment target, View source) {
        this.target = target;

        // No listener is attached, so unbind has nothing to remove beyond this field.
        target.rvHot = Utils.findRequiredViewAsType(source, R.id.rv_fragment_model, "field 'rvHot'", RecyclerView.class);
    }


    @Override
    public void unbind() {
        PowerPointFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvHot = null;
    }
}
