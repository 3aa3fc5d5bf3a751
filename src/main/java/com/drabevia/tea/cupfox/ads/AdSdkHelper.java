/*
 * Initializes the ad SDK once with a fixed configuration and hands out its ad manager. init must
 * run before getAdManager, which throws otherwise, and before InterstitialAdManager.getInstance,
 * whose constructor calls getAdManager.
 */
package com.drabevia.tea.cupfox.ads;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.drabevia.tea.cupfox.App;

public class AdSdkHelper {
    private static boolean initialized;

    /**
     * The application ID comes from AdConfig; every other option is fixed here.
     */
    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
            .appId(AdConfig.appId())
            .directDownloadNetworkType(4, 1)
            .useTextureView(true) //使用TextureView控件播放视频
            .allowShowNotify(true) //是否允许sdk展示通知栏提示
            .debug(false) //关闭调试日志
            .supportMultiProcess(false) //是否支持多进程
            .needClearTaskReset()
            .build();
    }

    /**
     * Calls after the first return without touching the SDK again.
     */
    private static void initSdk() {
        if (!initialized) {
            TTAdSdk.init(App.getInstance(), buildConfig());
            initialized = true;
        }
    }

    public static TTAdManager getAdManager() {
        if (initialized) {
            return TTAdSdk.getAdManager();
        } else {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
    }

    public static void init() {
        initSdk();
    }
}
