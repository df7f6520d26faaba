/*
 * Fetches the device OAID through the Android_CN_OAID library and hands at most one result to the
 * caller's OaidCallback. The success, error and thrown-exception paths all go through complete,
 * whose per-call AtomicBoolean lets only the first of them reach onOaidReady; errors arrive as an
 * empty string.
 */
package com.example.adsdk.network

import android.content.Context
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * Android_CN_OAID 的获取逻辑。
 */
object OaidHelper {
    /**
     * 获取 OAID（Android 设备标识符）。
     *
     * @param context Android 上下文
     * @param callback 回调接口，获取完成后返回 OAID（可能为空）
     */
    fun getOaid(context: Context, callback: OaidCallback) {
        // A fresh flag is made for each call, so one request's completion never blocks another's.
        val completed = AtomicBoolean(false)
        try {
            DeviceID.getOAID(context.applicationContext, object : IGetter {
                override fun onOAIDGetComplete(result: String?) {
                    // Null becomes empty, while a blank but non-empty result is logged as empty
                    // yet passed on unchanged.
                    val oaid = result.orEmpty()
                    if (oaid.isBlank()) {
                        Timber.w("Android_CN_OAID 返回空值")
                    } else {
                        Timber.d("Android_CN_OAID 获取成功")
                    }
                    complete(completed, callback, oaid)
                }

                override fun onOAIDGetError(error: Exception) {
                    Timber.e(error, "Android_CN_OAID 获取失败")
                    complete(completed, callback, "")
                }
            })
        } catch (t: Throwable) {
            // 兜底，防止库内部异常导致调用链中断
            Timber.e(t, "Android_CN_OAID 调用异常")
            complete(completed, callback, "")
        }
    }

    private fun complete(completed: AtomicBoolean, callback: OaidCallback, oaid: String) {
        // compareAndSet succeeds only once, so a callback followed by a throw still reports just
        // once.
        if (completed.compareAndSet(false, true)) {
            callback.onOaidReady(oaid)
        }
    }

    /**
     * OAID 获取回调接口。
     */
    interface OaidCallback {
        /**
         * OAID 获取完成回调。
         *
         * @param oaid 获取到的 OAID，失败时返回空字符串
         */
        fun onOaidReady(oaid: String)
    }
}
