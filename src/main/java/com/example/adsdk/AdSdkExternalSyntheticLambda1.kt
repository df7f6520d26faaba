package com.example.adsdk

import com.example.adsdk.callback.AdShowCallback
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the ad, three shared flags and callbacks, and passes them unchanged to AdSdk when run.
 */
class AdSdkExternalSyntheticLambda1(val ad: Any?, val firstFlag: AtomicBoolean, val secondFlag: AtomicBoolean, val thirdFlag: AtomicBoolean, val callback: AdShowCallback?, val onFinish: () -> Unit) : Runnable {
    override fun run() {
        AdSdk.handleExternalSyntheticLambda1(ad, firstFlag, secondFlag, thirdFlag, callback, onFinish)
    }
}
