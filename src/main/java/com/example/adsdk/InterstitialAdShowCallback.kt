/*
 * Forwards one interstitial's show outcome to the optional caller callback, acting only on the
 * first of onSuccess, onFailed or onSkipped. Each path releases the token through AdSdk. Success
 * re-arms the display timeout, while failure and skip cancel it and set displayFinished. Failure
 * also reports the code with codeId and description before forwarding.
 */
package com.example.adsdk

import com.example.adsdk.callback.AdShowCallback

import java.util.concurrent.atomic.AtomicBoolean

internal class InterstitialAdShowCallback(
    private val requestTerminal: AtomicBoolean,
    private val showCommandStarted: AtomicBoolean,
    private val displayTimeout: Runnable,
    private val interstitialToken: Any,
    private val callback: AdShowCallback?,
    private val displayFinished: AtomicBoolean,
    private val codeId: String,
    private val description: String
) : AdShowCallback {
    override fun onSuccess() {
        // compareAndSet lets exactly one outcome through, so a second call, even of a different
        // kind, returns here.
        if (!requestTerminal.compareAndSet(false, true)) return
        showCommandStarted.set(true)
        // Restart the display watchdog now that the ad is being shown
        AdSdk.mainHandler.removeCallbacks(displayTimeout)
        AdSdk.mainHandler.postDelayed(displayTimeout, 30000L)
        AdSdk.releaseInterstitial(interstitialToken)
        synchronized(AdSdk.interstitialLock) {
            // The identity check clears the pending slot only if it still holds this token and not
            // a newer one.
            if (AdSdk.pendingTimerInterstitialToken === interstitialToken) {
                AdSdk.pendingTimerInterstitialToken = null
            }
        }
        callback?.onSuccess()
    }

    override fun onFailed(code: Int, msg: String) {
        if (!requestTerminal.compareAndSet(false, true)) return
        AdSdk.mainHandler.removeCallbacks(displayTimeout)
        displayFinished.set(true)
        AdSdk.releaseInterstitial(interstitialToken)
        AdSdk.reportFailure(codeId, description, code)
        callback?.onFailed(code, msg)
    }

    override fun onSkipped() {
        if (!requestTerminal.compareAndSet(false, true)) return
        AdSdk.mainHandler.removeCallbacks(displayTimeout)
        displayFinished.set(true)
        AdSdk.releaseInterstitial(interstitialToken)
        callback?.onSkipped()
    }
}
