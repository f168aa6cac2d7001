/* Stand-in for the app's own backend (UrlUtil.SERVER_URL) and its image storage (UrlUtil.IMAGEPATH,
 * Aliyun OSS behind utils.AliUploadFileUtils): a small HTTP server on 127.0.0.1.
 * POST /main/<area>/<name>/v1 with form fields answers from State through Routes; an unknown route is 404.
 * PUT /img/<key> stores bytes, GET /img/<key> serves them (404 when unknown).
 * Run: java -cp ... server.StandInServer [port]; the app then needs -Dserver.url=... -Dimage.path=... */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {

    private final HttpServer http;
    private final State state;
    private final Routes routes;
    private final AtomicInteger busy = new AtomicInteger();
    private volatile long lastDone = System.currentTimeMillis();

    private StandInServer(HttpServer http, State state) {
        this.http = http;
        this.state = state;
        this.routes = new Routes(state);
    }

    /** Starts on 127.0.0.1:port (0 = a free port), seeded from system property server.seed. */
    public static StandInServer start(int port) throws IOException {
        State state = new State(new File(System.getProperty("server.seed", "stubs/server/seed.json")));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer server = new StandInServer(http, state);
        http.createContext("/main/", ex -> server.serve(ex, server::api));
        http.createContext("/img/", ex -> server.serve(ex, server::image));
        http.start();
        return server;
    }

    public String serverUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/main";
    }

    public String imagePath() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/img/";
    }

    public State state() {
        return state;
    }

    /** How long no request has been in hand (0 while one is): tests wait for the app's calls to finish. */
    public long idleMillis() {
        return busy.get() > 0 ? 0 : System.currentTimeMillis() - lastDone;
    }

    private void serve(HttpExchange ex, HttpHandler handler) throws IOException {
        busy.incrementAndGet();
        try {
            handler.handle(ex);
        } finally {
            lastDone = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    public void stop() {
        http.stop(0);
    }

    private void api(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring("/main/".length()).replaceAll("/v1$", "");
        Routes.Route route = routes.get(key);
        if (route == null) {
            send(ex, 404, "text/plain;charset=utf-8", ("no route " + key).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject reply;
        try {
            reply = route.answer(new Routes.Call(state, form));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring("/img/".length());
        if ("PUT".equals(ex.getRequestMethod())) {
            state.putImage(key, readAll(ex.getRequestBody()));
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] bytes = state.image(key);
        if (bytes == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            // The stub chooses the type from the key alone (image/png for a key ending in .png,
            // image/jpeg for any other key) and ignores the Content-Type sent with the PUT, unlike
            // OSS, which serves an object with the Content-Type it was uploaded with.
            send(ex, 200, key.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8001);
        System.out.println("server.url = " + server.serverUrl());
        System.out.println("image.path = " + server.imagePath());
        System.out.println("-Dserver.url=" + server.serverUrl() + " -Dimage.path=" + server.imagePath());
        Thread.currentThread().join();
    }
}
