// Stand-in for RxHttp's CookieStore (not served): an OkHttp CookieJar keeping each host's cookies in a file in its folder.
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class CookieStore implements CookieJar {

    private final File dir;

    /**
     * Each host's cookies live in a plain file that every call reads again, where RxHttp's store
     * uses a disk LRU cache and can also keep cookies in memory.
     */
    public CookieStore(File dir) {
        this.dir = dir;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> kept = new ArrayList<>();
        for (Cookie old : load(url)) {
            boolean replaced = false;
            for (Cookie c : cookies)
                replaced |= c.name().equals(old.name()) && c.domain().equals(old.domain()) && c.path().equals(old.path());
            if (!replaced) kept.add(old);
        }
        kept.addAll(cookies);
        dir.mkdirs();
        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(dir, url.host()), false))) {
            for (Cookie c : kept) if (c.expiresAt() > System.currentTimeMillis()) sink.writeUtf8(c.toString()).writeUtf8("\n");
        } catch (IOException ignored) {
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie c : load(url)) if (c.expiresAt() > System.currentTimeMillis() && c.matches(url)) result.add(c);
        return result;
    }

    private List<Cookie> load(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        File f = new File(dir, url.host());
        if (!f.exists()) return cookies;
        try (BufferedSource source = Okio.buffer(Okio.source(f))) {
            for (String line; (line = source.readUtf8Line()) != null; ) {
                Cookie c = Cookie.parse(url, line);
                if (c != null) cookies.add(c);
            }
        } catch (IOException ignored) {
        }
        return cookies;
    }
}
