/*
 * Holds app-level settings: the ad and action-log switches as Int flags defaulting to 0, an
 * audit-device flag with its block reason, and the per-slot ad configurations.
 */
package com.example.adsdk.model

data class ConfigVO(
    val appId: String? = null,
    val umengKey: String? = null,
    val oaid: String? = null,
    val adEnable: Int = 0,
    val auditDevice: Boolean = false,
    val blockReason: String? = null,
    val actionLogEnable: Int = 0,
    val adSlotConfigs: List<AttrAdSlotConfig>? = null
)
