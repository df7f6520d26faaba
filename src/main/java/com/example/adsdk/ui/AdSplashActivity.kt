/*
 * Shows a splash ad full screen in its own activity and reports the result to the caller's
 * AdShowCallback. `launch` stores the callback in a static map under a random token and passes
 * only the token in the Intent; `onCreate` takes the callback back out, builds a fallback image, a
 * progress bar, a label and an ad container, starts a three-second progress animation, and hands
 * the container to `AdSdk.showSplashInActivity`. Success finishes at once, while failure or skip
 * waits until the three-second fallback period has passed. `completionScheduled` lets only the
 * first outcome through.
 */
package com.example.adsdk.ui

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.example.adsdk.AdSdk
import com.example.adsdk.callback.AdShowCallback
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * 独立开屏页面，广告展示在自身的容器中。
 */
internal class AdSplashActivity : Activity() {

    /**
     * Drives the fake loading progress; cancelled in onDestroy so ticks stop touching views after
     * the activity is gone.
     */
    private var progressTimer: CountDownTimer? = null
    /**
     * Set by whichever outcome arrives first; later outcome calls return early, so the host is
     * notified at most once per activity.
     */
    private var completionScheduled = false
    /**
     * Deadline on the elapsedRealtime clock, fixed just before the timer starts;
     * finishAfterFallback measures its remaining delay against it.
     */
    private var fallbackEndTimeMs = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout draws behind the system bars, so the insets listener below has to push the
        // bottom views clear of the navigation bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }

        val codeId = intent.getStringExtra(EXTRA_CODE_ID).orEmpty()
        val description = intent.getStringExtra(EXTRA_DESCRIPTION).orEmpty()
        val token = intent.getStringExtra(EXTRA_CALLBACK_TOKEN)
        // The entry is removed rather than read, so the callback is consumed once. A recreated
        // instance with the same Intent finds no callback and finishes.
        val callback = token?.let(callbacks::remove)
        // If any input is missing, the activity closes without calling anything.
        if (codeId.isBlank() || description.isBlank() || callback == null) {
            finish()
            return
        }

        val root = FrameLayout(this).apply {
            setBackgroundColor(FALLBACK_BACKGROUND_COLOR)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        val fallbackImage = ImageView(this).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(AdSdk.splashFallbackImageRes)
            contentDescription = null
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        root.addView(
            fallbackImage,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )
        val progressBar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply {
            max = PROGRESS_MAX
            progress = 0
            progressTintList = ColorStateList.valueOf(Color.WHITE)
            progressBackgroundTintList =
                ColorStateList.valueOf(ColorUtils.setAlphaComponent(Color.BLACK, PROGRESS_TRACK_ALPHA))
            contentDescription = "广告加载中"
        }
        val loadingText = TextView(this).apply {
            text = "加载中 0%"
            textSize = LOADING_TEXT_SIZE_SP
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setShadowLayer(
                LOADING_TEXT_SHADOW_RADIUS,
                0f,
                LOADING_TEXT_SHADOW_OFFSET_Y,
                ColorUtils.setAlphaComponent(Color.BLACK, LOADING_TEXT_SHADOW_ALPHA)
            )
        }

        val progressHorizontalMargin = dp(PROGRESS_HORIZONTAL_MARGIN_DP)
        val progressBottomMargin = dp(PROGRESS_BOTTOM_MARGIN_DP)
        val progressHeight = dp(PROGRESS_HEIGHT_DP)
        val loadingTextGap = dp(LOADING_TEXT_GAP_DP)

        val progressParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            progressHeight,
            Gravity.BOTTOM
        ).apply {
            marginStart = progressHorizontalMargin
            marginEnd = progressHorizontalMargin
            bottomMargin = progressBottomMargin
        }
        root.addView(progressBar, progressParams)

        val loadingTextParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        ).apply {
            marginStart = progressHorizontalMargin
            marginEnd = progressHorizontalMargin
            // Puts the label above the bar. At density 2 this is 48 + 8 + 24 = 80 px from the
            // bottom.
            bottomMargin = progressBottomMargin + progressHeight + loadingTextGap
        }
        root.addView(loadingText, loadingTextParams)
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Rebuilt from the base margins each time instead of added to the current value, so
            // repeated inset dispatches do not stack up.
            progressParams.bottomMargin = progressBottomMargin + systemBars.bottom
            progressBar.layoutParams = progressParams
            loadingTextParams.bottomMargin =
                progressBottomMargin + systemBars.bottom + progressHeight + loadingTextGap
            loadingText.layoutParams = loadingTextParams
            insets
        }

        val adContainer = FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // Added last so the ad draws above the fallback image and the progress views.
        root.addView(adContainer)
        setContentView(root)

        fallbackEndTimeMs = SystemClock.elapsedRealtime() + FALLBACK_DURATION_MS
        progressTimer = object : CountDownTimer(FALLBACK_DURATION_MS, PROGRESS_TICK_MS) {
            override fun onTick(millisUntilFinished: Long) {
                // Multiplies before dividing in Long so the result is not truncated early. With
                // 1500 ms left, (3000 − 1500) × 99 / 3000 = 49. Progress stops at 99 and never
                // reaches PROGRESS_MAX.
                val progress = (
                    (FALLBACK_DURATION_MS - millisUntilFinished) *
                        FALLBACK_PROGRESS.toLong() /
                        FALLBACK_DURATION_MS
                    ).toInt()
                progressBar.progress = progress
                loadingText.text = "加载中 $progress%"
            }

            // The last tick does not land exactly on zero, so the final value is set here.
            override fun onFinish() {
                progressBar.progress = FALLBACK_PROGRESS
                loadingText.text = "加载中 $FALLBACK_PROGRESS%"
            }
        }.start()

        AdSdk.showSplashInActivity(
            activity = this,
            container = adContainer,
            codeId = codeId,
            description = description,
            callback = object : AdShowCallback {
                override fun onSuccess() {
                    // Success skips any remaining fallback wait; the host is called before
                    // finish().
                    finishImmediately { callback.onSuccess() }
                }

                override fun onFailed(code: Int, msg: String) {
                    // Failure and skip keep the fallback screen up for the rest of the three
                    // seconds before reporting.
                    finishAfterFallback { callback.onFailed(code, msg) }
                }

                override fun onSkipped() {
                    finishAfterFallback { callback.onSkipped() }
                }
            }
        )
    }

    /**
     * Shares the completionScheduled guard with finishAfterFallback, so a delayed outcome already
     * scheduled blocks a later success, and the reverse.
     */
    private fun finishImmediately(notifyHost: () -> Unit) {
        if (completionScheduled) return
        completionScheduled = true
        notifyHost()
        finish()
    }

    private fun finishAfterFallback(notifyHost: () -> Unit) {
        if (completionScheduled) return
        completionScheduled = true
        // If the failure comes 1000 ms after the deadline was set, the delay is 2000 ms. Past the
        // deadline the value is clamped to 0 and the runnable is posted at once.
        val remainingTime = (fallbackEndTimeMs - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
        // Posting on the decor view runs the notification on the main thread.
        window.decorView.postDelayed(
            {
                notifyHost()
                finish()
            },
            remainingTime
        )
    }

    /**
     * Converts dp to pixels, dropping the fraction. For example, 4 dp at density 2.625 gives 10.5,
     * stored as 10.
     */
    private fun dp(value: Int): Int =
        (value * resources.displayMetrics.density).toInt()

    override fun onDestroy() {
        progressTimer?.cancel()
        progressTimer = null
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_CODE_ID = "jqz_splash_code_id"
        private const val EXTRA_DESCRIPTION = "jqz_splash_description"
        private const val EXTRA_CALLBACK_TOKEN = "jqz_splash_callback_token"
        private const val PROGRESS_MAX = 100
        private const val FALLBACK_PROGRESS = 99
        private const val FALLBACK_DURATION_MS = 3_000L
        private const val PROGRESS_TICK_MS = 30L
        private const val PROGRESS_TRACK_ALPHA = 64
        private const val PROGRESS_HORIZONTAL_MARGIN_DP = 24
        private const val PROGRESS_BOTTOM_MARGIN_DP = 24
        private const val PROGRESS_HEIGHT_DP = 4
        private const val LOADING_TEXT_GAP_DP = 12
        private const val LOADING_TEXT_SIZE_SP = 14f
        private const val LOADING_TEXT_SHADOW_RADIUS = 3f
        private const val LOADING_TEXT_SHADOW_OFFSET_Y = 1f
        private const val LOADING_TEXT_SHADOW_ALPHA = 128
        private const val FALLBACK_BACKGROUND_COLOR = 0xFFFFE3C7.toInt()
        /**
         * Static, so the callback object reaches the new activity without going through the
         * Intent. An entry stays until onCreate removes it or launch fails.
         */
        private val callbacks = ConcurrentHashMap<String, AdShowCallback>()

        /**
         * Each call gets its own UUID token, so concurrent launches do not overwrite each other's
         * callbacks.
         */
        internal fun launch(activity: Activity, codeId: String, description: String, callback: AdShowCallback) {
            val token = UUID.randomUUID().toString()
            callbacks[token] = callback
            try {
                activity.startActivity(
                    Intent(activity, AdSplashActivity::class.java)
                        .putExtra(EXTRA_CODE_ID, codeId)
                        .putExtra(EXTRA_DESCRIPTION, description)
                        .putExtra(EXTRA_CALLBACK_TOKEN, token)
                )
            } catch (exception: Exception) {
                // Removes the stored entry so it is not left in the map, then reports the failure
                // with code −40001 to the caller.
                callbacks.remove(token)
                callback.onFailed(-40_001, "启动独立开屏页面失败: ${exception.message}")
            }
        }
    }
}
