/*
 * Builds JSON diagnostic records for splash ad events and writes them to logcat, but only when the
 * SplashJson tag is loggable at DEBUG. attach registers interaction, card and download listeners
 * on an ad, and each listener passes its event name and callback arguments to capture. capture
 * puts together an ordered record map and hands it to write. write turns the map into plain maps,
 * lists and scalars through jsonValue, then Base64-encodes it and logs it in numbered parts that
 * share one random recordId. No state is kept between calls.
 */
package com.example.adsdk.util

import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.google.gson.GsonBuilder
import java.util.IdentityHashMap
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

object SplashJsonLogger {
    private const val TAG = "SplashJson"
    /**
     * A 7000-character encoding is split into three parts of 2800, 2800 and 1400 characters, each
     * logged on its own line.
     */
    private const val LOG_CHUNK_SIZE = 2800 // 每条日志携带的 Base64 字符数
    /**
     * serializeNulls keeps getters that returned null as explicit nulls in the output, and
     * disableHtmlEscaping leaves characters such as < and = literal.
     */
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

    fun capture(
        event: String,
        codeId: String,
        description: String,
        ad: CSJSplashAd? = null,
        callbackData: Map<String, Any?> = emptyMap()
    ) {
        // isLoggable defaults to INFO and above, so capture does nothing unless the
        // log.tag.SplashJson property enables DEBUG.
        if (!Log.isLoggable(TAG, Log.DEBUG)) return
        try {
            // linkedMapOf keeps insertion order, so JSON fields come out in this order. The SDK
            // version fields become null when getAdManager returns null. adObjectId uses identity
            // hash codes to link records about the same ad object across events. The ad itself
            // goes last and is expanded by jsonValue.
            val record = linkedMapOf<String, Any?>(
                "schemaVersion" to 1,
                "timestampMs" to System.currentTimeMillis(),
                "sdkVersion" to TTAdSdk.getAdManager()?.sdkVersion,
                "pluginVersion" to TTAdSdk.getAdManager()?.pluginVersion,
                "event" to event,
                "request" to linkedMapOf(
                    "codeId" to codeId,
                    "description" to description
                ),
                "adObjectId" to ad?.let { System.identityHashCode(it) },
                "callback" to callbackData,
                "excludedGetters" to mapOf(
                    "getSplashView" to "可能创建或消耗广告视图 不为诊断重复调用",
                    "getSplashCardView" to "卡片视图创建接口 当前流程未展示卡片"
                ),
                "ad" to ad
            )
            write(record)
        } catch (e: Exception) {
            // Any Exception raised while building or writing the record becomes a single error
            // line that names the event, so it does not escape into the SDK callback that called
            // capture.
            Log.e(TAG, gson.toJson(mapOf("event" to event, "captureError" to e.toString())))
        }
    }

    /**
     * When logging is off at attach time, no listener is registered at all, and enabling the tag
     * later does not add them for this ad. Each listener closes over codeId and description.
     */
    fun attach(ad: CSJSplashAd, codeId: String, description: String) {
        if (!Log.isLoggable(TAG, Log.DEBUG)) return
        ad.setAdInteractionListener { type, mediationExtraInfo ->
            capture("onAdEvent", codeId, description, ad, linkedMapOf(
                "type" to type,
                "data" to mediationExtraInfo
            ))
        }
        ad.setSplashCardListener(object : CSJSplashAd.SplashCardListener {
            // The card's own ad object is recorded here instead of the outer ad, so adObjectId and
            // the ad fields describe cardAd.
            override fun onSplashCardReadyToShow(cardAd: CSJSplashAd) {
                capture("onSplashCardReadyToShow", codeId, description, cardAd)
            }

            override fun onSplashCardClick() {
                capture("onSplashCardClick", codeId, description, ad)
            }

            override fun onSplashCardClose() {
                capture("onSplashCardClose", codeId, description, ad)
            }
        })
        // Byte counts and names are recorded exactly as the SDK passes them. onDownloadFinished
        // and onInstalled record only the arguments their callbacks supply.
        ad.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {
                capture("onIdle", codeId, description, ad)
            }

            override fun onDownloadActive(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
                capture("onDownloadActive", codeId, description, ad, linkedMapOf(
                    "totalBytes" to totalBytes,
                    "currBytes" to currBytes,
                    "fileName" to fileName,
                    "appName" to appName
                ))
            }

            override fun onDownloadPaused(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
                capture("onDownloadPaused", codeId, description, ad, linkedMapOf(
                    "totalBytes" to totalBytes,
                    "currBytes" to currBytes,
                    "fileName" to fileName,
                    "appName" to appName
                ))
            }

            override fun onDownloadFailed(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
                capture("onDownloadFailed", codeId, description, ad, linkedMapOf(
                    "totalBytes" to totalBytes,
                    "currBytes" to currBytes,
                    "fileName" to fileName,
                    "appName" to appName
                ))
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
                capture("onDownloadFinished", codeId, description, ad, linkedMapOf(
                    "totalBytes" to totalBytes,
                    "fileName" to fileName,
                    "appName" to appName
                ))
            }

            override fun onInstalled(fileName: String?, appName: String?) {
                capture("onInstalled", codeId, description, ad, linkedMapOf(
                    "fileName" to fileName,
                    "appName" to appName
                ))
            }
        })
    }

    // 整条记录转为 JSON 后以 Base64 分片输出，每片带 recordId 与序号
    private fun write(record: Map<String, Any?>) {
        // Each record gets a fresh identity map, so cycle tracking never carries over between
        // records.
        val payload = gson.toJson(jsonValue(record, IdentityHashMap()))
        // UTF-8 bytes preserve the Chinese strings, and NO_WRAP keeps newlines out of the data. To
        // rebuild a record, join the data fields of one recordId in part order and decode them.
        val encoded = Base64.encodeToString(payload.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        val chunks = encoded.chunked(LOG_CHUNK_SIZE)
        // Lines from other records or threads can interleave with these parts, so the shared
        // recordId plus part and parts are what group and order them.
        val recordId = UUID.randomUUID().toString()
        chunks.forEachIndexed { index, chunk ->
            Log.i(TAG, gson.toJson(mapOf(
                "recordId" to recordId,
                "part" to index + 1,
                "parts" to chunks.size,
                "encoding" to "base64",
                "data" to chunk
            )))
        }
    }

    // 转为 Gson 可序列化的结构；SDK 数据对象只读取其公开的无参 getter
    private fun jsonValue(value: Any?, visiting: IdentityHashMap<Any, Boolean>): Any? { return when (value) {
        // JSONObject.NULL is turned into a real null so Gson writes null rather than an object.
        null, JSONObject.NULL -> null
        is String, is Boolean, is Number -> value
        is CharSequence, is Char, is Enum<*> -> value.toString()
        else -> {
            // put returns non-null only if the object is already on the current path. An object
            // reached twice through separate branches is serialized both times; only an object
            // nested inside itself gets the placeholder.
            if (visiting.put(value, true) != null) {
                return mapOf("unavailable" to "循环引用", "type" to value.javaClass.name)
            }
            try {
                when (value) {
                    is Map<*, *> -> value.entries.associate { it.key.toString() to jsonValue(it.value, visiting) }
                    is Iterable<*> -> value.map { jsonValue(it, visiting) }
                    is Bundle -> value.keySet().associateWith { key -> jsonValue(value.get(key), visiting) }
                    is JSONObject -> value.keys().asSequence().associateWith { key -> jsonValue(value.opt(key), visiting) }
                    is JSONArray -> (0 until value.length()).map { index -> jsonValue(value.opt(index), visiting) }
                    is View -> mapOf(
                        "class" to value.javaClass.name,
                        "id" to value.id,
                        "width" to value.width,
                        "height" to value.height,
                        "measuredWidth" to value.measuredWidth,
                        "measuredHeight" to value.measuredHeight,
                        "visibility" to value.visibility,
                        "isShown" to value.isShown,
                        "isAttachedToWindow" to value.isAttachedToWindow
                    )
                    else -> {
                        // Reflection covers primitive arrays as well as object arrays.
                        if (value.javaClass.isArray) {
                            (0 until java.lang.reflect.Array.getLength(value)).map { index -> jsonValue(java.lang.reflect.Array.get(value, index), visiting) }
                        } else {
                            // The first matching check decides which getters are read, so an
                            // object matching several types is read through the earlier one.
                            // Getters come from the listed type, not from the runtime class.
                            val dataClass: Class<out Any> = when {
                                value is CSJSplashAd -> CSJSplashAd::class.java
                                value is MediationBaseManager -> MediationBaseManager::class.java
                                value is MediationAdEcpmInfo -> MediationAdEcpmInfo::class.java
                                value is MediationAdLoadInfo -> MediationAdLoadInfo::class.java
                                value is CSJAdError -> CSJAdError::class.java
                                else -> return mapOf(
                                    "unavailable" to "非公开数据对象 未读取内部字段",
                                    "type" to value.javaClass.name
                                )
                            }
                            // The filter skips any getter returning a View or a subtype of View,
                            // which keeps view-creating calls like getSplashView from running.
                            // Sorting by name gives a stable key order. getEcpm becomes "ecpm",
                            // while isReady keeps its name.
                            dataClass.methods
                                .filter {
                                    it.parameterCount == 0 && it.name != "getClass" && !View::class.java.isAssignableFrom(it.returnType) &&
                                        (it.name.startsWith("get") || it.name.startsWith("is"))
                                }
                                .sortedBy { it.name }
                                .associate { method ->
                                    (if (method.name.startsWith("get")) method.name.removePrefix("get").replaceFirstChar { it.lowercase() } else method.name) to
                                        try {
                                            jsonValue(method.invoke(value), visiting)
                                        } catch (e: Exception) {
                                            // Method.invoke wraps a thrown exception in
                                            // InvocationTargetException, so the cause is reported
                                            // to show the getter's real error.
                                            mapOf("readError" to (e.cause ?: e).toString())
                                        }
                                }
                        }
                    }
                }
            } finally {
                // The entry is removed in finally so it leaves the path even when a child throws
                // or the early return for unknown types runs.
                visiting.remove(value)
            }
        }
    } }
}
