// Stand-in for Umeng's analytics set-up: the served AAR's classes fail bytecode verification under
// Robolectric, and analytics is an outside service; this keeps the settings the app hands in.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static String appKey;
    private static String channel;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }
}
