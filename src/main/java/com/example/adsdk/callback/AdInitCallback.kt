package com.example.adsdk.callback

import com.example.adsdk.model.ConfigVO

/**
 * init 结果回调。init 不访问后台，onSuccess 收到的是空配置，真实配置在 start 时获取。
 */
interface AdInitCallback {
    fun onSuccess(config: ConfigVO)
    fun onFailure(code: Int, msg: String)
}
