/*
 * Tracks the foreground page in AdSdk weak references and tears down ad state when a page is
 * destroyed. Created, started and resumed each point currentActivityWeak at the page, but only
 * resumed also sets resumedActivityWeak. Pause and destroy clear a reference only when it still
 * holds that same page.
 */
package com.example.adsdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * 注册前台页面生命周期监听：
 * - 记录最近创建、启动、恢复的 Activity。
 * - 在页面销毁时清理遗留遮罩，并释放该页面的插屏广告资源。
 */
class AdSdkActivityLifecycleCallbacks internal constructor() : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        AdSdk.currentActivityWeak = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        AdSdk.currentActivityWeak = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        AdSdk.currentActivityWeak = WeakReference(activity)
        AdSdk.resumedActivityWeak = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // The equality check keeps a pause from wiping a reference that another page's resume has
        // already replaced.
        if (AdSdk.resumedActivityWeak?.get() == activity) {
            AdSdk.resumedActivityWeak = null
        }
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // 清理激励视频界面可能遗留的全屏遮罩反馈
        AdSdk.dismissRewardLoading(activity)
        // 清理插屏广告界面可能遗留的全屏遮罩反馈
        AdSdk.dismissInterstitialLoading(activity)

        // 清理生命周期 Activity 弱引用
        if (AdSdk.currentActivityWeak?.get() == activity) {
            AdSdk.currentActivityWeak = null
        }
        if (AdSdk.resumedActivityWeak?.get() == activity) {
            AdSdk.resumedActivityWeak = null
        }

        // 释放该页面的插屏广告资源，若定时插屏绑定在此页则停止定时器
        AdSdk.releaseInterstitialForDestroyedActivity(activity)
        // The timer is stopped only when it is bound to this page, so a timer on another page
        // keeps running.
        if (AdSdk.interstitialTimerActivityWeak?.get() == activity) {
            AdSdk.stopInterstitialTimerInternal()
        }
    }
}
