/*
 * Stops the interstitial timer only if its generation is still current.
 */
package com.example.adsdk

internal class AdSdkStopTimerIfCurrent(private val generation: Int) : () -> Unit {
    override fun invoke() {
        if (generation == AdSdk.interstitialTimerGeneration) {
            AdSdk.stopInterstitialTimerInternal()
        }
    }
}
