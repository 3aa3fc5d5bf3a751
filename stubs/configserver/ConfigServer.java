// Stand-in for the app's config server (not reachable): answers GET /api/queryConfigByKey?key=K on 127.0.0.1 from a JSON
// data file of keys to {channel: version} maps, read at each request. For the tests and the README's start command, not the app.
package configserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigServer {

    private final HttpServer server;

    private ConfigServer(int port, File data) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/queryConfigByKey", exchange -> {
            String key = null, query = exchange.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&"))
                if (kv.startsWith("key=")) key = URLDecoder.decode(kv.substring(4), "UTF-8");
            Map<String, Map<String, String>> configs;
            try (Reader in = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8)) {
                configs = new Gson().fromJson(in, new TypeToken<Map<String, Map<String, String>>>() {}.getType());
            }
            Map<String, String> obj = key == null ? null : configs.get(key);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", obj != null ? 200 : 404);
            answer.put("msg", obj != null ? "ok" : key == null ? "missing key" : "no config for key " + key);
            answer.put("obj", obj);
            byte[] body = new GsonBuilder().serializeNulls().create().toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static ConfigServer start(int port, File data) throws IOException {
        return new ConfigServer(port, data);
    }

    public void stop() {
        server.stop(0);
    }

    // Args: [port (default 8790)] [data file (default stubs/configserver/config.json)]
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8790;
        File data = new File(args.length > 1 ? args[1] : "stubs/configserver/config.json");
        start(port, data);
        System.out.println("Config server on http://127.0.0.1:" + port + "/ from " + data);
    }
}
