// Stand-in for the Pangle ad SDK (not served), serving blank ads: a blank full-screen "video" in a dialog that
// completes and closes itself after 5 s, or closes at once on its "关闭" button (skipped) or back.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
        listener = l;
    }

    public void showFullScreenVideoAd(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Handler main = TTAdNative.main();
        FrameLayout view = TTAdNative.blankView(activity, Color.DKGRAY);
        // A tap anywhere on the panel only reports a bar click and opens nothing, whereas a real
        // served ad opens its landing page or download.
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdVideoBarClick();
        });
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 32, 32, 32);
        close.setOnClickListener(v -> {
            if (listener != null) listener.onSkippedVideo();
            dialog.dismiss();
        });
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        dialog.setContentView(view);
        Runnable complete = () -> {
            if (listener != null) listener.onVideoComplete();
            dialog.dismiss();
        };
        dialog.setOnShowListener(d -> {
            if (listener != null) listener.onAdShow();
            main.postDelayed(complete, 5000);
        });
        dialog.setOnDismissListener(d -> {
            main.removeCallbacks(complete);
            if (listener != null) listener.onAdClose();
        });
        dialog.show();
    }
}
