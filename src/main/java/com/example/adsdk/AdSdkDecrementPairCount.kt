/*
 * Undoes one timer pair count through AdSdk.mainHandler. For example, a count of 1 becomes 0, and
 * a count of 0 stays 0.
 */
package com.example.adsdk

import java.util.concurrent.atomic.AtomicBoolean

internal class AdSdkDecrementPairCount(private val generation: Int, private val timerPairStarted: AtomicBoolean) : () -> Unit {
    override fun invoke() {
        AdSdk.mainHandler.post {
            // 仅当代际未变且本次确已计数时才回退计数，且不低于 0
            if (generation == AdSdk.interstitialTimerGeneration && timerPairStarted.get()) {
                AdSdk.interstitialTimerShowingPairCount = (AdSdk.interstitialTimerShowingPairCount - 1).coerceAtLeast(0)
            }
        }
    }
}
