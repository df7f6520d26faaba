// Stand-in for the Pangle/CSJ GroMore ad SDK (com.bytedance.sdk.openadsdk, not served here):
// user info for traffic segments, subclassed by the host.
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationConfigUserInfoForSegment {
    public String getUserId() {
        return null;
    }
}
