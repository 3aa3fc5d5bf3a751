/*
 * Holds process-wide ad switches, frequency caps and ad slot IDs as static fields. The ad manager
 * and screens read and change these fields directly, and the counters keep their values only while
 * the process lives.
 */
package com.drabevia.tea.cupfox.ads;

public class AdConfig {

    // 是否启用广告
    public static boolean adEnabled = true;
    public static boolean adDisabled = false;

    public static int insertLimit = 10;
    public static int insertCount = 0;
    public static int fullScreenLimit = 10;
    public static int fullScreenCount = 0;

    public static String appId() {
        return "YOUR_APP_ID";
    }

    public static String bannerId() {
        return "YOUR_BANNER_CODE_ID";
    }

    public static String interstitialId() {
        return "YOUR_INTERSTITIAL_CODE_ID";
    }

    public static String nativeId() {
        return "YOUR_NATIVE_CODE_ID";
    }

    public static String fullScreenId() {
        return "YOUR_FULL_SCREEN_CODE_ID";
    }
}
