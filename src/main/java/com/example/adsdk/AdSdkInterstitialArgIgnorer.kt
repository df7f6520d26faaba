/*
 * Accepts one argument of any type and discards it, doing nothing.
 */
package com.example.adsdk

internal object AdSdkInterstitialArgIgnorer : (Any) -> Unit {
    override fun invoke(it: Any) {}
}
