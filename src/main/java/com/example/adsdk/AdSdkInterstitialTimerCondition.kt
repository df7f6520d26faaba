/*
 * Checked against live AdSdk state on every invoke.
 */
package com.example.adsdk

import android.app.Activity

// 定时插屏展示条件：代际未变、定时页仍为该页，且该页在前台或已有定时插屏正在展示，并且页面未 finishing、未销毁
internal class AdSdkInterstitialTimerCondition(private val generation: Int, private val activity: Activity) : () -> Boolean {
    override fun invoke(): Boolean {
        // Page references are compared by identity. A positive showing-pair count lets a timed
        // show proceed after its page is no longer resumed.
        return generation == AdSdk.interstitialTimerGeneration &&
                AdSdk.interstitialTimerActivityWeak?.get() === activity &&
                (AdSdk.resumedActivityWeak?.get() === activity || AdSdk.interstitialTimerShowingPairCount > 0) &&
                !activity.isFinishing &&
                !activity.isDestroyed
    }
}
