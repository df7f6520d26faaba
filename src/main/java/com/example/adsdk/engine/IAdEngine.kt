/*
 * Declares the contract an ad backend implements: start sets it up for an app id and reports
 * success with a message, and each show method presents one ad format for a code id and reports
 * the outcome through AdShowCallback.
 */
package com.example.adsdk.engine

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.example.adsdk.callback.AdShowCallback

interface IAdEngine {
    fun start(context: Context, appId: String, callback: (success: Boolean, message: String) -> Unit)
    fun showSplashAd(activity: Activity, container: ViewGroup, codeId: String, description: String, callback: AdShowCallback)
    fun showInterstitialAd(
        activity: Activity, codeId: String, description: String, callback: AdShowCallback,
        canShow: () -> Boolean, onDisplayed: () -> Unit, onClosed: () -> Unit
    )
    fun showRewardVideoAd(activity: Activity, codeId: String, description: String, callback: AdShowCallback)

    /** 带展示开始回调的激励视频（默认忽略 [onShowStarted]，仅走常规流程） */
    fun showRewardVideoAd(
        activity: Activity,
        codeId: String,
        description: String,
        callback: AdShowCallback,
        onShowStarted: () -> Unit
    ) {
        // Engines that don't override this overload never call onShowStarted, because the call
        // falls through to the four-argument version.
        showRewardVideoAd(activity, codeId, description, callback)
    }

    fun showBannerAd(activity: Activity, container: ViewGroup, codeId: String, description: String, callback: AdShowCallback)
}
