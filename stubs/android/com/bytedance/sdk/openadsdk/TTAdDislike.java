// Stand-in for the Pangle/CSJ GroMore ad SDK (com.bytedance.sdk.openadsdk, not served here):
// the "not interested" dialog callbacks (the stand-in shows no dialog).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
