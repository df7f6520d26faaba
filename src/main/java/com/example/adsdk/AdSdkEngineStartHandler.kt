/*
 * Receives the engine start result. On success it sets AdSdk initialized before calling onSuccess.
 * On failure it leaves isInitialized unchanged and reports ERROR_ENGINE_INIT_FAILED with the
 * engine message appended.
 */
package com.example.adsdk

import com.example.adsdk.callback.AdStartCallback
import com.example.adsdk.constant.AdError
import timber.log.Timber

internal class AdSdkEngineStartHandler(private val callback: AdStartCallback) : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, msg: String) {
        if (success) {
            AdSdk.isInitialized = true
            Timber.d("广告 SDK 统一启动成功")
            callback.onSuccess()
        } else {
            Timber.e("底层广告引擎启动失败: $msg")
            callback.onFailure(AdError.ERROR_ENGINE_INIT_FAILED, "底层广告聚合引擎启动失败 ($msg)")
        }
    }
}
