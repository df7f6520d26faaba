/*
 * Increments the showing-pair count at most once per flag. compareAndSet keeps repeated invokes
 * from counting twice.
 */
package com.example.adsdk

import java.util.concurrent.atomic.AtomicBoolean

internal class AdSdkTimerPairStarter(private val timerPairStarted: AtomicBoolean) : () -> Unit {
    override fun invoke() {
        if (timerPairStarted.compareAndSet(false, true)) {
            AdSdk.interstitialTimerShowingPairCount++
        }
    }
}
