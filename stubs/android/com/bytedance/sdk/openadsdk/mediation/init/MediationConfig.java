// Stand-in for the Pangle/CSJ GroMore ad SDK (com.bytedance.sdk.openadsdk, not served here):
// mediation settings passed to init (accepted, not interpreted).
package com.bytedance.sdk.openadsdk.mediation.init;

public final class MediationConfig {
    private MediationConfig() {
    }

    public static final class Builder {
        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
            return this;
        }

        public MediationConfig build() {
            return new MediationConfig();
        }
    }
}
