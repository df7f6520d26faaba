package com.lanrilia.hhgtchinachessthree.ui.main.video;

/**
 * Page events of MyLayoutManager2's one-item-per-screen list.
 */
public interface OnViewPagerListener {

    void onInitComplete();

    /** isNext: the list was last scrolled towards later items. */
    void onPageRelease(boolean isNext, int position);

    /** isBottom: the selected page is the last one. */
    void onPageSelected(int position, boolean isBottom);
}
