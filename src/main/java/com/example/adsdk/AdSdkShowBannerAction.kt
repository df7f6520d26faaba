/*
 * Deferred action that calls AdSdk.executeBannerAd with the container, description and callback
 * captured at construction.
 */
package com.example.adsdk

import android.widget.FrameLayout
import com.example.adsdk.callback.AdShowCallback

internal class AdSdkShowBannerAction(private val container: FrameLayout, private val description: String, private val callback: AdShowCallback?) : () -> Unit {
    override fun invoke() {
        AdSdk.executeBannerAd(container, description, callback)
    }
}
