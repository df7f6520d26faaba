// Stand-in for the Pangle/CSJ GroMore ad SDK (com.bytedance.sdk.openadsdk, not served here):
// hands out ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getSdkVersion() {
        return "stub";
    }

    public String getPluginVersion() {
        return "stub";
    }
}
