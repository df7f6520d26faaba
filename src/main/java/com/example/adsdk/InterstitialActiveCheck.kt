/*
 * Returns true only when AdSdk marks this token active and canShow agrees.
 */
package com.example.adsdk

internal class InterstitialActiveCheck(
    private val interstitialToken: Any,
    private val canShow: () -> Boolean
) : () -> Boolean {
    override fun invoke(): Boolean =
        AdSdk.isInterstitialActive(interstitialToken) && canShow()
}
