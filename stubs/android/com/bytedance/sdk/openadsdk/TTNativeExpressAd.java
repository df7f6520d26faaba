// Stand-in for the Pangle/CSJ GroMore ad SDK (com.bytedance.sdk.openadsdk, not served here):
// a banner ad whose express view is a plain "广告" strip; render() reports render success and the show.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * The express view here is a plain text strip and render always succeeds, whereas the SDK renders
 * a real creative and can report onRenderFail.
 */
public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private final float widthDp;
    private final float heightDp;
    private final MediationBaseManager mediationManager;
    private ExpressAdInteractionListener listener;
    private TextView view;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.widthDp = slot.expressWidthDp;
        this.heightDp = slot.expressHeightDp > 0 ? slot.expressHeightDp : 50;
        this.mediationManager = new MediationBaseManager(slot.codeId);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Empty here, so no dislike dialog is shown and no callback fires, unlike the SDK.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void uploadDislikeEvent(String event) {
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public View getExpressAdView() {
        if (view == null) {
            view = new TextView(context);
            view.setText("广告");
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(0xFF3F6FB5);
            int heightPx = Math.round(heightDp * context.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !destroyed) {
                        listener.onAdClicked(v, 1);
                    }
                }
            });
        }
        return view;
    }

    public void render() {
        final View shown = getExpressAdView();
        AdMainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onRenderSuccess(shown, widthDp, heightDp);
                    listener.onAdShow(shown, 1);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
