// Stand-in for the Pangle/CSJ GroMore ad SDK (com.bytedance.sdk.openadsdk, not served here):
// a native ad's content (the stand-in never loads native ads).
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface IMediationNativeAdInfo {
    String getTitle();

    String getDescription();

    String getActionText();

    String getIconUrl();

    void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                      List<View> directDownloadViews, MediationViewBinder viewBinder);
}
