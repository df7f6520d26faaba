/*
 * Works out banner sizes for a container, caps how tall the shown banner may get, collapses the
 * container, builds layout params that match the parent's type, and can hold work until the
 * container has a real width. Until layout has happened, a container's width is 0, so the sizing
 * methods use the screen width instead. runAfterWidthReady is the way to wait for the measured
 * width.
 */
package com.example.adsdk.util

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

internal object BannerSizeHelper {

    data class BannerSize(
        val widthPx: Int,
        val heightPx: Int,
        val widthDp: Float,
        val heightDp: Float
    )

    /** 自渲染请求高度（dp）。 */
    private const val SELF_RENDER_HEIGHT_DP = 340

    /**
     * Width is the container's measured width, or the screen width before layout. Height is a
     * fixed 340 dp in pixels: at density 2.75 that is (340*2.75).toInt() = 935 px. widthDp divides
     * back, so 1080 px gives about 392.7 dp.
     */
    fun resolveRequestSize(container: ViewGroup): BannerSize {
        val density = container.resources.displayMetrics.density
        val widthPx = container.width.takeIf { it > 0 } ?: container.resources.displayMetrics.widthPixels
        return BannerSize(
            widthPx = widthPx,
            heightPx = (SELF_RENDER_HEIGHT_DP * density).toInt(),
            widthDp = widthPx / density,
            heightDp = 0f
        )
    }

    /** 限制展示高度不超过容器宽度的一半，超出时同时压低子 View 与容器高度。 */
    fun limitDisplayHeight(container: ViewGroup, child: View) {
        // The cap is half the container width, or half the screen width before layout. A 1080 px
        // wide container caps at 540 px.
        val maxHeight = (container.width.takeIf { it > 0 } ?: container.resources.displayMetrics.widthPixels) / 2
        // Clipping hides any part of the child that spills past the lowered height.
        container.clipChildren = true
        container.clipToPadding = true
        // The listener runs on every layout of the child and is never removed. It acts only when
        // the child or the container is taller than the cap. It then sets both to exactly
        // maxHeight, so the next layout pass returns early.
        child.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            if (view.height <= maxHeight && container.height <= maxHeight) return@addOnLayoutChangeListener
            val childParams = view.layoutParams
            childParams.height = maxHeight
            view.layoutParams = childParams
            val containerParams = container.layoutParams
            containerParams.height = maxHeight
            container.layoutParams = containerParams
            container.requestLayout()
        }
    }

    /** 清空容器并将其高度收起为 0。 */
    fun collapse(container: ViewGroup) {
        container.removeAllViews()
        // When the container has no layout params, only its children are removed and its height is
        // left as it was.
        val params = container.layoutParams ?: return
        params.height = 0
        container.layoutParams = params
        container.requestLayout()
    }

    /**
     * Params of the parent's own type let the parent use them directly. Any other parent gets
     * MarginLayoutParams, so margins still work.
     */
    fun createChildLayoutParams(parent: ViewGroup, width: Int, height: Int): ViewGroup.LayoutParams {
        return when (parent) {
            is FrameLayout -> FrameLayout.LayoutParams(width, height)
            is LinearLayout -> LinearLayout.LayoutParams(width, height)
            is RelativeLayout -> RelativeLayout.LayoutParams(width, height)
            else -> ViewGroup.MarginLayoutParams(width, height)
        }
    }

    /**
     * If the container is already measured, the block runs at once. Otherwise it runs exactly
     * once, on the first global layout that reports a positive width.
     */
    fun runAfterWidthReady(container: ViewGroup, block: () -> Unit) {
        if (container.width > 0) {
            block()
            return
        }
        val observer = container.viewTreeObserver
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (container.width <= 0) return
                // The observer captured at registration can stop being alive. The listener is
                // removed from the container's current observer, and the captured one is used only
                // as a fallback.
                if (container.viewTreeObserver.isAlive) {
                    container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    observer.removeOnGlobalLayoutListener(this)
                }
                block()
            }
        })
    }
}
