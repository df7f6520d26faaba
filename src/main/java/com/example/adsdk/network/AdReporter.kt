/*
 * Sends ad events to the backend as JSON POST requests and logs the outcome. reportAdEvent posts
 * the given body to api/device/adReport under mockServerUrl with appCode and sign headers, and
 * enqueues it on a shared OkHttpClient so it returns immediately; eventName only labels log lines.
 */
package com.example.adsdk.network

import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

/**
 * 广告事件上报器
 * 封装了广告事件的网络发送。[mockServerUrl] 是广告后台地址（AD_HOST，以 "/" 结尾），事件发往其下的
 * api/device/adReport。
 */
class AdReporter(
    private val appId: String,
    private val debugMode: Boolean,
    private val mockServerUrl: String
) {
    private val client = OkHttpClient()
    private val gson = Gson()
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    object Event {
        const val AD_REQUEST = "ad_request"
        const val AD_LOAD_SUCCESS = "ad_load_success"
        const val AD_LOAD_FAILED = "ad_load_failed"
        const val AD_SHOW = "ad_show"
        const val AD_CLICK = "ad_click"
        const val AD_CLOSE = "ad_close"
    }

    fun reportAdEvent(appCode: String, sign: String, jsonBody: String, eventName: String) {
        Timber.i("准备上报事件 [$eventName]")
        val requestBody = jsonBody.toRequestBody(jsonMediaType)

        val request = Request.Builder()
            .url("${mockServerUrl}api/device/adReport")
            .post(requestBody)
            .addHeader("appCode", appCode)
            .addHeader("sign", sign)
            .build()

        // Callbacks run on OkHttp's threads, and failures are only logged, not returned to the
        // caller.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Timber.e(e, "事件 [$eventName] 上报失败")
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response so its connection is released.
                response.use {
                    Timber.i("事件 [$eventName] 上报完成: ${it.code}")
                }
            }
        })
    }
}
