/*
 * Show callback for a timed interstitial. It stops the timer on failure or skip, but only while
 * its captured generation still matches AdSdk.interstitialTimerGeneration.
 */
package com.example.adsdk

import com.example.adsdk.callback.AdShowCallback

/**
 * 定时插屏广告的展示回调：失败或跳过时，若代际仍是当前代际则停止定时器。
 */
class AdSdkInterstitialTimerCallback internal constructor(
    private val generation: Int
) : AdShowCallback {
    /**
     * Success leaves the timer running.
     */
    override fun onSuccess() {
    }

    override fun onFailed(code: Int, msg: String) {
        if (generation == AdSdk.interstitialTimerGeneration) {
            AdSdk.stopInterstitialTimerInternal()
        }
    }

    override fun onSkipped() {
        if (generation == AdSdk.interstitialTimerGeneration) {
            AdSdk.stopInterstitialTimerInternal()
        }
    }
}
