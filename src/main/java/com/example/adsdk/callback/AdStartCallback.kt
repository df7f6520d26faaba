/*
 * Start listener: onSuccess takes nothing; onFailure receives code and message.
 */
package com.example.adsdk.callback

/**
 * start 结果回调。
 */
interface AdStartCallback {
    fun onSuccess()
    fun onFailure(code: Int, msg: String)
}
