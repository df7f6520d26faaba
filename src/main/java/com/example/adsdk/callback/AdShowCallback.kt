/*
 * Callback with one success, one coded failure and one skip.
 */
package com.example.adsdk.callback

/**
 * 广告展示结果回调：每次展示请求只会收到其中一个结果。
 */
interface AdShowCallback {
    fun onSuccess()
    fun onFailed(code: Int, msg: String)
    fun onSkipped()
}
