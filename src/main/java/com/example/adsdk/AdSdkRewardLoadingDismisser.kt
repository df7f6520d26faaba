/*
 * Deferred action that dismisses the reward loading overlay on its activity.
 */
package com.example.adsdk

import android.app.Activity

internal class AdSdkRewardLoadingDismisser(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        AdSdk.dismissRewardLoading(activity)
    }
}
