/*
 * Segment user info whose getUserId returns the same fixed string, whatever the user.
 */
package com.example.adsdk

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment

class AdSdkMediationConfigUserInfo internal constructor() : MediationConfigUserInfoForSegment() {
    override fun getUserId(): String? {
        return "MediationConfigUserInfoForSegment getUserId"
    }
}
