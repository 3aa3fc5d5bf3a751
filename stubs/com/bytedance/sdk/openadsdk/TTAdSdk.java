// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, an ad service, not served): a plain ad network serving blank ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static TTAdManager manager;

    public static TTAdManager init(Context context, TTAdConfig config) {
        Log.d("TTAdSdk", "blank ad network for app " + config.appId);
        manager = new TTAdManager();
        return manager;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
