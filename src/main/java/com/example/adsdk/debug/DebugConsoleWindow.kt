/*
 * Builds a scrolling text overlay from TimberTree.recentLog and attaches it to the bottom of an
 * activity's decor view. show always removes the previous overlay first, so at most one overlay is
 * tracked at a time. The text is a snapshot taken when show runs and is not refreshed afterwards.
 */
package com.example.adsdk.debug

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import com.example.adsdk.AdSdk
import com.example.adsdk.TimberTree
import java.lang.ref.WeakReference

/**
 * 调试日志浮层：在当前页面的 DecorView 上叠加一块半透明区域，显示 TimberTree 保留的最近日志。
 * A decor overlay needs no overlay permission. For a non-Activity context the last tracked
 * activity is used; with none the call does nothing.
 */
object DebugConsoleWindow {
    /**
     * Weak, so a closed activity's overlay can be collected; hide then finds null and only clears
     * the field.
     */
    private var overlayWeak: WeakReference<ScrollView>? = null

    fun show(context: Context, visible: Boolean) {
        // Runs before the visible test, so show(context, false) acts as a plain hide.
        hide()
        if (!visible) return
        val activity = context as? Activity ?: AdSdk.currentActivityWeak?.get() ?: return
        val text = TextView(activity).apply {
            text = TimberTree.recentLog()
            textSize = 10f
            setTextColor(Color.GREEN)
        }
        val overlay = ScrollView(activity).apply {
            setBackgroundColor(Color.argb(160, 0, 0, 0))
            addView(text)
            // Posted so the scroll happens after layout, when the text height is known, leaving
            // the newest line in view.
            post { fullScroll(ScrollView.FOCUS_DOWN) }
        }
        // One third of the screen height; for example, 2400 px gives an 800 px overlay.
        val height = activity.resources.displayMetrics.heightPixels / 3
        (activity.window.decorView as ViewGroup).addView(
            overlay,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM)
        )
        overlayWeak = WeakReference(overlay)
    }

    private fun hide() {
        overlayWeak?.get()?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlayWeak = null
    }
}
