// Stand-in for the Pangle/CSJ GroMore ad SDK (com.bytedance.sdk.openadsdk, not served here):
// every SDK callback is delivered on the main thread, as the ad module expects. A Handler per call,
// because a test host may replace the main looper between runs.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

final class AdMainThread {
    private AdMainThread() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void postDelayed(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }
}
