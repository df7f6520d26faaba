package com.example.adsdk.model

/**
 * Only os, osVersion, model and brand have defaults; the rest are required.
 */
data class InstallDTO(
    val packageName: String,  // 包名
    val appVersion: Int,  // APP版本号,必填
    val oaId: String,  // oaid
    val os: Int = 0,  //操作系统
    val osVersion: String? = null,  //操作系统版本号
    val model: String? = null,  //机型
    val brand: String? = null,  //品牌
    val channel: String,  //渠道
)
