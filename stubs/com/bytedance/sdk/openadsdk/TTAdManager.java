// Stand-in for the Pangle ad SDK (not served), serving blank ads: hands out the ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    // Blank ads need no phone-state or location permission: nothing to ask.
    public void requestPermissionIfNecessary(Context context) {
    }
}
