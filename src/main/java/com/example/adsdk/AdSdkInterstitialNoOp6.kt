/*
 * Stateless singleton whose invoke takes nothing and performs no work.
 */
package com.example.adsdk

internal object AdSdkInterstitialNoOp6 : () -> Unit {
    override fun invoke() {}
}
