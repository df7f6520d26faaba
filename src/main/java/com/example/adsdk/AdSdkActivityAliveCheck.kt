/*
 * Reports whether the wrapped activity is neither finishing nor destroyed.
 */
package com.example.adsdk

import android.app.Activity

internal class AdSdkActivityAliveCheck(private val activity: Activity) : () -> Boolean {
    override fun invoke(): Boolean {
        return !activity.isFinishing && !activity.isDestroyed
    }
}
