/*
 * Stores a token as AdSdk's pending timed interstitial token while holding interstitialLock.
 */
package com.example.adsdk

// 待插屏 token 设置器
internal object AdSdkPendingTimerTokenSetter : (Any) -> Unit {
    override fun invoke(token: Any) {
        synchronized(AdSdk.interstitialLock) {
            // 登记定时插屏的待处理 token
            AdSdk.pendingTimerInterstitialToken = token
        }
    }
}
