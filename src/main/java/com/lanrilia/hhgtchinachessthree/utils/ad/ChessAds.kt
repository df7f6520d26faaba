/*
 * Decides whether and when to show splash, interstitial and reward-video ads through AdSdk,
 * keeping process-wide flags in this object and open counts in their own SharedPreferences file.
 * environmentReady becomes true only in init's success callback, and both isEnabled and
 * showColdStart depend on it. recordColdStart feeds the open count and first day that isEnabled
 * checks. showColdStart, onMainResumed and showUndo all funnel into request, which allows one
 * fullscreen ad at a time and runs the caller's Runnable at most once per request.
 */
package com.lanrilia.hhgtchinachessthree.utils.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log
import android.widget.Toast
import com.example.adsdk.AdSdk
import com.example.adsdk.callback.AdInitCallback
import com.example.adsdk.callback.AdStartCallback
import com.example.adsdk.callback.RewardVideoCallback
import com.example.adsdk.constant.AdChannel
import com.example.adsdk.model.ConfigVO
import com.lanrilia.hhgtchinachessthree.R
import com.lanrilia.hhgtchinachessthree.global.AppConstant
import com.lanrilia.hhgtchinachessthree.global.MyApplication
import com.lanrilia.hhgtchinachessthree.utils.ChannelUtil
import com.lanrilia.hhgtchinachessthree.utils.PreferenceUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object ChessAds {

    /**
     * description doubles as the placement name given to AdSdk and as the log label.
     */
    private enum class Position(val description: String) {
        COLD_START("冷启动开屏"),
        HOME_FIRST("首页首次进入"),
        UNDO("悔棋"),
        GAME_EXIT("退出对弈返回");
    }

    /** 为 true 时，下次回到首页请求退出对弈广告。 */
    var returningFromGame = false

    /**
     * Set before AdSdk.start is called, so the SDK start is tried at most once per process, even
     * when it fails.
     */
    private var coldAdAttempted = false
    private var homeVisited = false
    /**
     * True from the start of a request until requestComplete runs on the UI thread; it blocks
     * overlapping ad requests.
     */
    private var fullscreenBusy = false
    private var coldRecorded = false
    private var environmentReady = false

    /** 广告规则的独立存储。 */
    private val preferences by lazy {
        MyApplication.context.getSharedPreferences("chess_ad_rules", Context.MODE_PRIVATE)
    }
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).apply {
        timeZone = TimeZone.getTimeZone("Asia/Shanghai")
    }

    fun init(application: Application) {
        val channel = ChannelUtil.getChannel(application)
        // The SDK is initialised only outside the _360 channel, in a 64-bit process on a device
        // listing arm64-v8a; otherwise environmentReady stays false and every ad path falls
        // through to its Runnable.
        if (channel != "_360" && Process.is64Bit() &&
            Build.SUPPORTED_ABIS.contains("arm64-v8a")
        ) {
            AdSdk.init(
                application,
                AppConstant.APP_CODE,
                AdChannel.fromString(channel),
                R.drawable.cover,
                object : AdInitCallback {
                    override fun onSuccess(config: ConfigVO) {
                        environmentReady = true
                    }

                    override fun onFailure(code: Int, msg: String) {
                        Log.w("ChessAd", "$code $msg")
                    }
                }
            )
        }
    }

    fun recordColdStart() {
        if (coldRecorded) return
        coldRecorded = true
        // coldRecorded limits this to one count per process, and the first stored day is written
        // once and never overwritten.
        val opens = preferences.getInt("open_count", 0) + 1
        val editor = preferences.edit().putInt("open_count", opens)
        if (!preferences.contains("first_open_day")) {
            editor.putString("first_open_day", dayFormat.format(Date()))
        }
        editor.commit()
    }

    val isEnabled: Boolean
        get() {
            // Ads stay off until recordColdStart has run. A third open on the first day still
            // gives false; the next day gives true, since the day strings compare in calendar
            // order.
            val firstDay = preferences.getString("first_open_day", null) ?: return false
            val opens = preferences.getInt("open_count", 0)
            // SDK 已初始化、至少打开 3 次、已过首日、SDK 开启、已同意隐私且非会员。
            return environmentReady &&
                opens >= 3 &&
                dayFormat.format(Date()) > firstDay &&
                AdSdk.isAdEnabled() == true &&
                PreferenceUtils.getBoolean(
                    MyApplication.context,
                    "frist_enter_main_private_agree",
                    false
                ) &&
                !MyApplication.getVip()
        }

    fun showColdStart(activity: Activity, onDone: Runnable) {
        // When this check skips the ad, onDone runs at once on the caller's thread; isEnabled is
        // checked later, inside request.
        if (coldAdAttempted || !environmentReady ||
            !PreferenceUtils.getBoolean(activity, "frist_enter_main_private_agree", false)
        ) {
            onDone.run()
            return
        }
        coldAdAttempted = true
        AdSdk.start(
            activity,
            object : AdStartCallback {
                override fun onSuccess() {
                    activity.runOnUiThread {
                        // SDK 启动成功后请求开屏广告。
                        request(activity, Position.COLD_START, onDone)
                    }
                }

                override fun onFailure(code: Int, msg: String) {
                    Log.w("ChessAd", "$code $msg")
                    // 回到主线程继续。
                    activity.runOnUiThread { onDone.run() }
                }
            }
        )
    }

    fun onMainResumed(activity: Activity) {
        // A return from a game always asks for GAME_EXIT. Otherwise only the first resume in the
        // process asks for HOME_FIRST, and later resumes return without touching any flag.
        val position = when {
            returningFromGame -> Position.GAME_EXIT
            homeVisited -> return
            else -> Position.HOME_FIRST
        }
        returningFromGame = false
        homeVisited = true
        // 等界面准备好后再请求。
        activity.window.decorView.post { request(activity, position) }
    }

    fun showUndo(activity: Activity, onReward: Runnable) =
        request(activity, Position.UNDO, onReward)

    private fun request(activity: Activity, position: Position, action: Runnable? = null) {
        if (activity.isFinishing || activity.isDestroyed) return
        if (!isEnabled) {
            action?.run()
            return
        }
        // While another ad is showing, undo gets only a toast and no reward, and the other
        // positions just run their action.
        if (fullscreenBusy) {
            if (position == Position.UNDO) {
                Toast.makeText(activity, "广告展示中", Toast.LENGTH_SHORT).show()
            } else {
                action?.run()
            }
            return
        }
        fullscreenBusy = true
        var finished = false
        var rewardValid = false
        // finished ignores any outcome after the first. fullscreenBusy is cleared before the
        // activity check, so a destroyed screen still unblocks later ads.
        fun requestComplete(success: Boolean, skipped: Boolean = false) {
            // 回到 UI 线程处理结果，且只处理一次。
            activity.runOnUiThread {
                if (finished) return@runOnUiThread
                finished = true
                fullscreenBusy = false
                if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
                // Undo is granted only on success with a verified reward, or on a skip when ads
                // have since turned off. For example, onSuccess without onRewardVerified(true)
                // shows the unfinished toast.
                if (position == Position.UNDO &&
                    (!success || !rewardValid) && (!skipped || isEnabled)
                ) {
                    val message = if (success) "未完成激励视频" else "广告未完成，无法悔棋"
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                } else {
                    action?.run()
                }
            }
        }
        val callback = object : RewardVideoCallback {
            override fun onRewardVerified(
                isRewardValid: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String?
            ) {
                // Only stored here; requestComplete reads it, so it counts only if it arrives
                // before onSuccess.
                rewardValid = isRewardValid
            }

            override fun onSuccess() = requestComplete(true)

            override fun onFailed(code: Int, msg: String) {
                Log.w("ChessAd", "${position.description}: $code $msg")
                requestComplete(false)
            }

            override fun onSkipped() = requestComplete(false, true)
        }
        Log.d("ChessAd", "请求 ${position.description}")
        when (position) {
            Position.COLD_START -> AdSdk.showSplashAd(activity, position.description, 1, callback)
            Position.UNDO -> AdSdk.showRewardVideoAd(activity, position.description, callback)
            else -> AdSdk.showInterstitialAd(activity, position.description, 1, callback)
        }
    }
}
