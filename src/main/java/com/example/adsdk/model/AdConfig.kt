package com.example.adsdk.model

/**
 * SDK 初始化配置：[appId]、[debugMode]、[mockServerUrl]。
 */
data class AdConfig(
    val appId: String,
    val debugMode: Boolean = false,
    val mockServerUrl: String = ""
)
