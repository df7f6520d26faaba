/*
 * Carries device and app identity: OAID, package name, integer app version and channel.
 */
package com.example.adsdk.model

data class ConfigDTO(
    val oaId: String,
    val packageName: String,
    val appVersion: Int,
    val channel: String
)
