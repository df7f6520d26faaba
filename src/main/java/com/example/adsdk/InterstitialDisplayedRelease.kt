/*
 * On display, clears AdSdk's pending timer token under interstitialLock if it is still this
 * interstitial's, then calls onDisplayed.
 */
package com.example.adsdk

internal class InterstitialDisplayedRelease(
    private val onDisplayed: () -> Unit,
    private val interstitialToken: Any
) : () -> Unit {
    override fun invoke() {
        synchronized(AdSdk.interstitialLock) {
            if (AdSdk.pendingTimerInterstitialToken === interstitialToken) {
                AdSdk.pendingTimerInterstitialToken = null
            }
        }
        onDisplayed()
    }
}
