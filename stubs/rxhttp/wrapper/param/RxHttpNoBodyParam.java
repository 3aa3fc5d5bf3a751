// Stand-in for RxHttp's GET request builder (not served): query parameters, then a GET through the installed client, JSON parsed with Gson.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.RxHttpPlugins;

public class RxHttpNoBodyParam {

    private final HttpUrl.Builder url;

    RxHttpNoBodyParam(HttpUrl url) {
        this.url = url.newBuilder();
    }

    public RxHttpNoBodyParam add(String key, Object value) {
        url.addQueryParameter(key, String.valueOf(value));
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        HttpUrl u = url.build();
        return Observable.fromCallable(() -> {
            String body;
            try (Response response = RxHttp.client.newCall(new Request.Builder().url(u).build()).execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + u);
                body = response.body().string();
                RxHttpPlugins.write(u, body);
            } catch (IOException e) {
                body = RxHttpPlugins.read(u);
                if (body == null) throw e;
            }
            // Prints the url and the body to System.out, whereas RxHttp writes its request log to
            // the Android log.
            if (RxHttp.debug) System.out.println("RxHttp GET " + u + "\n" + body);
            return new Gson().fromJson(body, type);
        }).subscribeOn(Schedulers.io());
    }
}
