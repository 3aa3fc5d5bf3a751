// Stand-in for the Pangle ad SDK (not served), serving blank ads: a blank splash that times over 3 s after it is shown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }

    static final int TYPE_LANDING_PAGE = 3;
    private final Context context;
    private View view;
    private AdInteractionListener listener;
    TTAppDownloadListener downloadListener;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public View getSplashView() {
        if (view == null) {
            view = TTAdNative.blankView(context, Color.rgb(0xF2, 0xF2, 0xF2));
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(v, TYPE_LANDING_PAGE);
            });
        }
        return view;
    }

    /**
     * Always a landing page here, whereas the SDK reports the interaction type of the ad it
     * served, such as a download.
     */
    public int getInteractionType() {
        return TYPE_LANDING_PAGE;
    }

    public void setSplashInteractionListener(AdInteractionListener l) {
        if (listener == null) {
            TTAdNative.main().post(() -> listener.onAdShow(view, TYPE_LANDING_PAGE));
            TTAdNative.main().postDelayed(() -> listener.onAdTimeOver(), 3000);
        }
        listener = l;
    }

    public void setDownloadListener(TTAppDownloadListener l) {
        downloadListener = l;
    }
}
