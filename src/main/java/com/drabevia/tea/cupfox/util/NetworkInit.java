package com.drabevia.tea.cupfox.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import l.e_2;
import l.f.b.b;

import okhttp3.OkHttpClient;

public class NetworkInit {

    static {
        new OkHttpClient.Builder().build();
    }

    /**
     * Cookies and the response cache both live under the external cache directory. One shared
     * client is installed with 10-second connect, read and write timeouts.
     */
    public static void init(Application application) {

        File cookieDir = new File(application.getExternalCacheDir(), "RxHttpCookie");
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new l.f.e.a(cookieDir))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        l.f.i.p.m(client);

        l.f.i.p.p(true, true);

        // The cache size argument is 100 * 1000 = 100000.
        e_2.h(new File(application.getExternalCacheDir(), "RxHttpCache"),
                100 * 1000, b.REQUEST_NETWORK_FAILED_READ_CACHE);

        e_2.j("time");
    }
}
