/*
 * Serves one HTTP handler on a cached thread pool from the moment the constructor returns until
 * stop. /remote.json and /media/ paths answer without any signature check. Every other path merges
 * the query and, for POST, the form body, removes _sign and compares it with sign() over the
 * remaining parameters, counting refusals. Accounts made by /acc/new stay in a concurrent map for
 * later /acc/info lookups, and reports are appended while holding the list's own lock.
 */
package stubs.video;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the video service of the video tab: the API at api.service.example (feed pages, video
 * detail, account info and new account, author and video reports) and the ad settings at
 * cdn.service.example/remote.json. Every API call must carry {@code _sign} as the app's Signature
 * computes it, with the app id as the secret. Page p of the feed holds videos (p-1)*PAGE_SIZE+1 ..
 * p*PAGE_SIZE; their media URLs point back here, at a short generated WAV tone.
 * Runs in-process from tests, or: {@code mvn -q compile exec:java -Dexec.mainClass=stubs.video.VideoServer -Dexec.args="[port] [secret]"}.
 */
public final class VideoServer {
    public static final int PAGE_SIZE = 10;
    private static final String[] SOURCES = {"city", "nature", "sport"};
    /** The remote.json served: native marks and feed ad pages. */
    public final String remote = "{\"videoNativeConfig\":{\"initial\":2,\"interval\":3},"
            + "\"feedNativeConfig\":{\"initial\":" + PAGE_SIZE + ",\"interval\":7,\"interstitial\":0}}";
    /** Reports received, as "video|author id reason". */
    public final List<String> reports = new ArrayList<>();
    /** Calls refused for a wrong _sign. */
    public final AtomicInteger refused = new AtomicInteger();
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final String secret;
    private final Gson gson = new Gson();

    public VideoServer(int port, String secret) throws IOException {
        this.secret = secret;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        VideoServer server = new VideoServer(args.length > 0 ? Integer.parseInt(args[0]) : 8091, args.length > 1 ? args[1] : "YOUR_APP_ID");
        System.out.println("video stand-in on " + server.url("/"));
    }

    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/remote.json")) {
            send(exchange, 200, remote.getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        if (path.startsWith("/media/")) {
            send(exchange, 200, tone(), "audio/wav");
            return;
        }
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if (exchange.getRequestMethod().equals("POST")) params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String sign = params.remove("_sign");
        if (sign == null || !sign.equals(sign(params))) {
            refused.incrementAndGet();
            answer(exchange, 403, "bad sign", null);
            return;
        }
        switch (path) {
            case "/open/api/media/videos/feed": {
                int page = Integer.parseInt(params.getOrDefault("page", "1"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (int id = (page - 1) * PAGE_SIZE + 1; id <= page * PAGE_SIZE; id++) list.add(video(id));
                answer(exchange, 200, "ok", Map.of("list", list));
                break;
            }
            case "/open/api/media/video/detail":
                answer(exchange, 200, "ok", video(Integer.parseInt(params.get("id"))));
                break;
            case "/open/api/acc/new": {
                String uid = UUID.randomUUID().toString(), utk = UUID.randomUUID().toString();
                accounts.put(uid, utk);
                answer(exchange, 200, "ok", Map.of("uid", uid, "utk", utk));
                break;
            }
            case "/open/api/acc/info": {
                String uid = params.getOrDefault("uid", "");
                if (!params.getOrDefault("utk", "").equals(accounts.get(uid))) answer(exchange, 404, "no such account", null);
                else answer(exchange, 200, "ok", Map.of("uid", uid, "utk", accounts.get(uid)));
                break;
            }
            case "/open/api/report/author":
            case "/open/api/report/media/video":
                String subject = path.endsWith("author") ? "author " + params.get("authorId") : "video " + params.get("videoId");
                synchronized (reports) {
                    reports.add(subject + " " + params.get("reason"));
                }
                answer(exchange, 200, "ok", null);
                break;
            default:
                answer(exchange, 404, "not found", null);
        }
    }

    private Map<String, Object> video(int id) {
        Map<String, Object> video = new LinkedHashMap<>();
        video.put("id", id);
        video.put("videoId", "v" + id);
        video.put("title", "Video " + id);
        video.put("source", SOURCES[id % SOURCES.length]);
        video.put("url", url("/media/" + id + ".wav"));
        return video;
    }

    /** Signature's rule: "_secret=S" then "&key=value" for each non-empty value by sorted key, SHA-1, its own hex digits. */
    private String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder("_secret=" + secret);
        new TreeMap<>(params).forEach((key, value) -> {
            if (!value.isEmpty()) text.append('&').append(key).append('=').append(value);
        });
        try {
            char[] digits = "ABCDEF9876543210".toCharArray();
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA").digest(text.toString().getBytes(StandardCharsets.UTF_8)))
                hex.append(digits[(b >> 4) & 0x0f]).append(digits[b & 0x0f]);
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new TreeMap<>();
        if (form == null || form.isEmpty()) return params;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private void answer(HttpExchange exchange, int status, String msg, Object data) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", status == 200 ? 0 : status);
        body.put("msg", msg);
        body.put("data", data);
        send(exchange, status, gson.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One second of a 440 Hz tone as an 8 kHz, 8-bit mono WAV file. */
    private static byte[] tone() {
        int rate = 8000;
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        int[] header = {0x46464952, 36 + rate, 0x45564157, 0x20746d66, 16, 0x00010001, rate, rate, 0x00080001, 0x61746164, rate};
        for (int word : header) for (int i = 0; i < 4; i++) wav.write(word >> (8 * i));
        for (int i = 0; i < rate; i++) wav.write((int) (128 + 100 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return wav.toByteArray();
    }
}
