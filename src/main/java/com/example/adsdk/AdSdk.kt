/*
 * Wraps an ad mediation SDK and an analytics SDK behind one singleton that hosts must call in a
 * fixed order. init records the app code, channel, fallback identifiers and splash fallback image,
 * and registers activity tracking. start then fetches the OAID, posts an install record and
 * requests the cloud ConfigVO, and it starts the GroMore engine only when that config's adEnable
 * is 1. The splash, banner, reward video and interstitial paths each check readiness and the cloud
 * switch, take a slot id from adSlotQueue, report the request and hand off to the engine.
 * Interstitials share one global token so that only one owns the display at a time, and an
 * optional timer shows paired interstitials every ten seconds while its host page stays in front.
 */
package com.example.adsdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import com.example.adsdk.callback.AdInitCallback
import com.example.adsdk.callback.AdShowCallback
import com.example.adsdk.callback.AdStartCallback
import com.example.adsdk.constant.AdChannel
import com.example.adsdk.constant.AdError
import com.example.adsdk.debug.DebugConsoleWindow
import com.example.adsdk.engine.GroMoreEngine
import com.example.adsdk.engine.IAdEngine
import com.example.adsdk.model.AdConfig
import com.example.adsdk.model.ConfigVO
import com.example.adsdk.model.InstallDTO
import com.example.adsdk.network.AdApiService
import com.example.adsdk.network.AdReporter
import com.example.adsdk.network.OaidHelper
import com.example.adsdk.network.adHost
import com.example.adsdk.ui.AdSplashActivity
import com.example.adsdk.util.BannerSizeHelper
import com.google.gson.Gson
import com.lanrilia.adsdk.R
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import kotlin.jvm.internal.Ref
import timber.log.Timber
import java.lang.ref.WeakReference
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * All SDK state lives in these singleton fields, so a second init or start call overwrites the
 * same fields rather than creating a fresh instance.
 */
object AdSdk {
    private const val LOG_TAG = "adsdk"
    /**
     * Ad type codes passed to adSlotQueue.take, which picks the slot for each show path.
     */
    private const val AD_TYPE_SPLASH = 3
    private const val AD_TYPE_BANNER = 2
    private const val AD_TYPE_INTERSTITIAL = 4
    private const val AD_TYPE_REWARD = 5
    private const val UMENG_PAGE_SHOW_EVENT = "page_show"
    private const val UMENG_CLICK_EVENT = "click"
    private const val LEGACY_CONFIG_PREFS = "adsdk_config_prefs_v2"
    /**
     * Inclusive bounds checked by validateDisplayCount, so splash and interstitial requests accept
     * a count of only 1 or 2.
     */
    private const val MIN_DISPLAY_COUNT = 1
    private const val MAX_DISPLAY_COUNT = 2
    private const val TIMER_INTERSTITIAL_COUNT = 2
    /**
     * Thirty seconds after an interstitial request, handleInterstitialDisplayTimeout frees the
     * display token unless close, failure or skip has already done so.
     */
    private const val INTERSTITIAL_DISPLAY_TIMEOUT_MS = 30000L
    /**
     * Fixed gap between timer ticks. The next tick is scheduled before the current round shows, so
     * rounds start every ten seconds however long the ads stay open.
     */
    private const val INTERSTITIAL_TIMER_DELAY_MS = 10000L

    /**
     * Slot pools per ad type. They are reset from the cloud slot list in proceedEngineStart and
     * read only through takeCodeId.
     */
    private val adSlotQueue = AdSlotQueue()

    /**
     * Set by initEnvironment; start refuses to run until it is true.
     */
    private var isEnvConfigured = false

    internal var appContext: Context? = null
    private var adEngine: IAdEngine? = null
    private var reporter: AdReporter? = null

    private var adConfig: AdConfig? = null
    private var currentConfig: ConfigVO? = null
    /**
     * True once the engine starts successfully, or straight away when the cloud switch is off.
     * Every show path and every repeated start call checks it.
     */
    internal var isInitialized = false
    private var isUmengInitialized = false

    /**
     * Weak so that tracked pages can be collected. The current reference is the last created or
     * resumed page and serves as the banner fallback. The resumed reference is cleared on pause.
     * The timer reference marks the timer's host page.
     */
    internal var currentActivityWeak: WeakReference<Activity>? = null
    internal var resumedActivityWeak: WeakReference<Activity>? = null
    internal var interstitialTimerActivityWeak: WeakReference<Activity>? = null

    // 定时器插屏正在展示的轮次数，大于 0 时宿主页暂离前台也不停止定时器。
    internal var interstitialTimerShowingPairCount = 0
    /**
     * Bumped by every timer stop. Timer runnables and callbacks capture the value when they are
     * scheduled and do nothing once it differs.
     */
    internal var interstitialTimerGeneration = 0
    private var interstitialTimerRunnable: Runnable? = null
    /**
     * Token of the timer's current interstitial, kept so that a timer stop can release it. It is
     * cleared whenever that token is released.
     */
    internal var pendingTimerInterstitialToken: Any? = null
    /**
     * Created in start, and possibly earlier by requestInstall. The show paths treat a null value
     * as not initialized.
     */
    private var apiService: AdApiService? = null

    /**
     * Filled when OaidHelper reports the OAID. It is sent with the install, start and event
     * reports and returned to the ad SDK through getDevOaid.
     */
    private var currentOaid: String = ""

    private var tempAppCode: String = ""
    // init 传入的兜底 AdAppId，后台未下发可用 AdAppId 时使用。
    private var tempAdAppid: String = ""
    /**
     * Replaced in proceedEngineStart by the cloud umengKey when that key is not blank.
     */
    private var tempUmengKey: String = ""
    private var tempChannel: AdChannel = AdChannel.XIAOMI
    /**
     * Counts timer ticks since the last start and builds each round's description; start and stop
     * both reset it.
     */
    private var interstitialTimerCount = 0
    /**
     * Each loading dialog is paired with the page that showed it, so a dismiss aimed at another
     * page leaves the dialog open.
     */
    private var rewardLoadingDialog: AlertDialog? = null
    private var rewardLoadingActivityWeak: WeakReference<Activity>? = null
    private var interstitialLoadingDialog: AlertDialog? = null
    private var interstitialLoadingActivityWeak: WeakReference<Activity>? = null

    /**
     * Main-thread handler that reposts dialog work, runs the interstitial timeout and drives the
     * timer.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Selects which dialog field and activity field showAdLoading and dismissAdLoading act on, so
     * the interstitial and reward dialogs can exist side by side.
     */
    private enum class LoadingOwner {
        INTERSTITIAL,
        REWARD
    }

    /**
     * The interstitial that currently owns the display, compared by identity, or null when the
     * display is free. It is read and written only under interstitialLock.
     */
    private var activeInterstitialToken: Any? = null

    /**
     * Page that acquired the active token, so that destroying that page frees the token.
     */
    private var activeInterstitialActivityWeak: WeakReference<Activity>? = null

    internal val interstitialLock = Any()
    /**
     * Drawable id for the splash fallback, passed to init. It is never zero after init returns,
     * and only AdSdk can change it.
     */
    internal var splashFallbackImageRes = 0
        private set

    // 私有上下文解析工具，安全地向上转型查找 Activity
    private fun Context.findActivity(): Activity? {
        // Walks the wrapper chain. For example, a view inflated with a ContextThemeWrapper around
        // an Activity unwraps once and returns that Activity, while the application context ends
        // the loop and yields null.
        var context: Context = this
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }

    fun showDebugWindow(context: Context, visible: Boolean) {
        DebugConsoleWindow.show(context, visible)
    }

    /**
     * Returns null until start has stored a config, and true only when adEnable equals 1.
     */
    fun isAdEnabled(): Boolean? = currentConfig?.let { it.adEnable == 1 }

    /**
     * 初始化 SDK 环境。第三方标识统一由后台分配，调用方不再传 AdAppId/UmengKey。
     */
    fun init(
        context: Context,
        appCode: String,
        channel: AdChannel,
        splashFallbackImageRes: Int,
        callback: AdInitCallback
    ) {
        // Passes empty fallbacks, so the ad app id and the analytics key must come from the cloud
        // config.
        initEnvironment(
            context = context,
            appCode = appCode,
            fallbackAdAppId = "",
            channel = channel,
            fallbackUmengKey = "",
            splashFallbackImageRes = splashFallbackImageRes,
            callback = callback
        )
    }

    /**
     * 旧业务方兼容入口：传入的 AdAppId/UmengKey 仅作为后台未下发可用值时的兜底。
     */
    @Deprecated("请使用不传 adAppid 和 umengKey 的 init，标识统一从后台配置获取")
    fun init(
        context: Context,
        appCode: String,
        adAppid: String,
        channel: AdChannel,
        splashFallbackImageRes: Int,
        umengKey: String = "",
        callback: AdInitCallback
    ) {
        // Forwards the caller's identifiers as fallbacks. proceedEngineStart and initUmeng use
        // them only when the cloud values are blank.
        initEnvironment(
            context = context,
            appCode = appCode,
            fallbackAdAppId = adAppid,
            channel = channel,
            fallbackUmengKey = umengKey,
            splashFallbackImageRes = splashFallbackImageRes,
            callback = callback
        )
    }

    /**
     * Shared by both init overloads. It only records settings and registers callbacks; it makes no
     * network call and starts no engine.
     */
    private fun initEnvironment(
        context: Context,
        appCode: String,
        fallbackAdAppId: String,
        channel: AdChannel,
        fallbackUmengKey: String,
        splashFallbackImageRes: Int,
        callback: AdInitCallback
    ) {
        // A zero resource id throws IllegalArgumentException before any state is set.
        require(splashFallbackImageRes != 0) { "开屏兜底图不能为空" }
        // 仅在尚未安装时安装内部日志树。
        if (Timber.forest().none { it is TimberTree }) {
            Timber.plant(TimberTree())
        }
        Timber.d("开始初始化广告 SDK，第三方标识等待后台配置。AppCode: $appCode, Channel: ${channel.value}")
        Timber.d("SecretManager 已完成加载")

        // Activities created before this registration are seen only once they resume again.
        registerActivityLifecycle(context)

        appContext = context.applicationContext
        tempAppCode = appCode
        tempAdAppid = fallbackAdAppId
        tempUmengKey = fallbackUmengKey
        tempChannel = channel
        this.splashFallbackImageRes = splashFallbackImageRes

        // 清除旧版本遗留的广告配置本地缓存。
        context.applicationContext.getSharedPreferences(LEGACY_CONFIG_PREFS, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()

        // Only this flag unlocks start. The success callback carries a default ConfigVO because
        // the cloud config is fetched later, in start.
        isEnvConfigured = true
        callback.onSuccess(ConfigVO())
    }

    private fun registerActivityLifecycle(context: Context) {
        // Returns without tracking when the application context is not an Application. All
        // activity references then stay null, and banners depend on their own container context.
        val app = context.applicationContext as? Application ?: return
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                currentActivityWeak = WeakReference(activity)
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivityWeak = WeakReference(activity)
                resumedActivityWeak = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                // Compares by identity, so a page that pauses after another page has already
                // resumed does not clear the newer reference.
                if (resumedActivityWeak?.get() === activity) {
                    resumedActivityWeak = null
                }
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Frees the interstitial token and closes the loading dialogs owned by this page,
                // so a destroyed page cannot block later interstitials or keep its dialog.
                releaseInterstitialForDestroyedActivity(activity)
                dismissInterstitialLoading(activity)
                dismissRewardLoading(activity)
                if (currentActivityWeak?.get() === activity) {
                    currentActivityWeak = null
                }
            }
        })
    }

    /**
     * Runs after the cloud request ends, whether it succeeded or failed. It sets the config, slot
     * queue, identifiers, analytics and engine in that order.
     */
    private fun proceedEngineStart(context: Context, config: ConfigVO, callback: AdStartCallback) {
        currentConfig = config
        adSlotQueue.reset(config.adSlotConfigs.orEmpty())
        // Takes the first slot whose adAppId is positive. Slots with adAppId null, 0 and 42 give
        // "42". With no positive value the init fallback is used, and that fallback is blank for
        // the non-deprecated init.
        val resolvedAdAppId = config.adSlotConfigs.orEmpty()
            .firstNotNullOfOrNull { slot -> slot.adAppId?.takeIf { it > 0L }?.toString() }
            .orEmpty()
            .ifBlank { tempAdAppid }
        tempUmengKey = config.umengKey.orEmpty().ifBlank { tempUmengKey }

        val cloudAdEnable = config.adEnable
        // Runs before the app id check, so analytics can start even when the engine start below
        // fails.
        initUmeng(context)
        adConfig = AdConfig(appId = resolvedAdAppId, debugMode = true, mockServerUrl = adHost(context))
        reporter = AdReporter(resolvedAdAppId, debugMode = true, mockServerUrl = adHost(context))

        // With ads enabled but no app id, start fails here. isInitialized stays false, and every
        // show call then reports not initialized.
        if (cloudAdEnable == 1 && resolvedAdAppId.isBlank()) {
            Timber.e("云端已开启广告，但没有下发可用的穿山甲 AppId")
            callback.onFailure(AdError.ERROR_APP_ID_EMPTY, "初始化失败：AppID 参数非法或为空")
            return
        }

        if (cloudAdEnable == 1) {
            // 底层 SDK 环境配置
            if (!initPangleEnvironment(context, resolvedAdAppId)) {
                callback.onFailure(AdError.ERROR_ENGINE_INIT_FAILED, "底层广告聚合引擎启动失败")
                return
            }
            Timber.v("云端开关状态: [开启], 开始加载底层 GroMore SDK 聚合引擎. AppId: $resolvedAdAppId")
            // 创建 GroMore 引擎并启动
            val engine = GroMoreEngine(debugMode = true)
            adEngine = engine
            engine.start(
                context = context.applicationContext,
                appId = resolvedAdAppId,
                callback = { success, message ->
                    if (success) {
                        isInitialized = true
                        callback.onSuccess()
                    } else {
                        callback.onFailure(AdError.ERROR_ENGINE_INIT_FAILED, message ?: "底层广告聚合引擎启动失败")
                    }
                }
            )
        } else {
            // With ads switched off, start still succeeds; the show paths then reach the adEnable
            // check and report skipped.
            isInitialized = true
            Timber.v("云端开关状态: [关闭] 或暂无可用 AppId。跳过底层 GroMore SDK 启动以保护合规。")
            callback.onSuccess()
        }
    }

    /**
     * 发起穿山甲 SDK 初始化
     * ⚠️ 云端开关开启后，注册底层应用标识和全局配置参数环境
     */
    private fun initPangleEnvironment(context: Context, resolvedAppId: String): Boolean {
        // Returns false instead of throwing, so proceedEngineStart can report
        // ERROR_ENGINE_INIT_FAILED.
        return try {
            var appName = "APP测试媒体"
            try {
                // Keeps the fixed name above when the label cannot be loaded.
                appName = context.applicationInfo.loadLabel(context.packageManager).toString()
            } catch (e: Exception) {
            }
            val mediationConfig = MediationConfig.Builder()
                .setMediationConfigUserInfoForSegment(object : MediationConfigUserInfoForSegment() {})
                .build()

            val config = TTAdConfig.Builder()
                .appId(resolvedAppId)
                .appName(appName)
                .useMediation(true)
                .debug(true)
                .supportMultiProcess(true)
                .customController(getTTCustomController())
                .setMediationConfig(mediationConfig)
                .build()

            // Runs before the GroMoreEngine instance is created in proceedEngineStart.
            TTAdSdk.init(context.applicationContext, config)
            Timber.v("穿山甲 TTAdSdk.init 初始化环境配置成功")

            true
        } catch (e: Exception) {
            Timber.e("穿山甲 TTAdSdk.init 初始化失败: ${e.message}")
            false
        }
    }

    private fun takeCodeId(adType: Int, description: String, callback: AdShowCallback?): String? {
        // A null slot or a blank slotId counts as no slot. The caller's callback then gets
        // ERROR_SLOT_QUEUE_EMPTY, and callers must return on null.
        val slot = adSlotQueue.take(adType)
        val codeId = slot?.slotId.orEmpty()
        if (codeId.isNotBlank()) {
            Timber.d("广告位队列出队并轮转: description=$description, adType=$adType, codeId=$codeId")
            return codeId
        }

        val msg = "云端配置中没有当前广告类型的可用广告位: adType=$adType, description=$description"
        Timber.e(msg)
        callback?.onFailed(AdError.ERROR_SLOT_QUEUE_EMPTY, msg)
        return null
    }

    private fun validateDescription(description: String, callback: AdShowCallback?): Boolean {
        if (description.isNotBlank()) return true
        Timber.e("展示失败：广告调用位置描述不能为空")
        callback?.onFailed(AdError.ERROR_DESCRIPTION_EMPTY, "展示失败：广告调用位置描述不能为空")
        return false
    }

    private fun validateDisplayCount(count: Int, callback: AdShowCallback?): Boolean {
        // The range is 1..2 inclusive, so 0 and 3 both fail with ERROR_DISPLAY_COUNT_INVALID.
        if (count in MIN_DISPLAY_COUNT..MAX_DISPLAY_COUNT) return true
        Timber.e("展示失败：广告调用次数只能是 1 或 2")
        callback?.onFailed(AdError.ERROR_DISPLAY_COUNT_INVALID, "展示失败：广告调用次数只能是 1 或 2")
        return false
    }

    /**
     * Sends an ad_load_failed event whose error_msg is AdError.reportReason for the code;
     * reportEvent cuts that text to ten characters.
     */
    internal fun reportFailure(codeId: String, description: String, code: Int) {
        reportEvent(
            eventName = "ad_load_failed",
            codeId = codeId,
            description = description,
            params = mapOf("error_code" to code, "error_msg" to AdError.reportReason(code))
        )
    }

    /**
     * 开屏广告统一入口：按 count 依次执行 1 至 2 次展示。
     */
    fun showSplashAd(
        activity: Activity,
        description: String,
        count: Int,
        callback: AdShowCallback? = null
    ) {
        // A validation failure goes to the caller's callback, and nothing is shown.
        if (!validateDescription(description, callback)) return
        if (!validateDisplayCount(count, callback)) return
        showSplashAdsInternal(activity, description, count, callback)
    }

    /**
     * Recurses once per display: each single result calls back with remainingCount minus one,
     * carrying the first failure and whether any round was skipped. At zero it picks the final
     * outcome, where failure beats skip and skip beats success. With count 2, a failure with code
     * A and then a success gives onFailed(A); a skip and then a success gives onSkipped.
     */
    private fun showSplashAdsInternal(
        activity: Activity,
        description: String,
        remainingCount: Int,
        callback: AdShowCallback?,
        firstFailure: Pair<Int, String>? = null,
        hasSkipped: Boolean = false
    ) {
        if (remainingCount <= 0) {
            when {
                firstFailure != null -> callback?.onFailed(firstFailure.first, firstFailure.second)
                hasSkipped -> callback?.onSkipped()
                else -> callback?.onSuccess()
            }
            return
        }

        showSplashAdOnce(
            activity = activity,
            description = description,
            callback = object : AdShowCallback {
                override fun onSuccess() {
                    // 单次 Splash 关闭即成功，需按 remainingCount 继续调度下一轮。
                    showSplashAdsInternal(
                        activity,
                        description,
                        remainingCount - 1,
                        callback,
                        firstFailure,
                        hasSkipped
                    )
                }

                override fun onFailed(code: Int, msg: String) {
                    // Keeps the earliest failure; later failures only count down.
                    val nextFailure = firstFailure ?: (code to msg)
                    showSplashAdsInternal(
                        activity,
                        description,
                        remainingCount - 1,
                        callback,
                        nextFailure,
                        hasSkipped
                    )
                }

                override fun onSkipped() {
                    showSplashAdsInternal(
                        activity,
                        description,
                        remainingCount - 1,
                        callback,
                        firstFailure,
                        true
                    )
                }
            }
        )
    }

    private fun showSplashAdOnce(
        activity: Activity,
        description: String,
        callback: AdShowCallback
    ) {
        // The checks run in this order: a dead page fails, missing setup fails, a switched-off
        // config or missing engine skips, and only then is a slot taken from the queue.
        if (activity.isFinishing || activity.isDestroyed) {
            callback.onFailed(AdError.ERROR_ACTIVITY_DESTROYED, "展示失败：当前 Activity 上下文已销毁或正在关闭")
            return
        }
        if (!isInitialized || adConfig == null || apiService == null || reporter == null) {
            callback.onFailed(AdError.ERROR_SDK_NOT_INITIALIZED, "广告 SDK 尚未完成初始化，无法展示广告")
            return
        }

        if (currentConfig?.adEnable != 1) {
            callback.onSkipped()
            return
        }

        if (adEngine == null) {
            callback.onSkipped()
            return
        }

        val codeId = takeCodeId(AD_TYPE_SPLASH, description, callback) ?: return

        reportEvent("ad_request", codeId, description)
        // AdSplashActivity.launch receives the code id, the description and this wrapper callback,
        // so reporting happens here before the caller hears the result.
        AdSplashActivity.launch(activity, codeId, description, object : AdShowCallback {
            override fun onSuccess() {
                // reportEvent drops ad_close, so only ad_show reaches the reporter. Both calls run
                // before the caller's onSuccess.
                reportEvent("ad_show", codeId, description)
                reportEvent("ad_close", codeId, description)
                callback.onSuccess()
            }

            override fun onFailed(code: Int, msg: String) {
                reportFailure(codeId, description, code)
                callback.onFailed(code, msg)
            }

            override fun onSkipped() {
                callback.onSkipped()
            }
        })
    }

    /**
     * 供 AdSplashActivity 内部调用，在已启动的 Activity 中直接展示开屏广告
     */
    internal fun showSplashInActivity(activity: Activity, container: ViewGroup, codeId: String, description: String, callback: AdShowCallback) {
        // Checks only adEngine, because the readiness and switch checks already ran in
        // showSplashAdOnce before the launch.
        val engine = adEngine
        if (engine == null) {
            callback.onFailed(AdError.ERROR_SDK_NOT_INITIALIZED, "广告 SDK 尚未完成初始化，无法展示广告")
            return
        }
        try {
            engine.showSplashAd(activity, container, codeId, description, callback)
        } catch (e: Exception) {
            Timber.e("开屏广告请求异常: ${e.message}")
            callback.onFailed(AdError.ERROR_ENGINE_REQUEST_FAILED, "开屏请求异常")
        }
    }

    fun showBannerAd(
        container: FrameLayout,
        description: String,
        callback: AdShowCallback? = null
    ) {
        if (!validateDescription(description, callback)) return
        // Defers the request through BannerSizeHelper.runAfterWidthReady, so every later check,
        // including SDK readiness, runs at that later point.
        BannerSizeHelper.runAfterWidthReady(container) {
            executeBannerAd(container, description, callback)
        }
    }

    internal fun executeBannerAd(
        container: FrameLayout,
        description: String,
        callback: AdShowCallback? = null
    ) {
        // Prefers the container's own activity; a container built on a non-activity context falls
        // back to the last tracked page.
        val activity = container.context.findActivity() ?: currentActivityWeak?.get()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            callback?.onFailed(AdError.ERROR_ACTIVITY_DESTROYED, "展示失败：当前 Activity 上下文已销毁或正在关闭")
            return
        }
        if (!isInitialized || adConfig == null || apiService == null || reporter == null) {
            callback?.onFailed(AdError.ERROR_SDK_NOT_INITIALIZED, "广告 SDK 尚未完成初始化，无法展示广告")
            return
        }

        if (currentConfig?.adEnable != 1) {
            callback?.onSkipped()
            return
        }

        val engine = adEngine
        if (engine == null) {
            callback?.onSkipped()
            return
        }

        val codeId = takeCodeId(AD_TYPE_BANNER, description, callback) ?: return

        reportEvent("ad_request", codeId, description)
        // View changes run on the UI thread. Clearing the container first removes any banner shown
        // earlier in it.
        activity.runOnUiThread {
            container.removeAllViews()
            val innerCallback = object : AdShowCallback {
                override fun onSuccess() {
                    callback?.onSuccess()
                }

                override fun onFailed(code: Int, msg: String) {
                    reportFailure(codeId, description, code)
                    callback?.onFailed(code, msg)
                }

                override fun onSkipped() {
                    callback?.onSkipped()
                }
            }
            try {
                engine.showBannerAd(activity, container, codeId, description, innerCallback)
            } catch (e: Exception) {
                Timber.e("Banner 广告请求异常: ${e.message}")
                innerCallback.onFailed(AdError.ERROR_ENGINE_REQUEST_FAILED, "横幅请求异常")
            }
        }
    }

    /**
     * 展示激励视频广告。
     */
    fun showRewardVideoAd(
        activity: Activity,
        description: String,
        callback: AdShowCallback? = null
    ) {
        // 激励视频作为业务入口保持 fail-safe：Activity 已不可用时视为放行，避免阻断正常业务主流程。
        if (activity.isFinishing || activity.isDestroyed) {
            callback?.onSuccess()
            return
        }
        // The finishing check comes first, so a closing page returns onSuccess even with a blank
        // description.
        if (!validateDescription(description, callback)) return
        executeRewardVideoAd(activity, description, callback)
    }

    private fun executeRewardVideoAd(
        activity: Activity,
        description: String,
        callback: AdShowCallback?
    ) {
        if (activity.isFinishing || activity.isDestroyed) {
            // Activity 已销毁 → 无法展示广告，返回 onSuccess 让调用方继续后续逻辑
            callback?.onSuccess()
            return
        }
        // ⚠️ 检测：确保 SDK 处于就绪状态
        if (!isInitialized || adConfig == null || apiService == null || reporter == null) {
            callback?.onFailed(AdError.ERROR_SDK_NOT_INITIALIZED, "广告 SDK 尚未完成初始化，无法展示广告")
            return
        }

        // 读取云端下发的内存配置做拦截
        if (currentConfig?.adEnable != 1) {
            callback?.onSkipped()
            return
        }

        // 容错检查：如果底层引擎实例未被加载成功，跳过视频直接走业务后续逻辑
        val engine = adEngine
        if (engine == null) {
            callback?.onSkipped()
            return
        }

        // 通用出队取位逻辑，提出到了 takeCodeId 进行统一收口
        val codeId = takeCodeId(AD_TYPE_REWARD, description, callback) ?: return

        // 上报广告请求事件
        reportEvent("ad_request", codeId, description)
        // Every exit path below closes this dialog for the same activity, including onShowStarted
        // and the catch block.
        showRewardLoading(activity)
        try {
            engine.showRewardVideoAd(
                activity = activity,
                codeId = codeId,
                description = description,
                // A RewardVideoCallback, so the engine forwards the reward through it to the caller.
                callback = AdSdkRewardVideoCallback(activity, callback, codeId, description),
                onShowStarted = {
                    dismissRewardLoading(activity)
                }
            )
        } catch (e: Exception) {
            val errorMsg = "激励视频展示请求异常: ${e.message}"
            // Closes the dialog before reporting, so the page is not left covered when the engine
            // throws.
            dismissRewardLoading(activity)
            reportFailure(codeId, description, AdError.ERROR_RENDER_VIEW_EXCEPTION)
            callback?.onFailed(AdError.ERROR_RENDER_VIEW_EXCEPTION, errorMsg)
        }
    }

    /**
     * Called from the canShow lambdas of both the manual interstitial path and the timer path,
     * just before each show.
     */
    internal fun showInterstitialLoading(activity: Activity) {
        showAdLoading(activity, LoadingOwner.INTERSTITIAL)
    }

    private fun showRewardLoading(activity: Activity) {
        showAdLoading(activity, LoadingOwner.REWARD)
    }

    private fun showAdLoading(activity: Activity, owner: LoadingOwner) {
        // Reposts to the main thread, because the dialog and its views are built and shown here.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { showAdLoading(activity, owner) }
            return
        }
        if (activity.isFinishing || activity.isDestroyed) return

        val loadingReferenceActivity = when (owner) {
            LoadingOwner.INTERSTITIAL -> interstitialLoadingActivityWeak?.get()
            LoadingOwner.REWARD -> rewardLoadingActivityWeak?.get()
        }
        val loadingDialog = when (owner) {
            LoadingOwner.INTERSTITIAL -> interstitialLoadingDialog
            LoadingOwner.REWARD -> rewardLoadingDialog
        }
        // A second request from the same page while its dialog is showing is ignored. Otherwise
        // any dialog of this owner is closed first, whichever page it belongs to.
        if (loadingReferenceActivity === activity && loadingDialog?.isShowing == true) return
        dismissAdLoading(owner = owner)

        val density = activity.resources.displayMetrics.density
        val attrs = activity.obtainStyledAttributes(
            intArrayOf(
                android.R.attr.colorBackground,
                android.R.attr.textColorPrimary,
                android.R.attr.colorAccent
            )
        )
        // Reads theme colours with fallbacks. The accent falls back to the text colour, so the
        // icon tint stays visible.
        val backgroundColor = attrs.getColor(0, Color.WHITE)
        val textColor = attrs.getColor(1, Color.DKGRAY)
        val accentColor = attrs.getColor(2, textColor)
        attrs.recycle()

        val loadingLayout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // Sizes are dp times density. At density 3 the 168 dp card is 504 px, with 72 px
            // padding and a 72 px corner radius.
            layoutParams = ViewGroup.LayoutParams((168 * density).toInt(), (168 * density).toInt())
            setPadding(
                (24 * density).toInt(),
                (24 * density).toInt(),
                (24 * density).toInt(),
                (24 * density).toInt()
            )
            background = GradientDrawable().apply {
                setColor(backgroundColor)
                cornerRadius = 24 * density
            }
            elevation = 16 * density
        }

        val loadingIcon = ImageView(activity).apply {
            setImageResource(R.drawable.adsdk_ic_loading)
            imageTintList = ColorStateList.valueOf(accentColor)
            contentDescription = "正在加载"
            layoutParams = LinearLayout.LayoutParams((64 * density).toInt(), (64 * density).toInt())
        }
        // Spins around its own centre once every 900 ms, with no end, until the dismiss listener
        // clears it.
        val rotateAnimation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 900L
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            interpolator = LinearInterpolator()
        }

        val loadingText = TextView(activity).apply {
            text = "加载中"
            textSize = 16f
            setTextColor(textColor)
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = (20 * density).toInt() }
        }

        loadingLayout.addView(loadingIcon)
        loadingLayout.addView(loadingText)

        // The back key and outside touches cannot cancel it, so only dismissAdLoading, including
        // the call made when its page is destroyed, removes it.
        val dialog = AlertDialog.Builder(activity)
            .setView(loadingLayout)
            .setCancelable(false)
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnDismissListener {
            loadingIcon.clearAnimation()
            when (owner) {
                // Clears a field only while it still holds this dialog, so closing an old dialog
                // cannot erase a newer dialog's state.
                LoadingOwner.INTERSTITIAL -> if (interstitialLoadingDialog === it) {
                    interstitialLoadingDialog = null
                    interstitialLoadingActivityWeak = null
                }
                LoadingOwner.REWARD -> if (rewardLoadingDialog === it) {
                    rewardLoadingDialog = null
                    rewardLoadingActivityWeak = null
                }
            }
        }
        try {
            dialog.show()
            loadingIcon.startAnimation(rotateAnimation)
            // The fields are set only after show succeeds. If show throws, they stay null from the
            // earlier dismiss, and no dialog is tracked.
            when (owner) {
                LoadingOwner.INTERSTITIAL -> {
                    interstitialLoadingDialog = dialog
                    interstitialLoadingActivityWeak = WeakReference(activity)
                }
                LoadingOwner.REWARD -> {
                    rewardLoadingDialog = dialog
                    rewardLoadingActivityWeak = WeakReference(activity)
                }
            }
            dialog.window?.apply {
                // A transparent window lets the card's rounded background show, with a 40% dim
                // behind it.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setDimAmount(0.4f)
            }
        } catch (e: Exception) {
            Timber.w(e, "广告加载提示无法显示")
        }
    }

    /**
     * The default null closes the dialog whichever page owns it; the onDisplayed function
     * references pass no activity and so rely on that.
     */
    internal fun dismissInterstitialLoading(activity: Activity? = null) {
        dismissAdLoading(activity, LoadingOwner.INTERSTITIAL)
    }

    internal fun dismissRewardLoading(activity: Activity? = null) {
        dismissAdLoading(activity, LoadingOwner.REWARD)
    }

    private fun dismissAdLoading(activity: Activity? = null, owner: LoadingOwner) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { dismissAdLoading(activity, owner) }
            return
        }
        // 未传 Activity 时直接关闭当前加载提示；传入 Activity 时只关闭该页面发起的加载提示。
        val loadingReferenceActivity = when (owner) {
            LoadingOwner.INTERSTITIAL -> interstitialLoadingActivityWeak?.get()
            LoadingOwner.REWARD -> rewardLoadingActivityWeak?.get()
        }
        // When an activity is given, a dialog owned by another page, or by a page already
        // collected, is left open.
        if (activity != null && loadingReferenceActivity !== activity) return
        val dialog = when (owner) {
            LoadingOwner.INTERSTITIAL -> interstitialLoadingDialog
            LoadingOwner.REWARD -> rewardLoadingDialog
        }
        // The fields are cleared before dismiss, so the dismiss listener's identity check fails
        // and the listener only stops the animation.
        when (owner) {
            LoadingOwner.INTERSTITIAL -> {
                interstitialLoadingDialog = null
                interstitialLoadingActivityWeak = null
            }
            LoadingOwner.REWARD -> {
                rewardLoadingDialog = null
                rewardLoadingActivityWeak = null
            }
        }
        try {
            if (dialog?.isShowing == true) dialog.dismiss()
        } catch (e: Exception) {
            Timber.w(e, "广告加载提示无法关闭")
        }
    }

    /**
     * 插屏广告统一入口：按 count 串行展示。
     */
    fun showInterstitialAd(
        activity: Activity,
        description: String,
        count: Int,
        callback: AdShowCallback? = null
    ) {
        if (!validateDescription(description, callback)) return
        if (!validateDisplayCount(count, callback)) return

        // Repeats the description count times. canShow puts up the loading dialog just before each
        // show, onShowStarted stops the interstitial timer once a manual interstitial starts, and
        // the dialog closes when the ad is displayed.
        showInterstitialAdsInternal(
            activity = activity,
            descriptions = List(count) { description },
            callback = callback,
            canShow = {
                if (activity.isFinishing || activity.isDestroyed) {
                    false
                } else {
                    showInterstitialLoading(activity)
                    true
                }
            },
            onAcquired = {},
            onShowStarted = ::stopInterstitialTimerInternal,
            onDisplayed = ::dismissInterstitialLoading,
            onDisplayTimeout = ::stopInterstitialTimerInternal,
            onAllClosed = {}
        )
    }

    private fun showInterstitialAdsInternal(
        activity: Activity,
        descriptions: List<String>,
        callback: AdShowCallback?,
        canShow: () -> Boolean,
        onAcquired: (Any) -> Unit,
        onShowStarted: () -> Unit,
        onDisplayed: () -> Unit,
        onDisplayTimeout: () -> Unit,
        onAllClosed: () -> Unit
    ) {
        // 多幅插屏串行展示；全部尝试结束且已展示的插屏都关闭后才回调一次最终结果。
        val callbackSent = AtomicBoolean(false)
        // finishedCount counts attempts that reached a result. displayedCount and closedCount pair
        // shown ads with their closes, and callbackSent makes the final callback fire once.
        val finishedCount = AtomicInteger(0)
        val displayedCount = AtomicInteger(0)
        val closedCount = AtomicInteger(0)
        val firstFailure = Ref.ObjectRef<Pair<Int, String>?>()
        val hasSkipped = AtomicBoolean(false)
        val failureLock = Any()
        // A holder, so that finishAttempt can chain to the next index before showAt is assigned.
        val showAt = Ref.ObjectRef<((Int) -> Unit)?>()

        fun finishIfReady() = AdSdk.finishIfReady(
            finishedCount, descriptions, closedCount, displayedCount, callbackSent, failureLock,
            callback, hasSkipped, onAllClosed, firstFailure
        )

        fun finishAttempt(index: Int) = AdSdk.finishAttempt(
            finishedCount, descriptions, showAt, activity, closedCount, displayedCount, callbackSent,
            failureLock, callback, hasSkipped, onAllClosed, firstFailure, index
        )

        // Any result for an attempt moves straight on to the next index. If the previous ad still
        // holds the token at that point, acquireInterstitial fails and that attempt is skipped.
        showAt.element = { index ->
            val description = descriptions[index]
            showInterstitialAdInternal(
                activity = activity,
                description = description,
                callback = object : AdShowCallback {
                    override fun onSuccess() {
                        onShowStarted()
                        finishAttempt(index)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        synchronized(failureLock) {
                            // Only the first failure is kept; later failures still count as
                            // finished attempts.
                            if (firstFailure.element == null) firstFailure.element = code to msg
                        }
                        finishAttempt(index)
                    }

                    override fun onSkipped() {
                        hasSkipped.set(true)
                        finishAttempt(index)
                    }
                },
                canShow = canShow,
                onAcquired = onAcquired,
                onDisplayed = {
                    displayedCount.incrementAndGet()
                    onDisplayed()
                },
                onDisplayTimeout = onDisplayTimeout,
                onClosed = {
                    closedCount.incrementAndGet()
                    finishIfReady()
                }
            )
        }
        // Starts the chain at index 0; later indexes run from finishAttempt.
        showAt.element?.invoke(0)
    }

    /**
     * Delivers the single final result only when every attempt has finished and every displayed ad
     * has closed. It runs after the last attempt and on each close, so whichever comes last
     * delivers. With two attempts where the first is shown and the second fails with code X,
     * finished is 2 and displayed is 1; the wait ends when the close brings closed to 1, and then
     * onFailed(X) is sent.
     */
    internal fun finishIfReady(
        finishedCount: AtomicInteger,
        descriptions: List<String>,
        closedCount: AtomicInteger,
        displayedCount: AtomicInteger,
        callbackSent: AtomicBoolean,
        failureLock: Any,
        callback: AdShowCallback?,
        hasSkipped: AtomicBoolean,
        onAllClosed: () -> Unit,
        firstFailure: Ref.ObjectRef<Pair<Int, String>?>
    ) {
        if (finishedCount.get() != descriptions.size) return
        if (displayedCount.get() != closedCount.get()) return
        if (!callbackSent.compareAndSet(false, true)) return
        val failure = synchronized(failureLock) { firstFailure.element }
        when {
            failure != null -> callback?.onFailed(failure.first, failure.second)
            hasSkipped.get() -> callback?.onSkipped()
            else -> callback?.onSuccess()
        }
        onAllClosed()
    }

    internal fun finishAttempt(
        finishedCount: AtomicInteger,
        descriptions: List<String>,
        showAt: Ref.ObjectRef<((Int) -> Unit)?>,
        activity: Activity,
        closedCount: AtomicInteger,
        displayedCount: AtomicInteger,
        callbackSent: AtomicBoolean,
        failureLock: Any,
        callback: AdShowCallback?,
        hasSkipped: AtomicBoolean,
        onAllClosed: () -> Unit,
        firstFailure: Ref.ObjectRef<Pair<Int, String>?>,
        index: Int
    ) {
        // Counted before chaining, so finishIfReady sees the correct total when a close arrives
        // during a later attempt.
        finishedCount.incrementAndGet()
        val nextIndex = index + 1
        if (nextIndex < descriptions.size) {
            showAt.element?.invoke(nextIndex)
        } else {
            // Closes a loading dialog left by canShow when the last attempt ended without a
            // display.
            dismissInterstitialLoading(activity)
            finishIfReady(
                finishedCount, descriptions, closedCount, displayedCount, callbackSent, failureLock,
                callback, hasSkipped, onAllClosed, firstFailure
            )
        }
    }

    /**
     * 单次插屏展示：同一时间只允许一个插屏占用展示权。
     */
    internal fun showInterstitialAdInternal(
        activity: Activity,
        description: String,
        callback: AdShowCallback?,
        canShow: () -> Boolean,
        onAcquired: (Any) -> Unit,
        onDisplayed: () -> Unit,
        onDisplayTimeout: () -> Unit,
        onClosed: () -> Unit
    ) {
        // Each early return here happens before a token is taken, so nothing needs releasing.
        if (!validateDescription(description, callback)) return
        if (activity.isFinishing || activity.isDestroyed) {
            callback?.onFailed(AdError.ERROR_ACTIVITY_DESTROYED, "展示失败：当前 Activity 上下文已销毁或正在关闭")
            return
        }
        if (!isInitialized || adConfig == null || apiService == null || reporter == null) {
            callback?.onFailed(AdError.ERROR_SDK_NOT_INITIALIZED, "广告 SDK 尚未完成初始化，无法展示广告")
            return
        }

        if (currentConfig?.adEnable != 1) {
            callback?.onSkipped()
            return
        }

        val engine = adEngine ?: run {
            callback?.onSkipped()
            return
        }

        val token = acquireInterstitial(activity) ?: run {
            Timber.w("插屏已占用，跳过本次展示: $description")
            callback?.onSkipped()
            return
        }
        // 占用成功后先通知调用方，再取广告位。
        onAcquired(token)
        val codeId = takeCodeId(AD_TYPE_INTERSTITIAL, description, callback)
        // A missing slot has already reported ERROR_SLOT_QUEUE_EMPTY. The token, and any timer
        // copy of it, is freed here.
        if (codeId == null) {
            releaseInterstitial(token)
            return
        }

        // closeHandled lets onClosed run once. requestTerminal lets only the first of success,
        // failure, skip, exception or timeout skip reach the caller. showCommandStarted records
        // that the engine began to show. displayFinished lets only one of failure, skip, close or
        // timeout end the display.
        val closeHandled = AtomicBoolean(false)
        val requestTerminal = AtomicBoolean(false)
        val showCommandStarted = AtomicBoolean(false)
        val displayFinished = AtomicBoolean(false)
        // 超时后释放占用；若展示命令始终未开始，按跳过结束本次请求。
        val displayTimeout = Runnable {
            handleInterstitialDisplayTimeout(
                token, displayFinished, showCommandStarted, requestTerminal, callback, onDisplayTimeout
            )
        }
        // Posted before the engine call, so a request that never answers still frees the token
        // after 30 s.
        mainHandler.postDelayed(displayTimeout, INTERSTITIAL_DISPLAY_TIMEOUT_MS)
        reportEvent("ad_request", codeId, description)
        try {
            // canShow and onDisplayed require the token to still be active, so a timeout or a
            // destroyed page stops a late show. onClosed cancels the timeout, frees the token and
            // reaches the caller once, even if the engine reports the close twice.
            engine.showInterstitialAd(
                activity = activity,
                codeId = codeId,
                description = description,
                callback = object : AdShowCallback {
                    override fun onSuccess() {
                        // Set before the terminal check, so a timeout that runs after this point
                        // never reports a skip.
                        showCommandStarted.set(true)
                        // Success leaves the timeout posted. An ad still open after 30 s loses its
                        // token and triggers onDisplayTimeout, unless onClosed has removed the
                        // timeout first.
                        if (!requestTerminal.compareAndSet(false, true)) return
                        reportEvent("ad_show", codeId, description)
                        callback?.onSuccess()
                    }

                    override fun onFailed(code: Int, msg: String) {
                        if (!requestTerminal.compareAndSet(false, true)) return
                        mainHandler.removeCallbacks(displayTimeout)
                        displayFinished.set(true)
                        releaseInterstitial(token)
                        reportFailure(codeId, description, code)
                        callback?.onFailed(code, msg)
                    }

                    override fun onSkipped() {
                        if (!requestTerminal.compareAndSet(false, true)) return
                        mainHandler.removeCallbacks(displayTimeout)
                        displayFinished.set(true)
                        releaseInterstitial(token)
                        callback?.onSkipped()
                    }
                },
                canShow = {
                    isInterstitialActive(token) && canShow()
                },
                onDisplayed = {
                    if (isInterstitialActive(token)) onDisplayed()
                },
                onClosed = {
                    mainHandler.removeCallbacks(displayTimeout)
                    displayFinished.set(true)
                    releaseInterstitial(token)
                    if (closeHandled.compareAndSet(false, true)) onClosed()
                }
            )
        } catch (e: Exception) {
            // If a callback already ended the request before the exception, the exception is
            // ignored, and the token stays as that callback left it.
            if (!requestTerminal.compareAndSet(false, true)) return
            Timber.e("插屏请求异常: ${e.message}")
            mainHandler.removeCallbacks(displayTimeout)
            displayFinished.set(true)
            releaseInterstitial(token)
            reportFailure(codeId, description, AdError.ERROR_ENGINE_REQUEST_FAILED)
            callback?.onFailed(AdError.ERROR_ENGINE_REQUEST_FAILED, "插屏请求异常")
        }
    }

    /**
     * The interstitial display timeout (also run by InterstitialDisplayTimeout).
     */
    internal fun handleInterstitialDisplayTimeout(
        token: Any?,
        displayFinished: AtomicBoolean,
        showCommandStarted: AtomicBoolean,
        requestTerminal: AtomicBoolean,
        callback: AdShowCallback?,
        onDisplayTimeout: () -> Unit
    ) {
        // Runs first, and does nothing if a close or failure has already released this token.
        token?.let { releaseInterstitial(it) }
        if (displayFinished.compareAndSet(false, true)) {
            // Only a request whose show never started and that has no result yet ends as skipped.
            // onDisplayTimeout runs whenever this call is the one that finishes the display.
            if (!showCommandStarted.get() && requestTerminal.compareAndSet(false, true)) {
                callback?.onSkipped()
            }
            onDisplayTimeout()
        }
    }

    fun startInterstitialTimer(activity: Activity) {
        // Runs on the main thread. It stops any earlier timer, which bumps the generation, then
        // marks the page as resumed so the first tick treats it as in the foreground.
        mainHandler.post {
            stopInterstitialTimerInternal()
            if (activity.isFinishing || activity.isDestroyed) return@post
            resumedActivityWeak = WeakReference(activity)
            interstitialTimerActivityWeak = WeakReference(activity)
            interstitialTimerCount = 0
            Timber.d("插屏定时器已启动，固定间隔=${INTERSTITIAL_TIMER_DELAY_MS}ms")
            scheduleNextInterstitial(interstitialTimerGeneration)
        }
    }

    /**
     * Posted, so the stop runs after any start already queued on the main thread.
     */
    fun stopInterstitialTimer() {
        mainHandler.post { stopInterstitialTimerInternal() }
    }

    /**
     * Frees the timer's pending token and loading dialog and resets every timer field. The start
     * path and the manual interstitial callbacks call it directly.
     */
    internal fun stopInterstitialTimerInternal() {
        // The bump makes every runnable and callback from earlier rounds see a stale generation.
        interstitialTimerGeneration++
        interstitialTimerRunnable?.let { mainHandler.removeCallbacks(it) }
        val pendingToken = pendingTimerInterstitialToken
        if (pendingToken != null) {
            releaseInterstitial(pendingToken)
        }
        // 停止不只取消后续循环，也要关闭当前可能已创建的宿主端 Loading。
        interstitialTimerActivityWeak?.get()?.let { dismissInterstitialLoading(it) }
        pendingTimerInterstitialToken = null
        // Resetting to zero ends the foreground exemption; onAllClosed from older rounds checks
        // the generation before it decrements.
        interstitialTimerShowingPairCount = 0
        interstitialTimerRunnable = null
        interstitialTimerActivityWeak = null
        interstitialTimerCount = 0
    }

    private fun scheduleNextInterstitial(generation: Int) {
        val runnable = Runnable {
            // A runnable left over from a stopped timer returns without doing anything.
            if (generation != interstitialTimerGeneration) return@Runnable
            interstitialTimerRunnable = null
            val timerActivity = interstitialTimerActivityWeak?.get()
            if (timerActivity == null) {
                Timber.d("插屏定时器停止：宿主页已经销毁")
                stopInterstitialTimerInternal()
                return@Runnable
            }
            // The host counts as in the foreground when it is the resumed page, or while a timer
            // round is still showing according to interstitialTimerShowingPairCount.
            val isHostForeground = !timerActivity.isFinishing &&
                !timerActivity.isDestroyed &&
                (resumedActivityWeak?.get() === timerActivity || interstitialTimerShowingPairCount > 0)
            if (!isHostForeground) {
                Timber.d("插屏定时器停止：宿主页已离开前台")
                stopInterstitialTimerInternal()
                return@Runnable
            }

            // The pre-increment gives each round a distinct suffix, so the first tick uses 1 and
            // the second uses 2.
            val description = "计时器${++interstitialTimerCount}"
            Timber.d("插屏定时器到点触发：$description")
            val timerTaskStarted = AtomicBoolean(false)
            // The next tick is scheduled before this round runs, so the ten-second spacing holds
            // even while ads are showing. A token that is still busy makes the next round's
            // attempts skip.
            scheduleNextInterstitial(generation)
            // Each round tries two interstitials. canShow is stricter than the tick check: the
            // host must be the resumed page at show time, not merely covered by a running round.
            // Unlike the manual path, onShowStarted here does not stop the timer.
            showInterstitialAdsInternal(
                activity = timerActivity,
                descriptions = List(TIMER_INTERSTITIAL_COUNT) { description },
                callback = object : AdShowCallback {
                    override fun onSuccess() {
                        if (generation == interstitialTimerGeneration) Timber.d("插屏定时器本轮展示结束")
                    }

                    override fun onFailed(code: Int, msg: String) {
                        if (generation == interstitialTimerGeneration) Timber.d("插屏定时器本轮展示失败: $msg")
                    }

                    override fun onSkipped() {
                        if (generation == interstitialTimerGeneration) Timber.d("插屏定时器本轮已跳过")
                    }
                },
                canShow = {
                    if (generation != interstitialTimerGeneration ||
                        timerActivity.isFinishing ||
                        timerActivity.isDestroyed ||
                        resumedActivityWeak?.get() !== timerActivity
                    ) {
                        false
                    } else {
                        showInterstitialLoading(timerActivity)
                        true
                    }
                },
                onAcquired = { interstitialToken -> pendingTimerInterstitialToken = interstitialToken },
                onShowStarted = {
                    if (timerTaskStarted.compareAndSet(false, true)) {
                        // timerTaskStarted lets the count rise only once per round, even though
                        // both attempts may start; onAllClosed flips it back so the count falls
                        // only once.
                        interstitialTimerShowingPairCount += 1
                    }
                },
                onDisplayed = ::dismissInterstitialLoading,
                onDisplayTimeout = {
                    if (generation == interstitialTimerGeneration) Timber.d("插屏定时器本轮展示超时")
                },
                onAllClosed = {
                    if (timerTaskStarted.compareAndSet(true, false) &&
                        generation == interstitialTimerGeneration &&
                        interstitialTimerShowingPairCount > 0
                    ) {
                        // Skipped after a stop, because the stop has already reset the count to
                        // zero and bumped the generation.
                        interstitialTimerShowingPairCount -= 1
                    }
                }
            )
        }
        interstitialTimerRunnable = runnable
        // The runnable is kept so that a stop can remove it before it fires.
        mainHandler.postDelayed(runnable, INTERSTITIAL_TIMER_DELAY_MS)
    }

    private fun acquireInterstitial(activity: Activity): Any? {
        synchronized(interstitialLock) {
            // Only one interstitial across all pages can hold the display; a second caller gets
            // null and is skipped.
            if (activeInterstitialToken != null) return null
            // 令牌代表本次请求、起播超时和关闭回调共享的一次性释放所有权。
            return Any().also {
                activeInterstitialToken = it
                activeInterstitialActivityWeak = WeakReference(activity)
            }
        }
    }

    /**
     * Compares by identity, so a released or replaced token reads as inactive.
     */
    internal fun isInterstitialActive(token: Any?): Boolean =
        synchronized(interstitialLock) { activeInterstitialToken === token }

    internal fun releaseInterstitial(token: Any): Boolean {
        synchronized(interstitialLock) {
            // Clears the timer's copy even if the active token has already moved on, so a later
            // stop does not release it again.
            if (pendingTimerInterstitialToken === token) {
                pendingTimerInterstitialToken = null
            }
            // Returns false for a token that is already free, so repeated releases from close,
            // failure and timeout do nothing.
            if (activeInterstitialToken !== token) return false
            activeInterstitialToken = null
            activeInterstitialActivityWeak = null
            return true
        }
    }

    internal fun releaseInterstitialForDestroyedActivity(activity: Activity) {
        synchronized(interstitialLock) {
            // Frees the display without the token. Later releaseInterstitial calls with that token
            // return false, and isInterstitialActive reports false.
            if (activeInterstitialActivityWeak?.get() === activity) {
                activeInterstitialToken = null
                activeInterstitialActivityWeak = null
            }
        }
    }

    fun reportPageShow(pageName: String) {
        reportUmengEvent(UMENG_PAGE_SHOW_EVENT, pageName)
    }

    fun reportClick(clickName: String) {
        reportUmengEvent(UMENG_CLICK_EVENT, clickName)
    }

    private fun reportUmengEvent(eventName: String, eventValue: String) {
        val context = appContext
        // Events are dropped until initUmeng has succeeded during start, and blank values are
        // always dropped.
        if (!isUmengInitialized || context == null || eventValue.isBlank()) {
            Log.w(LOG_TAG, "友盟埋点已忽略：eventId=$eventName, value=$eventValue，请先完成 start 且埋点名称不能为空")
            return
        }
        try {
            MobclickAgent.onEvent(context, eventName, eventValue)
            Log.d(LOG_TAG, "友盟埋点已提交到 SDK：eventId=$eventName, value=$eventValue")
        } catch (e: Exception) {
            Log.e(LOG_TAG, "友盟埋点提交失败：eventId=$eventName, value=$eventValue", e)
        }
    }

    /**
     * Fails when init has not run, succeeds straight away after a completed start, and otherwise
     * carries on in the OAID callback.
     */
    @Synchronized
    fun start(context: Context, callback: AdStartCallback) {
        // 检测环境是否由于未调用 init 被阻断
        if (!isEnvConfigured) {
            Timber.e("启动失败：广告 SDK 尚未调用 init 方法配置环境，请先初始化 SDK")
            callback.onFailure(AdError.ERROR_SDK_NOT_INITIALIZED, "启动失败：广告 SDK 尚未完成 init 初始化")
            return
        }

        if (isInitialized) {
            Timber.d("广告 SDK 已经启动，请勿重复调用")
            callback.onSuccess()
            return
        }

        Timber.d("开始执行广告 SDK 启动流程...")
        OaidHelper.getOaid(context, object : OaidHelper.OaidCallback {
            override fun onOaidReady(oaid: String) {
                currentOaid = oaid

                // The install request runs before the start request. It may create apiService,
                // which the next lines replace with a new instance.
                requestInstall(context, oaid)

                // Each call builds a fresh signature from the current time.
                val finalSecSign = generateFinalSign(SecretManager.apiKey, SecretManager.secret)
                apiService = AdApiService()
                val hostPackageName = context.packageName
                var hostVersionCode = 1
                try {
                    val info = context.packageManager.getPackageInfo(hostPackageName, 0)
                    // versionCode falls back to 1 when the package info cannot be read.
                    hostVersionCode = info?.versionCode ?: 1
                } catch (e: Exception) {
                }
                val hostOsApi = Build.VERSION.RELEASE

                apiService?.getAdSdkStart(
                    appCode = tempAppCode,
                    finalSecSign = finalSecSign,
                    oaid = oaid,
                    pkgName = hostPackageName,
                    versionCode = hostVersionCode,
                    model = Build.MODEL,
                    osApi = hostOsApi,
                    channel = tempChannel.value,
                    callback = object : AdApiService.SdkCallback {
                        override fun onSuccess(config: ConfigVO) {
                            proceedEngineStart(context, config, callback)
                        }

                        // A failed start request still carries on with a default ConfigVO, so the
                        // outcome of start depends on that default's adEnable and slots.
                        override fun onFailure(errorCode: Int, errorMessage: String) {
                            proceedEngineStart(context, ConfigVO(), callback)
                        }
                    }
                )
            }
        })
    }

    private fun initUmeng(context: Context) {
        if (isUmengInitialized) {
            Log.d(LOG_TAG, "友盟正式初始化已完成，本次不重复调用")
            return
        }
        // With neither a cloud key nor a fallback key, analytics stays off, and reportPageShow and
        // reportClick are ignored.
        if (tempUmengKey.isBlank()) {
            Log.w(LOG_TAG, "友盟正式初始化已跳过：AppKey 为空")
            return
        }

        try {
            // preInit runs before init with the same key and channel, and the flag is set only
            // after both return.
            UMConfigure.preInit(context.applicationContext, tempUmengKey, tempChannel.value)
            UMConfigure.init(
                context.applicationContext,
                tempUmengKey,
                tempChannel.value,
                UMConfigure.DEVICE_TYPE_PHONE,
                null
            )
            isUmengInitialized = true
            Log.d(LOG_TAG, "友盟正式初始化调用完成，Channel=${tempChannel.value}")
        } catch (e: Exception) {
            Log.e(LOG_TAG, "友盟正式初始化调用失败", e)
        }
    }

    private fun requestInstall(context: Context, oaid: String) {
        // 临时安装接口的异常不影响广告启动流程。
        try {
            val appPackageName = context.packageName
            var vCode = 1
            try {
                val pInfo = context.packageManager.getPackageInfo(appPackageName, 0)
                vCode = pInfo?.versionCode ?: 1
            } catch (e: Exception) { }

            val installData = InstallDTO(
                packageName = appPackageName,
                appVersion = vCode,
                oaId = oaid,
                osVersion = Build.VERSION.RELEASE,
                model = Build.MODEL,
                brand = Build.BRAND,
                channel = tempChannel.value
            )

            // 生成请求签名
            val finalSecSign = generateFinalSign(SecretManager.apiKey, SecretManager.secret)

            // 发送临时安装请求
            val tempService = apiService ?: AdApiService()
            // Reuses an existing service; otherwise the new one is stored in apiService.
            if (apiService == null) apiService = tempService
            tempService.requestDeviceInstall(tempAppCode, finalSecSign, installData)
        } catch (e: Exception) {
            Timber.e("临时安装接口调用异常: ${e.message}")
        }
    }

    /**
     * 统一事件上报：聚合参数后交给 AdReporter 上报。
     */
    internal fun reportEvent(
        eventName: String,
        codeId: String,
        description: String,
        params: Map<String, Any>? = null
    ) {
        // No report is sent before start stores a config, or when the config's actionLogEnable is
        // not 1.
        val config = currentConfig ?: return
        if (config.actionLogEnable != 1) {
            return
        }
        if (eventName == "ad_close") {
            return
        }

        // adId prefers the numeric id of the slot in the config. An unknown codeId is sent as its
        // own id, with adType 0.
        val slotConfig = config.adSlotConfigs?.firstOrNull { it.slotId == codeId }
        val adId = slotConfig?.id?.toString() ?: codeId
        // Event names outside these five are dropped, as ad_close is above.
        val actionType = when (eventName) {
            "ad_show" -> 0
            "ad_click" -> 1
            "ad_request" -> 2
            "ad_load_failed" -> 3
            "ad_load_success" -> 4
            else -> return
        }

        // adIncome takes ecpm as a String, else its toString, else "0", so an ecpm of 12.5 as a
        // Double becomes "12.5".
        val dto = mutableMapOf(
            "oaid" to currentOaid,
            "adActionType" to actionType,
            "adType" to (slotConfig?.adType ?: 0),
            "adId" to adId,
            "codeId" to codeId,
            "adSource" to (params?.get("adSource") as? String).orEmpty(),
            "channel" to tempChannel.value,
            "adIncome" to ((params?.get("ecpm") as? String) ?: params?.get("ecpm")?.toString() ?: "0"),
            "adDescription" to description
        )
        if (eventName == "ad_load_failed") {
            // 失败原因截取前 10 个字符上报。
            val loadFailReason = params?.get("error_msg")?.toString()?.trim().orEmpty()
                .ifBlank { "广告请求失败" }
                .take(10)
            // An error_msg of "  network timeout " is trimmed and sent as "network ti"; a blank
            // message uses the default text instead.
            dto["loadFailReason"] = loadFailReason
        }

        // A new Gson instance serializes the map into the JSON body.
        val logDataJson = Gson().toJson(dto)
        val finalSecSign = generateFinalSign(SecretManager.apiKey, SecretManager.secret)

        reporter?.reportAdEvent(
            appCode = tempAppCode,
            sign = finalSecSign,
            jsonBody = logDataJson,
            eventName = eventName
        )
    }

    /**
     * 请求签名：md5(apiKey + apiSecret + 时间戳) + apiKey + 时间戳
     */
    private fun generateFinalSign(apiKey: String, apiSecret: String): String {
        // The timestamp is in milliseconds, so each call yields a different signature. The result
        // is 32 hex digits, then apiKey, then the timestamp digits.
        val timestamp = System.currentTimeMillis().toString()
        val baseMd5Str = apiKey + apiSecret + timestamp
        val md5Sign = baseMd5Str.md5()
        return md5Sign + apiKey + timestamp
    }

    private fun String.md5(): String {
        val bytes = MessageDigest.getInstance("MD5").digest(this.toByteArray(Charsets.UTF_8))
        // Each byte is formatted as two lowercase hex digits, so the 16-byte digest gives 32
        // characters.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * Reports each listed device capability as allowed and supplies currentOaid, which is read at
     * the moment the ad SDK asks for it.
     */
    private fun getTTCustomController(): TTCustomController = object : TTCustomController() {
        override fun isCanUsePhoneState(): Boolean = true
        override fun getDevOaid(): String = currentOaid
        override fun isCanUseLocation(): Boolean = true
        override fun isCanUseAndroidId(): Boolean = true
        override fun isCanUseWifiState(): Boolean = true
        override fun isCanUseWriteExternal(): Boolean = true
    }

}
