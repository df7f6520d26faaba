/*
 * Wraps a caller's show callback for a rewarded video. Each result first dismisses the reward
 * loading overlay on the host activity and then forwards to the caller. Only failure reports to
 * AdSdk.reportFailure; skip does not.
 */
package com.example.adsdk

import android.app.Activity
import android.os.Bundle
import com.example.adsdk.callback.AdShowCallback
import com.example.adsdk.callback.RewardVideoCallback

/**
 * 激励视频广告内部回调封装器。
 *
 * 在成功、失败或跳过时关闭宿主 Activity 上的激励加载遮罩，失败时上报错误数据，
 * 并把结果（含奖励回调）转发给上层回调。
 *
 * @param activity 激励视频广告展示所在的宿主页面容器，用于关闭遮罩加载指示器。
 * @param callback 上层传入的广告展示结果回调。
 * @param codeId 广告代码/广告源标识，用于上报错误数据。
 * @param description 广告位描述标识，用于上报错误数据。
 */
class AdSdkRewardVideoCallback internal constructor(
    private val activity: Activity,
    private val callback: AdShowCallback?,
    private val codeId: String,
    private val description: String
) : RewardVideoCallback {
    override fun onSuccess() {
        AdSdk.dismissRewardLoading(activity)
        callback?.onSuccess()
    }

    /**
     * The overlay is dismissed before reporting and forwarding, so the caller's onFailed runs with
     * the overlay already gone.
     */
    override fun onFailed(code: Int, msg: String) {
        AdSdk.dismissRewardLoading(activity)

        // 加载失败时上报错误数据
        AdSdk.reportFailure(codeId, description, code)

        callback?.onFailed(code, msg)
    }

    override fun onSkipped() {
        AdSdk.dismissRewardLoading(activity)
        callback?.onSkipped()
    }

    /**
     * Reward events reach the caller only if its callback also implements RewardVideoCallback. A
     * plain AdShowCallback or a null callback drops them silently.
     */
    override fun onRewardVerified(isRewardValid: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
        (callback as? RewardVideoCallback)?.onRewardVerified(isRewardValid, rewardAmount, rewardName, errorCode, errorMsg)
    }

    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, rewardName: String?, rewardAmount: Int?, extraInfo: Bundle) {
        (callback as? RewardVideoCallback)?.onRewardArrived(isRewardValid, rewardType, rewardName, rewardAmount, extraInfo)
    }
}
