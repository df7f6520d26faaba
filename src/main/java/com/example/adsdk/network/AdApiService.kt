/*
 * Talks to the ad backend with JSON POSTs. adHost picks the base address, and post joins it with a
 * path and enqueues the call on this instance's OkHttp client. getAdSdkStart turns the reply into
 * a ConfigVO through parseConfig, which signals every rejection by throwing ApiException so that
 * its code reaches the caller. requestDeviceInstall only logs what happens.
 */
package com.example.adsdk.network

import android.content.Context
import android.content.pm.PackageManager
import com.example.adsdk.AdSdk
import com.example.adsdk.model.ConfigDTO
import com.example.adsdk.model.ConfigVO
import com.example.adsdk.model.InstallDTO
import com.google.gson.Gson
import com.google.gson.JsonObject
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
 * 广告后台地址：系统属性 chess.ad.host（运行和测试时覆盖）优先，否则取清单 meta-data AD_HOST。
 * 以 "/" 结尾，例如 "http://localhost:8090/"。
 */
internal fun adHost(context: Context?): String = System.getProperty("chess.ad.host")
    ?: context?.let {
        // With no property, no context or no AD_HOST entry, the result is an empty string, so only
        // the path is left as the URL and post throws IllegalArgumentException.
        it.packageManager.getApplicationInfo(it.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("AD_HOST")
    }.orEmpty()

/**
 * 广告后台接口：启动配置与安装上报。请求均异步发送，签名和 appCode 放在请求头。
 */
class AdApiService {
    private val client = OkHttpClient()
    private val gson = Gson()
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    interface SdkCallback {
        fun onSuccess(config: ConfigVO)
        fun onFailure(errorCode: Int, errorMessage: String)
    }

    /**
     * The callback comes on an OkHttp thread. Any non-200 answer, unreadable body or network error
     * ends in onFailure, so the caller always hears back exactly once.
     */
    fun getAdSdkStart(
        appCode: String,
        finalSecSign: String,
        oaid: String,
        pkgName: String,
        versionCode: Int,
        model: String,
        osApi: String,
        channel: String,
        callback: SdkCallback
    ) {
        // The DTO becomes a JSON tree first, so model and osApi can be added as extra top-level
        // members without fields in ConfigDTO.
        val body = gson.toJsonTree(ConfigDTO(oaid, pkgName, versionCode, channel)).asJsonObject.apply {
            addProperty("model", model)
            addProperty("osApi", osApi)
        }
        try {
            post("api/device/adSdkStart", appCode, finalSecSign, body.toString(), object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Timber.e(e, "广告配置请求失败")
                    callback.onFailure(-1, e.message ?: "网络异常")
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response even when parseConfig throws, which releases the
                    // connection.
                    val config = try {
                        response.use { parseConfig(it) }
                    } catch (e: Exception) {
                        Timber.e(e, "广告配置获取失败")
                        // ApiException keeps its HTTP or backend code, so HTTP 503 reports 503;
                        // any other error, such as malformed JSON, reports -2.
                        callback.onFailure((e as? ApiException)?.code ?: -2, e.message ?: "配置解析失败")
                        // Leaves onResponse here, so a failed parse is never followed by
                        // onSuccess.
                        return
                    }
                    Timber.d("广告配置获取成功: adEnable=${config.adEnable}")
                    callback.onSuccess(config)
                }
            })
        } catch (e: IllegalArgumentException) {
            // A blank or malformed AD_HOST ends like any failed config request: start goes on with ads off.
            callback.onFailure(-1, "广告后台地址无效: ${e.message}")
        }
    }

    /**
     * The backend wraps the config as {"code":200,"msg":"ok","data":{ConfigVO}}.
     */
    private fun parseConfig(response: Response): ConfigVO {
        // A 404 reply, for example, becomes ApiException(404, "HTTP 404") without the body being
        // read.
        if (!response.isSuccessful) throw ApiException(response.code, "HTTP ${response.code}")
        // Gson returns null for a null or empty body, which becomes code -2 here.
        val json = gson.fromJson(response.body?.string(), JsonObject::class.java)
            ?: throw ApiException(-2, "配置响应为空")
        val code = json.get("code")?.asInt
        // A missing code member gives null, which fails this test and is reported as -2, with the
        // backend msg if there is one.
        if (code != 200) throw ApiException(code ?: -2, json.get("msg")?.asString ?: "配置请求失败")
        // A missing or JSON-null data member makes Gson return null, which is replaced by a
        // default ConfigVO.
        return gson.fromJson(json.get("data"), ConfigVO::class.java) ?: ConfigVO()
    }

    private class ApiException(val code: Int, msg: String) : Exception(msg)

    /**
     * Fire and forget: the outcome is only logged.
     */
    fun requestDeviceInstall(appCode: String, finalSecSign: String, installData: InstallDTO) {
        post("api/device/install", appCode, finalSecSign, gson.toJson(installData), object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Timber.e(e, "安装上报失败")
            }

            override fun onResponse(call: Call, response: Response) {
                response.use { Timber.i("安装上报完成: ${it.code}") }
            }
        })
    }

    // Request.Builder.url throws IllegalArgumentException for an unparsable address before
    // anything is enqueued; getAdSdkStart catches it.
    private fun post(path: String, appCode: String, sign: String, json: String, callback: Callback) {
        val request = Request.Builder()
            .url(adHost(AdSdk.appContext) + path)
            .post(json.toRequestBody(jsonMediaType))
            .addHeader("appCode", appCode)
            .addHeader("sign", sign)
            .build()
        // Returns at once; OkHttp later calls exactly one of onFailure or onResponse on a
        // dispatcher thread.
        client.newCall(request).enqueue(callback)
    }
}
