/*
 * Lazily created singleton that loads and shows banner, interstitial and full-screen video ads
 * through the SDK's TTAdNative. It reports the end of each flow as a global EventBus event:
 * AdCloseEvent for full-screen ads and AdDialogCloseEvent for interstitials. Full-screen and
 * interstitial requests are capped by the static counters in AdConfig. After each cached
 * full-screen ad closes, the next one is preloaded so it can show from cache. The target activity
 * must be set with setActivity before showing and is held only weakly. A show request that ends
 * without displaying an ad still posts its event, so the waiting screen gets its result.
 */
package com.drabevia.tea.cupfox.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.drabevia.tea.cupfox.App;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class InterstitialAdManager {

    /**
     * Created on the first getInstance call and dropped by reset.
     */
    private static InterstitialAdManager instance;
    private TTAdNative adNative;
    /**
     * Starts empty, so activity.get() returns null until setActivity runs; the weak reference lets
     * the activity be collected while the manager lives on.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    /**
     * Preloaded full-screen ad waiting to be shown; null when nothing is cached or after the
     * cached ad has closed.
     */
    private TTFullScreenVideoAd fullScreenAd;

    private InterstitialAdManager() {
        // Calls getAdManager, so AdSdkHelper.init must already have run or construction throws.
        adNative = AdSdkHelper.getAdManager().createAdNative(App.getInstance());
    }

    private void postAdClose() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    private void postAdDialogClose() {
        EventBus.getDefault().post(new AdDialogCloseEvent());
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        // Recreates the loader if it is missing, so the returned manager has an adNative whenever
        // the SDK is initialized.
        if (instance.adNative == null) {
            instance.adNative = AdSdkHelper.getAdManager().createAdNative(App.getInstance());
        }
        return instance;
    }

    private void showCachedFullScreenAd() {
        // With nothing cached, the ad is loaded and shown at once; otherwise the preloaded ad is
        // shown.
        if (fullScreenAd == null) {
            loadFullScreenAd(true);
        } else {
            fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdShow() {
                    Log.d("Adactivity", "Callback --> FullVideoAd show");
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d("Adactivity", "Callback --> FullVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    Log.d("Adactivity", "Callback --> FullVideoAd close");
                    // The cache is cleared before the close is posted and the next ad is preloaded
                    // with showNow false. The next call then shows that ad if it has loaded, or
                    // loads one on demand if not.
                    fullScreenAd = null;
                    postAdClose();
                    loadFullScreenAd(false);
                }

                @Override
                public void onVideoComplete() {
                    Log.d("Adactivity", "Callback --> FullVideoAd complete");
                }

                @Override
                public void onSkippedVideo() {
                    Log.d("Adactivity", "Callback --> FullVideoAd skipped");
                }
            });
            //展示广告，并传入广告展示的Activity
            fullScreenAd.showFullScreenVideoAd(activity.get());
        }
    }

    /**
     * Drops the singleton and its state; the next getInstance builds a fresh manager and loader.
     */
    public void reset() {
        fullScreenAd = null;
        adNative = null;
        instance = null;
    }

    // 横幅
    public void showBannerAd(ViewGroup container) {
        // Banners post no event, so when disabled this simply returns.
        if (!AdConfig.adEnabled || AdConfig.adDisabled) {
            return;
        }
        // Asks for three 600x90 express banners; only the first one returned is used.
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(AdConfig.bannerId())
            //设置支持Deep Link
            .setSupportDeepLink(true)
            .setDownloadType(0)
            .setAdCount(3)
            .setExpressViewAcceptedSize(600, 90)
            .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            /**
             * 为广告小面板注册各种监听
             */
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads.get(0) == null) {
                    return;
                }
                TTNativeExpressAd mTTAd = ads.get(0);
                // The slide interval is 15 * 1000 ms, that is 15 seconds.
                mTTAd.setSlideIntervalTime(15 * 1000);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //返回view的宽高 单位 dp
                        if (container != null) {
                            // The rendered view replaces whatever the container held, so repeated
                            // calls leave a single banner.
                            container.removeAllViews();
                            container.addView(view);
                        }
                    }
                });
                DislikeInfo dislikeInfo = mTTAd.getDislikeInfo();
                // The custom dislike dialog is attached only when there are filter words to list;
                // choosing one removes the banner from the container.
                if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
                    // The dialog's context is the activity last passed to setActivity.
                    final DislikeDialog dialog = new DislikeDialog(activity.get(), dislikeInfo);
                    dialog.setCallback(new DislikeDialog.FilterCallback() {
                        @Override
                        public void onFilterSelected(FilterWord word) {
                            container.removeAllViews();
                        }
                    });
                    dialog.setPersonalizationListener(new DislikeDialog.PersonalizationListener() {
                    });
                    mTTAd.setDislikeDialog(dialog);
                }
                // Nothing appears until rendering succeeds and onRenderSuccess adds the view.
                mTTAd.render();
            }
            @Override
            public void onError(int code, String message) {
                Log.d("DML", "showBannerBottom code==" + code + ", message = " + message);
            }
        });
    }

    // 全屏
    public void showFullScreenAd() {
        // Any path here that shows no ad posts AdCloseEvent at once, so the waiting screen still
        // gets onAdFinished.
        if (adNative == null || !AdConfig.adEnabled || AdConfig.adDisabled) {
            postAdClose();
            return;
        }
        // With the default fullScreenLimit of 10, the first call moves the count from 0 to 1 and
        // shows an ad. Later calls raise it from 1 to 2 up to 10 to 11, and 11 equals limit plus
        // one, so it resets to 0. Calls 1, 12, 23 and so on show an ad, and the ten calls between
        // them are skipped. The count is shared by all screens.
        if (AdConfig.fullScreenCount == 0) {
            AdConfig.fullScreenCount++;
            showCachedFullScreenAd();
        } else {
            AdConfig.fullScreenCount++;
            if (AdConfig.fullScreenCount == AdConfig.fullScreenLimit + 1) {
                AdConfig.fullScreenCount = 0;
            }
            postAdClose();
        }
    }

    /**
     * With showNow true, the ad is shown as soon as it loads and AdCloseEvent is posted if loading
     * fails. With showNow false, the ad is only stored in fullScreenAd for showCachedFullScreenAd,
     * and nothing is posted on failure.
     */
    public void loadFullScreenAd(boolean showNow) {
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(AdConfig.fullScreenId())
            .setDownloadType(0)
            .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("Adactivity", "全屏视频广告，" + code + " : " + message);
                if (showNow) {
                    postAdClose();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (!showNow) {
                    fullScreenAd = ad;
                } else {
                    //广告加载成功后，直接展示
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            Log.d("Adactivity", "Callback --> FullVideoAd show");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.d("Adactivity", "Callback --> FullVideoAd bar click");
                        }

                        @Override
                        public void onAdClose() {
                            Log.d("Adactivity", "Callback --> FullVideoAd close");
                            // This ad was never stored in fullScreenAd, so there is nothing to
                            // clear; the close is posted and the next ad is preloaded.
                            postAdClose();
                            loadFullScreenAd(false);
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d("Adactivity", "Callback --> FullVideoAd complete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.d("Adactivity", "Callback --> FullVideoAd skipped");
                        }
                    });
                    //展示广告，并传入广告展示的Activity
                    ad.showFullScreenVideoAd(activity.get());
                }
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    // 插屏
    public void showInterstitialAd() {
        if (adNative == null || !AdConfig.adEnabled || AdConfig.adDisabled) {
            postAdDialogClose();
            return;
        }
        // Same cycle as the full-screen cap, using insertLimit: with the default of 10, calls 1,
        // 12, 23 and so on request an interstitial, and the ten calls between only post
        // AdDialogCloseEvent.
        if (AdConfig.insertCount == 0) {
            AdConfig.insertCount++;
        } else {
            AdConfig.insertCount++;
            if (AdConfig.insertCount == AdConfig.insertLimit + 1) {
                AdConfig.insertCount = 0;
            }
            postAdDialogClose();
            return;
        }
        // The interstitial is requested as a full-screen video ad with the interstitial slot ID
        // and a 500x500 express size.
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(AdConfig.interstitialId()) //广告位id
            .setDownloadType(0)
            .setExpressViewAcceptedSize(500, 500)
            .setSupportDeepLink(true)
            .setOrientation(1) //期望视频的播放方向
            .build();
        //请求广告
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("Adactivity", "插屏广告，" + code + " : " + message);
                // Posting on failure releases the screen waiting with adPending set.
                postAdDialogClose();
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // Closing posts the same event as a skip, so the waiting screen's
                        // onAdSkipped runs after the ad is dismissed.
                        postAdDialogClose();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                ad.showFullScreenVideoAd(activity.get());
            }
        });
    }

    /**
     * Must be called before any show method; returns this so calls can be chained.
     */
    public InterstitialAdManager setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
        return this;
    }
}
