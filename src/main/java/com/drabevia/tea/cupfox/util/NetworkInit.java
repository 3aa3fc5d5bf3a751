/*
 * Configures RxHttp with an OkHttp client that keeps cookies in the external cache folder and
 * times out connect, read and write after 10 seconds each. It also turns on debug logging and sets
 * a response cache of 100,000 bytes that is read only when a network request fails.
 */
package com.drabevia.tea.cupfox.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;

public class NetworkInit {

    public static void init(Application application) {

        File cookieDir = new File(application.getExternalCacheDir(), "RxHttpCookie");
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new rxhttp.wrapper.cookie.CookieStore(cookieDir))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        rxhttp.wrapper.param.RxHttp.init(client);

        rxhttp.wrapper.param.RxHttp.setDebug(true, true);

        RxHttpPlugins.setCache(new File(application.getExternalCacheDir(), "RxHttpCache"),
                100 * 1000, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

        // Requests differing only in their time parameter share one cache key, so a cached reply
        // still matches.
        RxHttpPlugins.setExcludeCacheKeys("time");
    }
}
