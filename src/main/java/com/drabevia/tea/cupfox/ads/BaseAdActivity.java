/*
 * Base for screens that show ads. It starts interstitial or full-screen flows through the shared
 * InterstitialAdManager and turns the global EventBus events that manager posts back into
 * onAdSkipped or onAdFinished on the right screen. Full-screen results are matched by the class
 * name stored in the static lastAdActivity, and interstitial results by the per-instance adPending
 * flag.
 */
package com.drabevia.tea.cupfox.ads;

import android.os.Bundle;

import com.drabevia.tea.cupfox.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAdActivity extends BaseActivity {

    public static String lastAdActivity;

    // 是否在等待插屏广告结果
    protected boolean adPending = false;

    private boolean firstShow = true;

    // 进入页面展示插屏广告
    protected void showInterstitial() {
        // When ads are switched off here, the hook runs directly with no event round trip.
        if (AdConfig.adDisabled) {
            onAdSkipped();
        } else {
            adPending = true;
            InterstitialAdManager manager = InterstitialAdManager.getInstance();
            manager.setActivity(this);
            manager.showInterstitialAd();
        }
    }

    // 展示全屏广告
    protected void showFullAd() {
        if (AdConfig.adDisabled) {
            onAdFinished();
        } else {
            lastAdActivity = getClass().getName();
            InterstitialAdManager manager = InterstitialAdManager.getInstance();
            manager.setActivity(this);
            manager.showFullScreenAd();
        }
    }

    // 首次直接回调，之后先展示全屏广告
    protected void onEnterPage() {
        if (firstShow) {
            firstShow = false;
            onAdFinished();
        } else {
            showFullAd();
        }
    }

    // 全屏广告流程结束后回调
    protected void onAdFinished() {
    }

    // 插屏广告未展示时回调
    protected void onAdSkipped() {
    }

    // 只处理发起全屏广告的页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // The first matching subscriber clears the field, so later deliveries of the same event
        // see null and are ignored.
        if (getClass().getName().equals(lastAdActivity)) {
            lastAdActivity = null;
            // 接收到广告关闭事件时分发结果
            onAdFinished();
        }
    }

    // 只处理正在等待插屏广告结果的页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        // The manager also posts this event after a shown interstitial is closed, so onAdSkipped
        // runs in that case as well.
        if (adPending) {
            adPending = false;
            // 接收到对话框关闭事件时分发结果
            onAdSkipped();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the screen receives ad events only
        // while it exists.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
