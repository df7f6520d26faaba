/*
 * Loads and shows splash, banner, reward video and interstitial ads through TTAdSdk. It turns the
 * SDK's listener callbacks into AdShowCallback results and AdSdk event reports. Each show method
 * first fetches the ad manager and fails with ERROR_SDK_NOT_INITIALIZED if that throws or returns
 * null. It then builds an AdSlot, loads the ad and shows it from the load callback. Per-call
 * AtomicBoolean flags keep a late load or render failure from reporting after display has begun,
 * and the container's tag carries the mounted banner from one banner call to the next.
 */
package com.example.adsdk.engine

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.example.adsdk.AdSdk
import com.example.adsdk.callback.AdShowCallback
import com.example.adsdk.callback.RewardVideoCallback
import com.example.adsdk.constant.AdError
import com.example.adsdk.util.BannerSizeHelper
import com.example.adsdk.util.MediationEcpmHelper
import com.example.adsdk.util.SplashJsonLogger
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * 穿山甲 GroMore 7.x 广告引擎实现。
 */
class GroMoreEngine(private val debugMode: Boolean) : IAdEngine {

    /**
     * Hands initialization to TTAdSdk.start and maps its outcome to the (success, message)
     * callback. Success gives (true, ""), and fail gives (false, msg), with an empty message when
     * msg is null. An exception thrown while calling start is caught and reported as (false, its
     * message), or as a fixed fallback text when the message is null.
     */
    override fun start(context: Context, appId: String, callback: (Boolean, String) -> Unit) {
        Timber.v("收到真实初始化授权，开始调用穿山甲 TTAdSdk.start 启动引擎...")
        try {
            TTAdSdk.start(object : TTAdSdk.Callback {
                override fun success() {
                    callback(true, "")
                }

                override fun fail(code: Int, msg: String?) {
                    callback(false, msg ?: "")
                }
            })
        } catch (e: Exception) {
            val errMsg = e.message ?: "启动抛出异常"
            Timber.e("调用 TTAdSdk.start 崩溃: $errMsg")
            callback(false, errMsg)
        }
    }

    /**
     * Loads a splash ad sized to the full screen and shows it in container once it has rendered.
     * The callback gets onSuccess only when the ad closes. It gets onFailed for an uninitialized
     * SDK, a load failure, a render failure or an exception while mounting the view.
     */
    override fun showSplashAd(activity: Activity, container: ViewGroup, codeId: String, description: String, callback: AdShowCallback) {
        Timber.v("开始通过 GroMore 7.x 接口加载并展示开屏广告, CodeId: $codeId")

        // Both an exception and a null result from getAdManager count as the SDK not being
        // initialized. The same two checks open every show method in this class.
        val ttAdManager = try {
            TTAdSdk.getAdManager()
        } catch (e: Exception) {
            val errMsg = "获取 AdManager 抛出异常: ${e.message}"
            Timber.e(errMsg)
            callback.onFailed(AdError.ERROR_SDK_NOT_INITIALIZED, "广告 SDK 尚未完成初始化，无法展示广告 ($errMsg)")
            return
        }

        if (ttAdManager == null) {
            Timber.e("获取到 AdManager 为 null，触发未初始化判定")
            callback.onFailed(AdError.ERROR_SDK_NOT_INITIALIZED, "广告 SDK 尚未完成初始化，无法展示广告")
            return
        }

        val adNative = ttAdManager.createAdNative(activity)

        val displayMetrics = activity.resources.displayMetrics
        val screenWidthPx = displayMetrics.widthPixels
        val screenHeightPx = displayMetrics.heightPixels

        // The accepted image size is the raw screen size in pixels, for example 1080x2400 on such
        // a device, so the creative is requested to cover the whole display.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setImageAcceptedSize(screenWidthPx, screenHeightPx)
            .build()

        // Shared by the listener callbacks below. The first render success sets it, and after that
        // the load-failure and render-failure callbacks return early, so no onFailed is reported
        // for a splash that is already being shown.
        val showStarted = AtomicBoolean(false)

        adNative.loadSplashAd(adSlot, object : TTAdNative.CSJSplashAdListener {
            // Load success only attaches logging and reports ad_load_success; showing waits for
            // onSplashRenderSuccess.
            override fun onSplashLoadSuccess(ad: CSJSplashAd) {
                SplashJsonLogger.attach(ad, codeId, description)
                SplashJsonLogger.capture("onSplashLoadSuccess", codeId, description, ad)
                Timber.v("GroMore 开屏广告加载成功 (onSplashLoadSuccess)")
                AdSdk.reportEvent("ad_load_success", codeId, description)
            }

            override fun onSplashLoadFail(error: CSJAdError?) {
                SplashJsonLogger.capture("onSplashLoadFail", codeId, description, null, mapOf("error" to error))
                if (showStarted.get()) {
                    return
                }
                // With a null error, the code falls back to -1 and the message to a fixed no-fill
                // text.
                val code = error?.code ?: -1
                val adnMsg = error?.msg ?: "无广告填充"
                val errMsg = "底层 GroMore 广告源填充失败 (No Ad Fill) [ADN_Code: $code, ADN_Msg: $adnMsg]"
                Timber.e("GroMore 开屏加载失败: $errMsg")
                callback.onFailed(AdError.ERROR_ENGINE_LOAD_FAILED, errMsg)
            }

            override fun onSplashRenderSuccess(ttSplashAd: CSJSplashAd?) {
                SplashJsonLogger.capture("onSplashRenderSuccess", codeId, description, ttSplashAd)
                Timber.v("GroMore 开屏广告渲染成功 (onSplashRenderSuccess)")
                // Only the first render success gets past compareAndSet; a repeated call returns
                // without showing the ad again.
                if (!showStarted.compareAndSet(false, true)) {
                    return
                }
                // A null instance after a render success is reported as a render failure, and
                // showStarted stays true, so later failure callbacks are ignored.
                if (ttSplashAd == null) {
                    val errMsg = "底层 GroMore 广告渲染失败 (返回的开屏广告实例为空)"
                    Timber.e(errMsg)
                    callback.onFailed(AdError.ERROR_ENGINE_RENDER_FAILED, errMsg)
                } else {
                    showSplashAdInternal(ttSplashAd, container, codeId, description, callback)
                }
            }

            override fun onSplashRenderFail(ttSplashAd: CSJSplashAd?, error: CSJAdError?) {
                SplashJsonLogger.capture("onSplashRenderFail", codeId, description, ttSplashAd, mapOf("error" to error))
                if (showStarted.get()) {
                    return
                }
                val code = error?.code ?: -1
                val adnMsg = error?.msg ?: "渲染模板拉取异常"
                val errMsg = "底层 GroMore 广告渲染失败 [ADN_Code: $code, ADN_Msg: $adnMsg]"
                Timber.e("GroMore 渲染失败: $errMsg")
                callback.onFailed(AdError.ERROR_ENGINE_RENDER_FAILED, errMsg)
            }
        }, 3500)
    }

    /**
     * Sets the show listener before calling showSplashView, so impression, click and close events
     * from the mounted view reach it. Closing is the success signal: the mediation manager is
     * destroyed first, then onSuccess is called. If mounting throws, the mediation manager is
     * destroyed and onFailed is reported with ERROR_RENDER_VIEW_EXCEPTION.
     */
    private fun showSplashAdInternal(ttSplashAd: CSJSplashAd, container: ViewGroup, codeId: String, description: String, callback: AdShowCallback) {
        ttSplashAd.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
            override fun onSplashAdShow(ad: CSJSplashAd?) {
                // The SDK may pass a null ad here. Logging then falls back to the ad this listener
                // was set on and records whether the passed ad was null.
                SplashJsonLogger.capture("onSplashAdShow", codeId, description, ad ?: ttSplashAd, mapOf("adIsNull" to (ad == null)))
                Timber.v("GroMore 开屏广告曝光展示 (onSplashAdShow)")
                // The mediation manager is cast to MediationBaseManager; if the cast fails, null
                // is passed to the eCPM report.
                MediationEcpmHelper.reportShowEcpm((ttSplashAd.mediationManager as? MediationBaseManager), codeId, description)
            }

            override fun onSplashAdClick(ad: CSJSplashAd?) {
                SplashJsonLogger.capture("onSplashAdClick", codeId, description, ad ?: ttSplashAd, mapOf("adIsNull" to (ad == null)))
                Timber.v("GroMore 开屏广告被点击 (onSplashAdClick)")
                AdSdk.reportEvent("ad_click", codeId, description, MediationEcpmHelper.buildClickReportParams(ttSplashAd.mediationManager as? MediationBaseManager))
            }

            override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
                SplashJsonLogger.capture("onSplashAdClose", codeId, description, ad ?: ttSplashAd, mapOf("adIsNull" to (ad == null), "closeType" to closeType))
                Timber.v("GroMore 开屏广告已关闭 (onSplashAdClose), closeType: $closeType")
                // Mediation resources are released before onSuccess, so a caller that reacts to
                // success finds this ad already destroyed.
                ttSplashAd.mediationManager?.destroy()
                callback.onSuccess()
            }
        })

        try {
            ttSplashAd.showSplashView(container)
        } catch (e: Exception) {
            val errMsg = "展示失败：开屏 View 渲染填充容器时抛出异常: ${e.message ?: "空指针或未注册子布局"}"
            Timber.e(errMsg)
            ttSplashAd.mediationManager?.destroy()
            callback.onFailed(AdError.ERROR_RENDER_VIEW_EXCEPTION, errMsg)
        }
    }

    /**
     * The container's tag holds the banner ad mounted by an earlier call. That ad is destroyed and
     * the tag cleared before the initialization checks, so it is released even when this call then
     * fails. Its view is not removed here; that happens only when a new banner is mounted.
     */
    override fun showBannerAd(activity: Activity, container: ViewGroup, codeId: String, description: String, callback: AdShowCallback) {
        Timber.v("开始通过 GroMore 7.x 接口加载并展示 Banner 聚合广告, CodeId: $codeId")

        val oldAd = container.tag as? TTNativeExpressAd
        if (oldAd != null) {
            Timber.v("检测到挂载容器中存在未销毁的旧 Banner 广告，执行 destroy 释放资源")
            oldAd.destroy()
        }
        container.tag = null

        val ttAdManager = try {
            TTAdSdk.getAdManager()
        } catch (e: Exception) {
            val errMsg = "获取 AdManager 抛出异常: ${e.message}"
            Timber.e(errMsg)
            callback.onFailed(AdError.ERROR_SDK_NOT_INITIALIZED, "广告 SDK 尚未完成初始化，无法展示广告 ($errMsg)")
            return
        }

        if (ttAdManager == null) {
            Timber.e("获取到 AdManager 为 null，触发未初始化判定")
            callback.onFailed(AdError.ERROR_SDK_NOT_INITIALIZED, "广告 SDK 尚未完成初始化，无法展示广告")
            return
        }

        loadAndShowBannerAd(activity, container, codeId, description, callback, ttAdManager)
    }

    /**
     * BannerSizeHelper derives one request size from the container, in pixels for the image and in
     * dp for the express view. On load, the first ad is used and onSuccess is reported at once.
     * After a 2 second timer, the listeners are bound and the view is mounted on the UI thread.
     */
    private fun loadAndShowBannerAd(
        activity: Activity,
        container: ViewGroup,
        codeId: String,
        description: String,
        callback: AdShowCallback,
        ttAdManager: TTAdManager
    ) {
        val requestSize = BannerSizeHelper.resolveRequestSize(container)
        Timber.v(
            "Banner 请求尺寸: 素材=${requestSize.widthPx}x${requestSize.heightPx}px, " +
                "ExpressView=${requestSize.widthDp}x${requestSize.heightDp}dp"
        )

        val adNative = ttAdManager.createAdNative(activity)

        // The same slot carries both sizes: the image size in px and the express view accepted
        // size in dp.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setImageAcceptedSize(requestSize.widthPx, requestSize.heightPx)
            .setExpressViewAcceptedSize(requestSize.widthDp, requestSize.heightDp)
            .build()

        adNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, msg: String?) {
                val errMsg = "Banner 加载失败 [ADN_Code: $code, ADN_Msg: ${msg ?: "无广告填充"}]"
                Timber.e(errMsg)
                callback.onFailed(AdError.ERROR_ENGINE_LOAD_FAILED, errMsg)
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                // A null or empty list is reported as ERROR_ENGINE_EMPTY rather than as a load
                // error.
                if (ads.isNullOrEmpty()) {
                    val errMsg = "Banner 广告加载失败：返回的广告列表为空"
                    Timber.e(errMsg)
                    callback.onFailed(AdError.ERROR_ENGINE_EMPTY, errMsg)
                    return
                }
                val ad = ads[0]
                Timber.v("Banner 广告数据加载成功 (onNativeExpressAdLoad)")
                AdSdk.reportEvent("ad_load_success", codeId, description)
                // For banners, onSuccess means the ad loaded, before its view is mounted. Later
                // render or mount failures reach only AdSdk.reportEvent as ad_load_failed, not the
                // callback.
                callback.onSuccess()

                // 延迟 2 秒后再绑定监听并挂载 Banner 视图
                object : CountDownTimer(2000, 1000) {
                    // A CountDownTimer of 2000 ms with a 1000 ms interval; ticks do nothing, and
                    // only onFinish does work.
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        // The interaction listener is set after the delay and before render() is
                        // called below, so render results reach it.
                        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                            override fun onAdClicked(view: View?, type: Int) {
                                Timber.v("Banner 广告被点击 (onAdClicked)")
                                AdSdk.reportEvent("ad_click", codeId, description, MediationEcpmHelper.buildClickReportParams(ad.mediationManager as? MediationBaseManager))
                            }

                            override fun onAdShow(view: View?, type: Int) {
                                Timber.v("Banner 广告曝光展示 (onAdShow)")
                                MediationEcpmHelper.reportShowEcpm((ad.mediationManager as? MediationBaseManager), codeId, description)
                            }

                            override fun onRenderFail(view: View?, msg: String, code: Int) {
                                val errMsg = "Banner 渲染失败 [ADN_Code: $code, ADN_Msg: $msg]"
                                Timber.e(errMsg)
                                // A failed render collapses the container through BannerSizeHelper
                                // before the event is reported and the ad destroyed.
                                BannerSizeHelper.collapse(container)
                                AdSdk.reportEvent("ad_load_failed", codeId, description, mapOf("error_msg" to AdError.reportReason(AdError.ERROR_ENGINE_RENDER_FAILED)))
                                // The tag is cleared with destroy, as on dislike, so the next
                                // showBannerAd does not destroy this ad a second time.
                                if (container.tag === ad) container.tag = null
                                ad.destroy()
                            }

                            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                                Timber.v("Banner onRenderSuccess: ${width}x${height}")
                            }
                        })

                        // Binds the dislike dialog to the activity passed in for this load.
                        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                            override fun onShow() {}
                            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                                // Only a dislike the user chose is reported to mediation.
                                ad.uploadDislikeEvent("mediation_dislike_event")
                                BannerSizeHelper.collapse(container)
                                // The tag is cleared before destroy, so the next showBannerAd
                                // finds no ad to destroy.
                                container.tag = null
                                ad.destroy()
                            }

                            // A cancelled dislike dialog keeps the banner.
                            override fun onCancel() {}
                        })

                        // View work runs on the UI thread. If onFinish is already on that thread,
                        // runOnUiThread runs the block at once instead of posting it.
                        activity.runOnUiThread {
                            try {
                                val view: View? = ad.expressAdView
                                // A missing view collapses the container and destroys the ad
                                // without touching the tag or the views already mounted.
                                if (view == null) {
                                    val err = "Banner 广告就绪但 expressAdView 为空"
                                    Timber.e(err)
                                    BannerSizeHelper.collapse(container)
                                    AdSdk.reportEvent("ad_load_failed", codeId, description, mapOf("error_msg" to "横幅视图为空"))
                                    ad.destroy()
                                    return@runOnUiThread
                                }
                                // The display height is limited before the view is added to the
                                // container.
                                BannerSizeHelper.limitDisplayHeight(container, view)
                                // Clearing the container first leaves at most one banner view
                                // mounted. A banner from an earlier call that mounted during this
                                // one's delay is destroyed, as showBannerAd would have done.
                                (container.tag as? TTNativeExpressAd)?.takeIf { it !== ad }?.destroy()
                                container.removeAllViews()
                                container.addView(view)
                                // The tag is set before render(), so onRenderFail can match it by
                                // identity and clear it.
                                container.tag = ad
                                // render() runs only after the view is attached; its outcome comes
                                // back through onRenderSuccess or onRenderFail.
                                ad.render()
                            } catch (e: Exception) {
                                Timber.e("Banner 展示异常: ${e.message}")
                                // Any exception while mounting collapses the container, reports
                                // the event and destroys the ad.
                                BannerSizeHelper.collapse(container)
                                AdSdk.reportEvent("ad_load_failed", codeId, description, mapOf("error_msg" to "横幅展示异常"))
                                ad.destroy()
                            }
                        }
                    }
                }.start()
            }
        })
    }

    override fun showRewardVideoAd(activity: Activity, codeId: String, description: String, callback: AdShowCallback) {
        // Delegates to the full overload with a no-op onShowStarted.
        showRewardVideoAd(activity, codeId, description, callback) {}
    }

    /**
     * Loads a reward video, binds its interaction listener, then shows it on the UI thread through
     * a weak reference to the activity. onShowStarted runs once showRewardVideoAd returns without
     * throwing. The callback gets onSuccess when the ad closes, unless playback failed. It gets
     * onFailed for initialization, load, empty result, an unavailable activity, a show exception
     * or a playback error. Reward verification goes to the callback only when it is a
     * RewardVideoCallback.
     */
    override fun showRewardVideoAd(
        activity: Activity,
        codeId: String,
        description: String,
        callback: AdShowCallback,
        onShowStarted: () -> Unit
    ) {
        Timber.v("开始通过 GroMore 7.x 接口加载激励视频广告, CodeId: $codeId")

        val ttAdManager = try {
            TTAdSdk.getAdManager()
        } catch (e: Exception) {
            val errMsg = "获取 AdManager 抛出异常: ${e.message}"
            Timber.e(errMsg)
            callback.onFailed(AdError.ERROR_SDK_NOT_INITIALIZED, "广告 SDK 尚未完成初始化，无法展示广告 ($errMsg)")
            return
        }

        if (ttAdManager == null) {
            Timber.e("获取到 AdManager 为 null，触发未初始化判定")
            callback.onFailed(AdError.ERROR_SDK_NOT_INITIALIZED, "广告 SDK 尚未完成初始化，无法展示广告")
            return
        }

        // The show step reads the activity through this reference and fails with
        // ERROR_ACTIVITY_DESTROYED if it has been collected, is finishing or is destroyed.
        val activityRef = WeakReference(activity)
        val adNative = ttAdManager.createAdNative(activity)

        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setOrientation(1)
            .build()

        // These flags are captured by the listener closures; the first three are only used in log
        // output. isRewarded is set on impression, not on reward.
        var isRewardVerified = false
        var isRewarded = false
        var isVideoCompleted = false
        // Set on a playback error, which already ended the show with onFailed.
        var isVideoError = false

        // Null when callback is not a RewardVideoCallback; reward verification is then only
        // logged.
        val rewardCallback = callback as? RewardVideoCallback

        // A local function, so the listener shares the flag variables declared above with this
        // call only.
        fun bindRewardVideoInteractionListener(ttRewardVideoAd: TTRewardVideoAd) {
            ttRewardVideoAd.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    isRewarded = true
                    Timber.v("激励视频曝光展示 (onAdShow)")
                    // Only the impression sets isRewarded; reward verification updates
                    // isRewardVerified instead.
                    MediationEcpmHelper.reportShowEcpm((ttRewardVideoAd.mediationManager as? MediationBaseManager), codeId, description)
                }

                override fun onAdVideoBarClick() {
                    Timber.v("激励视频广告被点击 (onAdVideoBarClick)")
                    AdSdk.reportEvent("ad_click", codeId, description, MediationEcpmHelper.buildClickReportParams(ttRewardVideoAd.mediationManager as? MediationBaseManager))
                }

                override fun onAdClose() {
                    Timber.v("激励视频广告已关闭 (onAdClose), rewardValid=$isRewardVerified")
                    // Mediation resources are destroyed on every close, including after a playback
                    // error.
                    ttRewardVideoAd.mediationManager?.destroy()
                    // For reward video, onSuccess is signalled on close, after the ad's mediation
                    // resources are released, unless a playback error has already failed it.
                    if (!isVideoError) callback.onSuccess()
                }

                override fun onVideoComplete() {
                    isVideoCompleted = true
                    Timber.v("激励视频播放完成 (onVideoComplete)")
                }

                override fun onVideoError() {
                    Timber.e("激励视频播放中途出错")
                    isVideoError = true
                    // This can arrive after onShowStarted has already run, so a caller may see a
                    // show start followed by onFailed.
                    callback.onFailed(AdError.ERROR_ENGINE_PLAYBACK_FAILED, "激励视频播放中途出错")
                }

                override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
                    isRewardVerified = rewardVerify
                    Timber.v("激励视频服务器奖励验证 (onRewardVerify): verify=$rewardVerify, amount=$rewardAmount, name=$rewardName")
                    // All five verification values are forwarded unchanged.
                    rewardCallback?.onRewardVerified(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg)
                }

                override fun onSkippedVideo() {
                    Timber.v("激励视频被用户跳过播放 (onSkippedVideo)")
                }

                override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle) {
                    // Only logs the reward state and the completion and impression flags; no
                    // callback is made here.
                    Timber.v("激励视频奖励到达验证 (onRewardArrived): valid=$isRewardValid, type=$rewardType, completed=$isVideoCompleted, shown=$isRewarded")
                }
            })
        }

        adNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, msg: String?) {
                val errMsg = "激励视频加载失败 [ADN_Code: $code, ADN_Msg: ${msg ?: "无广告填充"}]"
                Timber.e(errMsg)
                callback.onFailed(AdError.ERROR_ENGINE_LOAD_FAILED, errMsg)
            }

            override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd?) {
                if (ttRewardVideoAd == null) {
                    val err = "激励视频加载失败: 返回的广告实例为空"
                    Timber.e(err)
                    callback.onFailed(AdError.ERROR_ENGINE_EMPTY, err)
                    return
                }

                Timber.v("激励视频数据加载成功 (onRewardVideoAdLoad)")
                // The listener is bound before the show call, so no interaction event from the
                // show can be missed.
                bindRewardVideoInteractionListener(ttRewardVideoAd)
                // The ad is shown straight from the load callback; the cached callbacks below only
                // log.
                showRewardVideoAdOnce(
                    activityRef = activityRef,
                    ttRewardVideoAd = ttRewardVideoAd,
                    onShown = {
                        AdSdk.reportEvent("ad_load_success", codeId, description)
                        onShowStarted()
                    },
                    onFailure = { code, message ->
                        callback.onFailed(code, message)
                    }
                )
            }

            override fun onRewardVideoCached() {
                Timber.v("激励视频广告本地缓存就绪 (onRewardVideoCached - 无参)，广告已由加载成功回调触发展示")
            }

            override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd?) {
                Timber.v("激励视频广告本地缓存就绪 (onRewardVideoCached - 带参)，广告已由加载成功回调触发展示")
            }
        })
    }

    /**
     * Checks the activity twice: once on the calling thread, and again inside runOnUiThread,
     * because it may finish between posting and running. Each failed check destroys the mediation
     * manager and reports ERROR_ACTIVITY_DESTROYED. onShown runs only after showRewardVideoAd
     * returns normally; a thrown exception destroys the mediation manager and reports
     * ERROR_RENDER_VIEW_EXCEPTION.
     */
    private fun showRewardVideoAdOnce(
        activityRef: WeakReference<Activity>,
        ttRewardVideoAd: TTRewardVideoAd,
        onShown: () -> Unit,
        onFailure: (Int, String) -> Unit
    ) {
        val targetActivity = activityRef.get()
        if (isRewardActivityUnavailable(targetActivity)) {
            val errMsg = "展示失败：当前 Activity 上下文已销毁或正在关闭"
            Timber.e(errMsg)
            ttRewardVideoAd.mediationManager?.destroy()
            onFailure(AdError.ERROR_ACTIVITY_DESTROYED, errMsg)
            return
        }

        // The null case already returned above, so this only lets the compiler treat
        // targetActivity as non-null from here on.
        checkNotNull(targetActivity)
        targetActivity.runOnUiThread {
            if (isRewardActivityUnavailable(targetActivity)) {
                val errMsg = "展示失败：当前 Activity 上下文已销毁或正在关闭"
                ttRewardVideoAd.mediationManager?.destroy()
                onFailure(AdError.ERROR_ACTIVITY_DESTROYED, errMsg)
                return@runOnUiThread
            }

            try {
                ttRewardVideoAd.showRewardVideoAd(targetActivity)
                onShown()
            } catch (e: Exception) {
                val errMsg = "展示激励视频异常: ${e.message}"
                Timber.e(errMsg)
                ttRewardVideoAd.mediationManager?.destroy()
                onFailure(AdError.ERROR_RENDER_VIEW_EXCEPTION, errMsg)
            }
        }
    }

    /**
     * True for a null, finishing or destroyed activity; used by both the reward and the
     * interstitial show paths.
     */
    private fun isRewardActivityUnavailable(activity: Activity?): Boolean {
        return activity == null || activity.isFinishing || activity.isDestroyed
    }

    /**
     * Loads a full-screen video ad as an interstitial and shows it at most once. canShow is
     * checked on the UI thread just before showing, onDisplayed runs on impression and onClosed on
     * close. Each call delivers one terminal result: onSuccess once the show call returns,
     * onSkipped when canShow is false, or onFailed. Unlike reward video, success here does not
     * wait for close.
     */
    override fun showInterstitialAd(
        activity: Activity,
        codeId: String,
        description: String,
        callback: AdShowCallback,
        canShow: () -> Boolean,
        onDisplayed: () -> Unit,
        onClosed: () -> Unit
    ) {
        Timber.v("开始通过 GroMore 7.x 接口加载插屏广告, CodeId: $codeId")

        val ttAdManager = try {
            TTAdSdk.getAdManager()
        } catch (e: Exception) {
            val errMsg = "获取 AdManager 抛出异常: ${e.message}"
            Timber.e(errMsg)
            callback.onFailed(AdError.ERROR_SDK_NOT_INITIALIZED, "广告 SDK 尚未完成初始化，无法展示广告 ($errMsg)")
            return
        }

        if (ttAdManager == null) {
            Timber.e("获取到 AdManager 为 null，触发未初始化判定")
            callback.onFailed(AdError.ERROR_SDK_NOT_INITIALIZED, "广告 SDK 尚未完成初始化，无法展示广告")
            return
        }


        val activityRef = WeakReference(activity)
        val adNative = ttAdManager.createAdNative(activity)
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setOrientation(1)
            .build()

        // The first dispatch* call sets this and wins; later ones return without calling the
        // callback.
        val terminalDispatched = AtomicBoolean(false)
        // Set when the load first delivers an ad. After that, onError is ignored and a repeated
        // load callback does not show a second time.
        val showStarted = AtomicBoolean(false)

        fun dispatchSuccessOnce() {
            if (!terminalDispatched.compareAndSet(false, true)) {
                return
            }
            callback.onSuccess()
        }

        fun dispatchFailureOnce(code: Int, message: String) {
            if (!terminalDispatched.compareAndSet(false, true)) {
                return
            }
            callback.onFailed(code, message)
        }

        fun dispatchSkippedOnce() {
            if (!terminalDispatched.compareAndSet(false, true)) {
                return
            }
            callback.onSkipped()
        }

        adNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, msg: String?) {
                if (showStarted.get()) {
                    return
                }
                val errMsg = "插屏广告加载失败 [ADN_Code: $code, ADN_Msg: ${msg ?: "无广告填充"}]"
                Timber.e(errMsg)
                dispatchFailureOnce(AdError.ERROR_ENGINE_LOAD_FAILED, errMsg)
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                if (ad == null) {
                    val err = "插屏广告加载失败: 返回的广告实例为空"
                    Timber.e(err)
                    dispatchFailureOnce(AdError.ERROR_ENGINE_EMPTY, err)
                    return
                }

                Timber.v("插屏广告数据加载成功 (onFullScreenVideoAdLoad)")
                // The interaction listener is bound before the show attempt, so onDisplayed and
                // onClosed fire from the ad's own events.
                bindInterstitialListener(onDisplayed, codeId, description, onClosed, ad)

                if (!showStarted.compareAndSet(false, true)) {
                    return
                }

                showInterstitialAdOnce(
                    activityRef = activityRef,
                    ttFullScreenVideoAd = ad,
                    canShow = canShow,
                    onShown = {
                        AdSdk.reportEvent("ad_load_success", codeId, description)
                        dispatchSuccessOnce()
                    },
                    onUnavailable = {
                        dispatchSkippedOnce()
                    },
                    onFailure = { code, message ->
                        dispatchFailureOnce(code, message)
                    }
                )
            }

            override fun onFullScreenVideoCached() {
                Timber.v("插屏广告本地缓存就绪 (onFullScreenVideoCached - 无参)，广告已由加载成功回调触发展示")
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                Timber.v("插屏广告本地缓存就绪 (onFullScreenVideoCached - 带参)，广告已由加载成功回调触发展示")
            }
        })
    }

    /**
     * Reports interstitial events to the caller's hooks and AdSdk. It never dispatches a terminal
     * callback; that result was already settled at show time. On close, the mediation manager is
     * destroyed before onClosed runs.
     */
    private fun bindInterstitialListener(
        onDisplayed: () -> Unit,
        codeId: String,
        description: String,
        onClosed: () -> Unit,
        ad: TTFullScreenVideoAd
    ) {
        ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                Timber.v("插屏广告曝光展示 (onAdShow)")
                // onDisplayed runs before the eCPM report for the impression.
                onDisplayed()
                MediationEcpmHelper.reportShowEcpm((ad.mediationManager as? MediationBaseManager), codeId, description)
            }

            override fun onAdVideoBarClick() {
                Timber.v("插屏广告被点击 (onAdVideoBarClick)")
                AdSdk.reportEvent("ad_click", codeId, description, MediationEcpmHelper.buildClickReportParams(ad.mediationManager as? MediationBaseManager))
            }

            override fun onAdClose() {
                Timber.v("插屏广告已关闭 (onAdClose)")
                ad.mediationManager?.destroy()
                onClosed()
            }

            override fun onVideoComplete() {
                Timber.v("插屏广告播放完成 (onVideoComplete)")
            }

            override fun onSkippedVideo() {
                Timber.v("插屏广告被跳过播放 (onSkippedVideo)")
            }
        })
    }

    /**
     * Same two-step activity check as the reward path, plus a canShow gate after the check on the
     * UI thread. A false gate destroys the mediation manager and calls onUnavailable. Success and
     * exception handling match showRewardVideoAdOnce.
     */
    private fun showInterstitialAdOnce(
        activityRef: WeakReference<Activity>,
        ttFullScreenVideoAd: TTFullScreenVideoAd,
        canShow: () -> Boolean,
        onShown: () -> Unit,
        onUnavailable: () -> Unit,
        onFailure: (Int, String) -> Unit
    ) {
        val targetActivity = activityRef.get()
        if (isRewardActivityUnavailable(targetActivity)) {
            val errMsg = "展示失败：当前 Activity 上下文已销毁或正在关闭"
            Timber.e(errMsg)
            ttFullScreenVideoAd.mediationManager?.destroy()
            onFailure(AdError.ERROR_ACTIVITY_DESTROYED, errMsg)
            return
        }

        checkNotNull(targetActivity)
        targetActivity.runOnUiThread {
            if (isRewardActivityUnavailable(targetActivity)) {
                val errMsg = "展示失败：当前 Activity 上下文已销毁或正在关闭"
                ttFullScreenVideoAd.mediationManager?.destroy()
                onFailure(AdError.ERROR_ACTIVITY_DESTROYED, errMsg)
                return@runOnUiThread
            }

            // Evaluated on the UI thread right before showing, so the decision reflects state at
            // display time rather than when the load was requested.
            if (!canShow()) {
                ttFullScreenVideoAd.mediationManager?.destroy()
                onUnavailable()
                return@runOnUiThread
            }

            try {
                ttFullScreenVideoAd.showFullScreenVideoAd(targetActivity)
                onShown()
            } catch (e: Exception) {
                val errMsg = "展示插屏广告异常: ${e.message}"
                Timber.e(errMsg)
                ttFullScreenVideoAd.mediationManager?.destroy()
                onFailure(AdError.ERROR_RENDER_VIEW_EXCEPTION, errMsg)
            }
        }
    }
}
