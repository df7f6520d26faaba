/*
 * Passes splash ad outcomes straight to the required callback; failures are first reported to
 * AdSdk with codeId, description and the failure code.
 */
package com.example.adsdk

import com.example.adsdk.callback.AdShowCallback

internal class SplashAdShowCallback(
    private val callback: AdShowCallback,
    private val codeId: String,
    private val description: String
) : AdShowCallback {
    override fun onSuccess() {
        callback.onSuccess()
    }

    override fun onFailed(code: Int, msg: String) {
        AdSdk.reportFailure(codeId, description, code)
        callback.onFailed(code, msg)
    }

    override fun onSkipped() {
        callback.onSkipped()
    }
}
