/*
 * Two compile-time constants, which Kotlin inlines into every caller.
 */
package com.example.adsdk

/**
 * 请求签名用的密钥对，只用于给自家广告后台的请求签名（见 AdSdk.generateFinalSign）。
 */
object SecretManager {
    const val apiKey: String = "chessAdKey"
    const val secret: String = "chessAdSecret"
}
