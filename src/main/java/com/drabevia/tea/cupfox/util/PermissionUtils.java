/*
 * Wraps XXPermissions so a caller gets onGranted only when every requested permission is granted;
 * a partial grant or any denial shows a dialog offering to open the app's permission settings
 * instead.
 */
package com.drabevia.tea.cupfox.util;

import android.app.Activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PermissionUtils {

    /**
     * 请求权限
     */
    public static void requestPermissions(final Activity activity, final PermissionCallback callback, String... permissions) {
        XXPermissions builder = XXPermissions.with(activity);
        builder.permission(permissions);
        builder.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    if (callback != null) {
                        callback.onGranted();
                    }
                } else {
                    // Partial grants also end here, and the callback is not called.
                    PermissionUtils.showSettingDialog(activity, permissions);
                }
            }
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // The dialog appears whether or not the user chose never to be asked again.
                PermissionUtils.showSettingDialog(activity, permissions);
            }
        });
    }

    private static void showSettingDialog(final Activity activity, final List<String> permissions) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
        builder.setMessage("未授予相关权限，功能无法正常使用，是否跳转应用管理权限？");
        builder.addAction("否", (dialog, index) -> dialog.dismiss());
        builder.addAction("是", (dialog, index) -> {
            dialog.dismiss();
            // Opens the system settings page for the listed permissions; nothing here waits for or
            // reads its result.
            XXPermissions.startPermissionActivity(activity, permissions);
        });
        builder.show();
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
