/*
 * Extends AdShowCallback with reward-arrival and reward-verification notifications, both
 * defaulting to no-ops so an implementer overrides only what it needs.
 */
package com.example.adsdk.callback

import android.os.Bundle

/**
 * 激励视频回调。
 */
interface RewardVideoCallback : AdShowCallback {

    fun onRewardArrived(
        isRewardValid: Boolean,
        rewardType: Int,
        rewardName: String?,
        rewardAmount: Int?,
        extraInfo: Bundle
    ) = Unit

    fun onRewardVerified(
        isRewardValid: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        errorCode: Int,
        errorMsg: String?
    ) = Unit
}
