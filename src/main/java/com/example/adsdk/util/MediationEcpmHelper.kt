/*
 * Logs the mediation bidding details and builds report parameters for show and click events.
 * reportShowEcpm reads the manager's showEcpm, logs it and sends ecpm and adSource with the
 * ad_show event. When there is no showEcpm, it sends the event without them.
 */
package com.example.adsdk.util

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.example.adsdk.AdSdk
import timber.log.Timber

/**
 * 穿山甲竞价层 showEcpm 的打印与上报。
 */
internal object MediationEcpmHelper {

    /**
     * Logs every bidding field at verbose level. customData entries are joined as key=value pairs,
     * and a null map prints as an empty string.
     */
    fun logEcpmInfo(info: MediationAdEcpmInfo) {
        Timber.v(
            "EcpmInfo:\nSDK名称: ${info.sdkName},\n自定义ADN名称: ${info.customSdkName},\n代码位ID: ${info.slotId},\n多阶底价标签: ${info.levelTag},\n价格（单位：分）: ${info.ecpm},\nBidding类型: ${info.reqBiddingType},\n错误信息: ${info.errorMsg},\n请求标识: ${info.requestId},\n代码位类型: ${info.ritType},\n流量分组ID: ${info.segmentId},\n渠道: ${info.channel},\n子渠道: ${info.subChannel},\nAB实验分组ID: ${info.abTestId},\n场景ID: ${info.scenarioId},\n自定义参数: ${
                info.customData?.entries?.joinToString(", ") { "${it.key}=${it.value}" }.orEmpty()
            }"
        )
    }

    /** 展示成功后构造上报参数：ecpm + adSource（来自 showEcpm） */
    fun buildShowReportParams(info: MediationAdEcpmInfo): Map<String, String> = mapOf(
        "ecpm" to (info.ecpm ?: "0"),
        "adSource" to (info.sdkName ?: "")
    )

    /** 点击回调构造上报参数：adSource=穿山甲 ADN 名称（来自 showEcpm.sdkName） */
    fun buildClickReportParams(manager: MediationBaseManager?): Map<String, String> = mapOf(
        "adSource" to (manager?.showEcpm?.sdkName ?: "")
    )

    /**
     * 展示成功：从穿山甲 showEcpm 读取竞价信息，打日志并上报 ecpm、adSource。
     * showEcpm 为空时打日志说明，adIncome 上报为 0。
     *
     * @param manager 穿山甲 MediationBaseManager，从中读取 getShowEcpm()
     * @param codeId 代码位 ID
     * @param description 上报描述
     */
    fun reportShowEcpm(manager: MediationBaseManager?, codeId: String, description: String) {
        // A null manager and a missing showEcpm both take the else branch.
        val showEcpm = manager?.showEcpm
        if (showEcpm != null) {
            logEcpmInfo(showEcpm)
            // Missing values are filled in by buildShowReportParams: ecpm becomes "0" and adSource
            // becomes empty, so both keys are always sent.
            AdSdk.reportEvent("ad_show", codeId, description, buildShowReportParams(showEcpm))
        } else {
            Timber.v("展示回调中 showEcpm 为空，无法获取竞价信息，adIncome 上报为 0")
            // No params map is passed here, so this ad_show event has no ecpm or adSource keys.
            AdSdk.reportEvent("ad_show", codeId, description)
        }
    }
}
