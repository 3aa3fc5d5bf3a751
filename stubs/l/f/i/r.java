// Stand-in for RxHttp's GET request builder (not served): query parameters, then a GET through the installed client, JSON parsed with Gson.
package l.f.i;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import l.e_2;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class r {

    private final HttpUrl.Builder url;

    r(HttpUrl url) {
        this.url = url.newBuilder();
    }

    public r q(String key, Object value) {
        url.addQueryParameter(key, String.valueOf(value));
        return this;
    }

    public <T> Observable<T> b(Class<T> type) {
        HttpUrl u = url.build();
        return Observable.fromCallable(() -> {
            String body;
            try (Response response = p.client.newCall(new Request.Builder().url(u).build()).execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + u);
                body = response.body().string();
                e_2.write(u, body);
            } catch (IOException e) {
                body = e_2.read(u);
                if (body == null) throw e;
            }
            if (p.debug) System.out.println("RxHttp GET " + u + "\n" + body);
            return new Gson().fromJson(body, type);
        }).subscribeOn(Schedulers.io());
    }
}
