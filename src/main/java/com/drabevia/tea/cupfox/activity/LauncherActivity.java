/*
 * Full-screen splash that decides whether to show an ad and then hands off to MainActivity.
 * initData resets the ad counters and, unless ads are already disabled, fetches a remote config
 * keyed by the app id. The result may set AdConfig.adDisabled, and after up to three attempts a
 * one-second delay leads to checkAdAndStart. That method either goes straight to MainActivity or
 * starts analytics and the ad SDK and requests a splash ad. The splash ad's error, timeout, skip
 * and countdown-end callbacks all call goToMain. The handler holds the delayed start and is
 * cleared in onDestroy.
 */
package com.drabevia.tea.cupfox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.drabevia.tea.cupfox.R;
import com.drabevia.tea.cupfox.ads.AdConfig;
import com.drabevia.tea.cupfox.ads.AdSdkHelper;
import com.drabevia.tea.cupfox.base.BaseActivity;
import com.drabevia.tea.cupfox.entity.AdConfigModel;
import com.drabevia.tea.cupfox.entity.ApiConfig;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpNoBodyParam;

public class LauncherActivity extends BaseActivity {

    /**
     * Counts attempts including the current one. Starting at 1 gives three requests in total:
     * failures at counts 1 and 2 retry, and a failure at 3 moves on.
     */
    private int retryCount = 1;

    /**
     * Created in a field initialiser while the activity is built on the main thread, so posted
     * work runs on the UI thread.
     */
    private final Handler handler = new Handler();

    private TTAdNative splashAdNative;

    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Finishes after starting MainActivity so that back does not return to the splash. Several ad
     * callbacks below can reach this method.
     */
    private void goToMain() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }


    private void loadAdConfig() {
        RxHttpNoBodyParam request = RxHttp.get("api/queryConfigByKey");
        request.add("key", AdConfig.appId());
        // RxLife.toMain delivers callbacks on the main thread and ties the subscription to this
        // activity's lifecycle.
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this))
                .subscribe(new io.reactivex.rxjava3.observers.DefaultObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (retryCount > 2) {
                            delayedStart();
                        } else {
                            retryCount++;
                            loadAdConfig();
                        }
                    }

                    @Override
                    public void onNext(AdConfigModel response) {
                        // Ads turn off only when the code is 200, the map is present and the value
                        // for this build's channel string equals "1.3", ignoring case. Any other
                        // reply leaves the flag as it was, and the start goes ahead either way.
                        if (response.getCode() == 200) {
                            Map<String, String> list = response.getObj();
                            if (list != null) {
                                AdConfig.adDisabled = "1.3".equalsIgnoreCase(list.get(getString(R.string.channel)));
                            }
                        }
                        delayedStart();
                    }
                });
    }

    private void initAnalytics() {
        // Analytics starts only on the ad path, from checkAdAndStart. With ads disabled it is
        // never initialised here.
        UMConfigure.init(this, ApiConfig.UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }


    private void checkAdAndStart() {
        // This reads the flag that loadAdConfig may have just set.
        if (AdConfig.adDisabled) {
            goToMain();
        } else {
            initAnalytics();
            AdSdkHelper.init();
            loadSplashAd();
        }
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        //创建TTAdNative对象,用于调用广告请求接口
        splashAdNative = AdSdkHelper.getAdManager().createAdNative(this);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.nativeId())
                .setImageAcceptedSize(1080, 1920)
                .build();
        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        splashAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("LauncherActivity", String.valueOf(message));
                goToMain();
            }

            @Override
            public void onTimeout() {
                // Fires when no ad arrives within the 3000 ms timeout passed with the request.
                goToMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("LauncherActivity", "开屏广告请求成功");
                // A null ad returns before any navigation or listener setup.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The view is attached only if it exists, the container is bound and the activity
                // is not finishing. Otherwise it goes straight to MainActivity, yet the listeners
                // below are still registered.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    if (AdConfig.adDisabled) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    goToMain();
                }
                // Skip and countdown end both go to MainActivity. Clicks and shows are only
                // logged.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("LauncherActivity", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("LauncherActivity", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("LauncherActivity", "onAdSkip");
                        goToMain();

                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("LauncherActivity", "onAdTimeOver");
                        goToMain();
                    }
                });
                // 4：下载类广告
                if (ad.getInteractionType() == 4) {
                    // Registered only for download-type ads (interaction type 4). hasShow turns
                    // true on the first progress report and stays set.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
        }, 3000);
    }

    private void delayedStart() {
        // Runs checkAdAndStart one second later through the handler. onDestroy clears the handler,
        // so a destroyed splash does not continue.
        handler.postDelayed(() -> checkAdAndStart(), 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initData() {
        // When the launch only brings an existing task to the front, this extra instance closes at
        // once instead of replaying the splash.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // The counters are statics in AdConfig that outlive this activity, so each cold launch
        // starts them from zero.
        AdConfig.fullScreenCount = 0;
        AdConfig.insertCount = 0;
        // The flag is static, so once ads are disabled in this process the config fetch is
        // skipped.
        if (AdConfig.adDisabled) {
            delayedStart();
        } else {
            loadAdConfig();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the hand-off to MainActivity happen without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flags are set before super.onCreate, keeping them ahead
        // of any content the base class adds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending delayed start so checkAdAndStart cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
