// Stand-in for RxHttp's cache settings (not served): the cache folder, size and mode, the query keys left out of the
// cache key, and the cache files (one per key) that RxHttpNoBodyParam writes on success and reads back when the network fails.
package rxhttp;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import okhttp3.HttpUrl;
import okio.ByteString;
import okio.Okio;
import rxhttp.wrapper.cahce.CacheMode;

public class RxHttpPlugins {

    private static File dir;
    private static long maxSize;
    private static CacheMode mode;
    private static final Set<String> excluded = new HashSet<>();

    public static void setCache(File cacheDir, long size, CacheMode cacheMode) {
        dir = cacheDir;
        maxSize = size;
        mode = cacheMode;
    }

    public static void setExcludeCacheKeys(String... keys) {
        excluded.addAll(Arrays.asList(keys));
    }

    private static File file(HttpUrl url) {
        HttpUrl.Builder key = url.newBuilder();
        for (String k : excluded) key.removeAllQueryParameters(k);
        return new File(dir, ByteString.encodeUtf8(key.build().toString()).md5().hex());
    }

    public static void write(HttpUrl url, String body) throws IOException {
        if (mode != CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE) return;
        dir.mkdirs();
        try (okio.BufferedSink sink = Okio.buffer(Okio.sink(file(url), false))) {
            sink.writeUtf8(body);
        }
        File[] files = dir.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) total += f.length();
        for (int i = 0; total > maxSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    public static String read(HttpUrl url) throws IOException {
        if (mode != CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE || !file(url).exists()) return null;
        try (okio.BufferedSource source = Okio.buffer(Okio.source(file(url)))) {
            return source.readUtf8();
        }
    }
}
