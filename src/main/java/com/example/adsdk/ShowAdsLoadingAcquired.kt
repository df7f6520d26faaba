/*
 * Shows AdSdk's interstitial loading view on the activity, then passes the acquired token to
 * onAcquired.
 */
package com.example.adsdk

import android.app.Activity

internal class ShowAdsLoadingAcquired(
    private val activity: Activity,
    private val onAcquired: (Any) -> Unit
) : (Any) -> Unit {
    override fun invoke(token: Any) {
        AdSdk.showInterstitialLoading(activity)
        onAcquired(token)
    }
}
