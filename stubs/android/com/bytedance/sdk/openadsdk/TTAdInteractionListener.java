// Stand-in for the Pangle/CSJ GroMore ad SDK (com.bytedance.sdk.openadsdk, not served here):
// raw ad events (type, extra info).
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface TTAdInteractionListener {
    void onAdEvent(int type, Map<String, Object> extra);
}
