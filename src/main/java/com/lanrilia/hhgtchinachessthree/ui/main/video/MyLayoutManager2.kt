/*
 * Lays out a RecyclerView that snaps one page at a time through a PagerSnapHelper and reports page
 * changes to an OnViewPagerListener. Being attached to a window registers the manager as its own
 * child attach listener and attaches the snap helper. scrollVerticallyBy records the latest dy so
 * that detach callbacks can report a direction. When scrolling settles to idle, the snapped page
 * is reported as selected.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.video

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * RECYCLERVIEW VIDEO PLAY VERTICAL
 */

class MyLayoutManager2 : LinearLayoutManager, RecyclerView.OnChildAttachStateChangeListener {

    var viewPagerListener: OnViewPagerListener? = null
    var pagerSpaner: PagerSnapHelper? = null
    /**
     * Last dy passed to scrollVerticallyBy; it stays 0 until the first scroll, so a detach before
     * any scroll reports false.
     */
    var diffY = 0

    constructor(context: Context) : super(context) {
        pagerSpaner = PagerSnapHelper()
    }

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    ) {
        pagerSpaner = PagerSnapHelper()
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // Removed first, so a RecyclerView attached again keeps a single registration.
        view.removeOnChildAttachStateChangeListener(this)
        view.addOnChildAttachStateChangeListener(this)
        pagerSpaner!!.attachToRecyclerView(view)
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        val position: Int = getPosition(view)
        // Direction comes only from the sign of the last step, e.g. dy = 12 gives
        // onPageRelease(true, position), while a dy of 0 or less gives false.
        if (diffY > 0) {
            viewPagerListener?.onPageRelease(true, position)
        } else {
            viewPagerListener?.onPageRelease(false, position)
        }
    }

    override fun onChildViewAttachedToWindow(view: View) {
        val position: Int = getPosition(view)
        // Only position 0 is reported on attach, each time it attaches, with false as the flag;
        // later pages are reported only when scrolling settles.
        if (position == 0) {
            viewPagerListener?.onPageSelected(position, false)
        }
    }

    override fun onScrollStateChanged(state: Int) {
        // If no view is snapped, the !! throws and nothing is reported.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            try {
                val view = pagerSpaner!!.findSnapView(this)!!
                val position = getPosition(view)
                // The flag is true only for the last adapter item, e.g. with 5 items, snapping to
                // position 4 passes true.
                viewPagerListener?.onPageSelected(position, position == itemCount - 1)
            } catch (e: Exception) {
                // 没有吸附的视图时忽略
            }

        }
        super.onScrollStateChanged(state)
    }


    fun setOnViewPagerListener(listener: OnViewPagerListener) {
        this.viewPagerListener = listener
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        diffY = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

}
