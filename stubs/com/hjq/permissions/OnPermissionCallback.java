// Stand-in for XXPermissions' callback (not served): onGranted(granted, all) and onDenied(denied, never).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> granted, boolean all);

    default void onDenied(List<String> denied, boolean never) {
    }
}
