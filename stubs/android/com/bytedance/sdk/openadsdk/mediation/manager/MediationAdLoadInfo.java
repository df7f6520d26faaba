// Stand-in for the Pangle/CSJ GroMore ad SDK (com.bytedance.sdk.openadsdk, not served here):
// per-source load info (the ad module only checks for this type).
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdLoadInfo {
}
