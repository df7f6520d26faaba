/*
 * Runs when an interstitial closes: it cancels the display timeout, marks the display finished,
 * releases the token, and forwards onClosed once.
 */
package com.example.adsdk

import java.util.concurrent.atomic.AtomicBoolean

internal class InterstitialCloseRelease(
    private val displayTimeout: Runnable,
    private val displayFinished: AtomicBoolean,
    private val interstitialToken: Any,
    private val closeDispatched: AtomicBoolean,
    private val onClosed: () -> Unit
) : () -> Unit {
    override fun invoke() {
        AdSdk.mainHandler.removeCallbacks(displayTimeout)
        displayFinished.set(true)
        // The cleanup above runs on every close; only the callback below is deduplicated.
        AdSdk.releaseInterstitial(interstitialToken)
        // Only the first close is forwarded
        if (closeDispatched.compareAndSet(false, true)) onClosed()
    }
}
