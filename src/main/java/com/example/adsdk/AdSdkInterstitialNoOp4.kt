/*
 * Callback that takes no arguments and does nothing when invoked.
 */
package com.example.adsdk

internal object AdSdkInterstitialNoOp4 : () -> Unit {
    override fun invoke() {}
}
