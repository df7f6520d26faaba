package com.example.adsdk

import android.widget.FrameLayout
import com.example.adsdk.callback.AdShowCallback

/**
 * 横幅广告内部回调封装器。
 *
 * 失败或跳过时清理 [container] 中的子 View，失败时上报错误数据，
 * 并把结果转发给上层回调。
 *
 * @param callback 上层传入的广告展示结果回调。
 * @param container 横幅广告容器，失败或跳过时清理其所有子 View。
 * @param codeId 广告代码/广告源标识，用于上报错误数据。
 * @param description 广告位描述标识，用于上报错误数据。
 */
class AdSdkBannerInnerCallback internal constructor(
    private val callback: AdShowCallback?,
    private val container: FrameLayout,
    private val codeId: String,
    private val description: String
) : AdShowCallback {
    /**
     * Success leaves the container as is; only failure and skip clear its child views.
     */
    override fun onSuccess() {
        callback?.onSuccess()
    }

    override fun onFailed(code: Int, msg: String) {
        // Views are cleared before reporting and forwarding, so the caller's onFailed sees an
        // empty container.
        container.removeAllViews()
        // 加载失败时上报错误数据
        AdSdk.reportFailure(codeId, description, code)
        callback?.onFailed(code, msg)
    }

    override fun onSkipped() {
        // 清理容器中可能留下的空白占位或残影
        container.removeAllViews()
        callback?.onSkipped()
    }
}
