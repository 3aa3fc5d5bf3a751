/*
 * Shows the consent dialog until the user agrees once. showPrivacy reads "agreed" from the private
 * "privacy" preferences and, when it is set, returns false without building a dialog, so the
 * caller must go on by itself. Otherwise the two links open PrivacyActivity with 0 or 1. Agreeing
 * stores the flag before dismissing and calling onPositiveClick; disagreeing only dismisses and
 * calls onNegtiveClick, so the dialog comes back on the next call.
 */
package com.drabevia.tea.cupfox.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.drabevia.tea.cupfox.R;
import com.drabevia.tea.cupfox.activity.PrivacyActivity;

/**
 * 隐私政策与用户协议弹窗，用户同意一次后不再弹出
 */
public class PrivacyDialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * @return 是否弹出了对话框
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        if (prefs.getBoolean("agreed", false)) {
            return false;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_privacy);
        // Back and outside taps leave it open until one of the two buttons is pressed.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.tv_privacy_policy).setOnClickListener(v -> PrivacyActivity.start(activity, 0));
        dialog.findViewById(R.id.tv_user_agreement).setOnClickListener(v -> PrivacyActivity.start(activity, 1));
        dialog.findViewById(R.id.btn_agree).setOnClickListener(v -> {
            prefs.edit().putBoolean("agreed", true).apply();
            dialog.dismiss();
            listener.onPositiveClick();
        });
        dialog.findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onNegtiveClick();
        });
        dialog.show();
        return true;
    }
}
