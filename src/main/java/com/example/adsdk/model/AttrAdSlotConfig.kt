/*
 * Describes one ad slot, tying an ad platform and slot id to an ad type, together with audit and
 * status fields.
 */
package com.example.adsdk.model

/**
 * Every field is nullable and defaults to null, so an instance can be built from partial data.
 */
data class AttrAdSlotConfig(
    val createBy: String? = null,
    val createTime: String? = null,
    val updateBy: String? = null,
    val updateTime: String? = null,
    val remark: String? = null,
    val params: Map<String, Any>? = null,
    val id: Long? = null,
    val appId: Long? = null,
    val adAppId: Long? = null,
    val adPlatform: String? = null,
    val slotId: String? = null,
    val slotName: String? = null,
    val adType: Int? = null,
    val slotStatus: String? = null,
    val delFlag: String? = null
)
