/*
 * Empty no-argument callback; invoking it has no effect at all.
 */
package com.example.adsdk

internal object AdSdkInterstitialNoOp5 : () -> Unit {
    override fun invoke() {}
}
