/*
 * Connects WordFragment to its layout. The constructor finds the banner and grid and stores them
 * in the fragment's fields. It also hooks the four tiles to the fragment's click methods through
 * debouncing listeners, keeping each tile view so unbind can detach it. unbind clears all of this
 * and works only once.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilia.hhgtchinachessthree.R;
import com.youth.banner.Banner;

public class WordFragment_ViewBinding implements Unbinder {
    private WordFragment target;
    private View viewItemOne;
    private View viewItemTwo;
    private View viewItemThree;
    private View viewItemFour;

    public WordFragment_ViewBinding(WordFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, using the quoted description, if the id is missing or has
        // the wrong view type.
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        target.rvWord = Utils.findRequiredViewAsType(source, R.id.rv_fragment_word, "field 'rvWord'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_fragment_item_one, "method 'clickItemOne'");
        viewItemOne = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap starts the target
        // activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickItemOne();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fragment_item_two, "method 'clickItemTwo'");
        viewItemTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickItemTwo();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fragment_item_three, "method 'clickItemThree'");
        viewItemThree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickItemThree();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fragment_item_four, "method 'clickItemFour'");
        viewItemFour = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickItemFour();
            }
        });
    }

    @Override
    public void unbind() {
        WordFragment target = this.target;
        // A null target means unbind has already run, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields stops the fragment from holding views that are being destroyed.
        target.mBanner = null;
        target.rvWord = null;

        // Removing each listener drops the anonymous listener's reference to the fragment before
        // the tile view is released.
        viewItemOne.setOnClickListener(null);
        viewItemOne = null;
        viewItemTwo.setOnClickListener(null);
        viewItemTwo = null;
        viewItemThree.setOnClickListener(null);
        viewItemThree = null;
        viewItemFour.setOnClickListener(null);
        viewItemFour = null;
    }
}
