package com.example.adsdk

import com.example.adsdk.callback.AdShowCallback
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the token, three shared flags and callbacks, and passes them unchanged to AdSdk when run.
 */
class InterstitialDisplayTimeout(val token: Any?, val displayFinished: AtomicBoolean, val showCommandStarted: AtomicBoolean, val requestTerminal: AtomicBoolean, val callback: AdShowCallback?, val onDisplayTimeout: () -> Unit) : Runnable {
    override fun run() {
        AdSdk.handleInterstitialDisplayTimeout(token, displayFinished, showCommandStarted, requestTerminal, callback, onDisplayTimeout)
    }
}
