/*
 * No-argument function object that returns immediately without any side effect.
 */
package com.example.adsdk

internal object AdSdkInterstitialNoOp7 : () -> Unit {
    override fun invoke() {}
}
