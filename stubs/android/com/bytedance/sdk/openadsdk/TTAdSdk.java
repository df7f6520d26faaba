// Stand-in for the Pangle/CSJ GroMore ad SDK (com.bytedance.sdk.openadsdk, not served here):
// init makes the ad manager available, start answers success on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static volatile TTAdManager adManager;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        adManager = new TTAdManager();
    }

    public static void start(final Callback callback) {
        final boolean initialised = adManager != null;
        AdMainThread.post(new Runnable() {
            @Override
            public void run() {
                if (initialised) {
                    callback.success();
                } else {
                    callback.fail(4000, "TTAdSdk.init was not called");
                }
            }
        });
    }

    /** Null until init, like the SDK before initialisation. */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
