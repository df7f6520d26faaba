/*
 * Defines the SDK's numeric error codes and their message texts, and reportReason turns a code
 * into a short reason string.
 */
package com.example.adsdk.constant

/**
 * SDK 内部错误码与文案定义。
 */
object AdError {

    const val ERROR_SDK_NOT_INITIALIZED = -10000
    const val ERROR_APP_ID_EMPTY = -10001
    const val ERROR_CODE_ID_EMPTY = -10002
    const val ERROR_CONTAINER_NULL = -10003
    const val ERROR_ACTIVITY_DESTROYED = -10004
    const val ERROR_DESCRIPTION_EMPTY = -10005
    const val ERROR_DISPLAY_COUNT_INVALID = -10006
    /**
     * The -200xx codes are the cloud-config outcomes: strategy disabled, no slot for the ad type,
     * and config fetch failure.
     */
    const val ERROR_STRATEGY_DISABLED = -20001
    const val ERROR_SLOT_QUEUE_EMPTY = -20002
    const val ERROR_CONFIG_LOAD_FAILED = -20003

    const val ERROR_RENDER_VIEW_EXCEPTION = -40001

    /**
     * The -300xx codes are engine failures; REQUEST_FAILED and EMPTY have no MSG_ constant here,
     * only a reportReason entry.
     */
    const val ERROR_ENGINE_INIT_FAILED = -30001
    const val ERROR_ENGINE_TIMEOUT = -30002
    const val ERROR_ENGINE_LOAD_FAILED = -30003
    const val ERROR_ENGINE_RENDER_FAILED = -30004
    const val ERROR_ENGINE_REQUEST_FAILED = -30005
    const val ERROR_ENGINE_EMPTY = -30006
    const val ERROR_ENGINE_PLAYBACK_FAILED = -30007

    /**
     * These MSG_ texts pair by name with the codes above and are longer than the reportReason
     * strings.
     */
    const val MSG_SDK_NOT_INITIALIZED = "广告 SDK 尚未完成初始化，无法展示广告"
    const val MSG_APP_ID_EMPTY = "初始化失败：AppID 参数非法或为空"
    const val MSG_CODE_ID_EMPTY = "展示失败：广告位 ID 参数非法或为空"
    const val MSG_CONTAINER_NULL = "展示失败：广告展示容器 (ViewGroup) 不能为空"
    const val MSG_ACTIVITY_DESTROYED = "展示失败：当前 Activity 上下文已销毁或正在关闭"
    const val MSG_DESCRIPTION_EMPTY = "展示失败：广告调用位置描述不能为空"
    const val MSG_DISPLAY_COUNT_INVALID = "展示失败：广告调用次数只能是 1 或 2"
    const val MSG_STRATEGY_DISABLED = "云端策略拦截：当前广告位已被云端配置关闭展示"
    const val MSG_SLOT_QUEUE_EMPTY = "云端配置中没有当前广告类型的可用广告位"
    const val MSG_CONFIG_LOAD_FAILED = "云端配置获取失败"

    const val MSG_RENDER_VIEW_EXCEPTION = "展示失败：开屏 View 渲染填充容器时抛出异常"

    const val MSG_ENGINE_INIT_FAILED = "底层广告聚合引擎启动失败"
    const val MSG_ENGINE_TIMEOUT = "底层 GroMore 广告源加载超时"
    const val MSG_ENGINE_LOAD_FAILED = "底层 GroMore 广告源填充失败 (No Ad Fill)"
    const val MSG_ENGINE_RENDER_FAILED = "底层 GroMore 广告渲染失败"

    const val MSG_ENGINE_PLAYBACK_FAILED = "广告播放过程中发生错误"
    const val REPORT_UNKNOWN_FAILURE = "广告请求失败"

    /**
     * Unlisted codes fall to the else branch, which returns the same text as
     * REPORT_UNKNOWN_FAILURE. These are APP_ID_EMPTY, CODE_ID_EMPTY, CONTAINER_NULL,
     * DESCRIPTION_EMPTY, every -200xx code and ENGINE_INIT_FAILED, so reportReason(-20002) yields
     * that generic text.
     */
    fun reportReason(code: Int): String {
        return when (code) {
            ERROR_SDK_NOT_INITIALIZED -> "广告服务未就绪"
            ERROR_ACTIVITY_DESTROYED -> "页面已经关闭"
            ERROR_DISPLAY_COUNT_INVALID -> "调用次数错误"
            ERROR_ENGINE_TIMEOUT -> "广告加载超时"
            ERROR_ENGINE_LOAD_FAILED -> "平台加载失败"
            ERROR_ENGINE_RENDER_FAILED -> "广告渲染失败"
            ERROR_ENGINE_REQUEST_FAILED -> "广告请求异常"
            ERROR_ENGINE_EMPTY -> "无可用广告素材"
            ERROR_ENGINE_PLAYBACK_FAILED -> "广告播放失败"
            ERROR_RENDER_VIEW_EXCEPTION -> "广告展示异常"
            else -> "广告请求失败"
        }
    }
}
