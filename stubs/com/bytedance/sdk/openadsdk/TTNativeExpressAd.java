// Stand-in for the Pangle ad SDK (not served), serving blank ads: a blank banner whose "×" opens the dislike dialog.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTDislikeDialogAbstract dislikeDialog;
    int slideIntervalTime;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    /**
     * The interval is only stored: this stub shows a single banner and never rotates it, unlike
     * the SDK, which slides between banners at this interval.
     */
    public void setSlideIntervalTime(int ms) {
        slideIntervalTime = ms;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) {
        listener = l;
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        dislikeDialog = dialog;
    }

    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(Arrays.asList(
            new FilterWord("不感兴趣"),
            new FilterWord("屏蔽", new FilterWord("屏蔽此广告"), new FilterWord("屏蔽此类广告")),
            new FilterWord("举报", new FilterWord("低俗色情"), new FilterWord("虚假欺诈"), new FilterWord("内容重复"))),
            new PersonalizationPrompt());
    }

    // Lays out the blank banner at the slot's size (dp) and reports it rendered, then shown.
    public void render() {
        FrameLayout view = TTAdNative.blankView(context, Color.rgb(0xDD, 0xDD, 0xDD));
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, (int) (slot.expressHeight * density)));
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, TTSplashAd.TYPE_LANDING_PAGE);
        });
        TextView close = new TextView(context);
        close.setText("×");
        close.setPadding(16, 0, 16, 0);
        close.setOnClickListener(v -> {
            if (dislikeDialog != null) dislikeDialog.show();
        });
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        // onRenderFail is never called by this stub, unlike the SDK, which reports a failed render
        // through it.
        TTAdNative.main().post(() -> {
            if (listener == null) return;
            listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            listener.onAdShow(view, TTSplashAd.TYPE_LANDING_PAGE);
        });
    }
}
