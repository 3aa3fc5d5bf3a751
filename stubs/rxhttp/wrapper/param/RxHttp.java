// Stand-in for RxHttp's generated RxHttp class (not served): installs the OkHttp client and the logging, and starts GET requests.
package rxhttp.wrapper.param;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class RxHttp {

    static OkHttpClient client = new OkHttpClient();
    static boolean debug;

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    // System.out has no line limit, so segmented printing needs nothing.
    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
    }

    // Relative urls resolve against the app's default domain, as RxHttp's generated class does.
    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(HttpUrl.get(com.drabevia.tea.cupfox.entity.ApiConfig.BASE_URL).resolve(url));
    }
}
