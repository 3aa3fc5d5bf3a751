// Stand-in for RxHttp's generated RxHttp class (not served): installs the OkHttp client and the logging, and starts GET requests.
package l.f.i;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class p {

    static OkHttpClient client = new OkHttpClient();
    static boolean debug;

    public static void m(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    // System.out has no line limit, so segmented printing needs nothing.
    public static void p(boolean debug, boolean segmentPrint) {
        p.debug = debug;
    }

    // Relative urls resolve against the app's default domain, as RxHttp's generated class does.
    public static r n(String url) {
        return new r(HttpUrl.get(com.drabevia.tea.cupfox.entity.ApiConfig.BASE_URL).resolve(url));
    }
}
