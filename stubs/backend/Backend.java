/*
 * Stand-in for the app's backend server, which cannot be had: a small HTTP server on loopback
 * (the JDK's com.sun.net.httpserver and Gson) whose state lives in memory (Store). It answers the
 * app's form POSTs with the envelope {"err":{"code":..,"msg":..}, ...payload}, takes Qiniu's form
 * upload, and serves the stored files, the pictures beside seed.json and plain pages. Each area
 * class (LoginApi, HomeApi, ...) adds its routes in a static register(Backend).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Backend {

    private static final String BUCKET = "travelnotes";
    private static final String ACCESS_KEY = "standin";

    /** One endpoint: returns the payload (anything Gson can write as an object) or a Page. */
    public interface Route {
        Object answer(Call call);
    }

    /** A failure, answered as {"err":{"code":code,"msg":msg}}. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A non-JSON answer: an HTML page or a stored file. */
    public static class Page {
        final String type;
        final byte[] body;

        public Page(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** One request: its form fields (query and urlencoded body) and the store. */
    public static class Call {
        public final Backend backend;
        public final Store store;
        private final Map<String, String> form;

        Call(Backend backend, Store store, Map<String, String> form) {
            this.backend = backend;
            this.store = store;
            this.form = form;
        }

        /** The field's value; "" when missing. */
        public String p(String name) {
            String v = form.get(name);
            return v == null ? "" : v;
        }

        public int i(String name, int otherwise) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** The user the token belongs to; a missing or unknown token fails with -100. */
        public Store.User user() {
            Store.User user = store.byToken(p("token"));
            if (user == null) {
                throw new Fail(-100, "请登录");
            }
            return user;
        }
    }

    final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final byte[] secret = new byte[20];
    private Store store = new Store();

    private Backend(int port) throws IOException {
        new SecureRandom().nextBytes(secret);
        LoginApi.register(this);
        HomeApi.register(this);
        MateApi.register(this);
        MineApi.register(this);
        NewsApi.register(this);
        PublishApi.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
    }

    /** Starts the stand-in on loopback; port 0 picks a free one. */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** Scheme, host and port of this server, the value of the app's travelnotes.server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized Store store() {
        return store;
    }

    /** Forgets all state. */
    public synchronized void reset() {
        store = new Store();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A Qiniu upload token (ak:sig:policy) whose upload is stored under key and served at fileUrl(key). */
    public String uploadToken(String key) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET + ":" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    public String fileUrl(String key) {
        return url() + "/files/" + key;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                if (type != null && type.startsWith("multipart/form-data")) {
                    upload(ex, body, type);
                } else if (path.startsWith("/files/") && store.files.containsKey(path.substring(7))) {
                    send(ex, 200, store.files.get(path.substring(7)));
                } else if (path.startsWith("/files/") && seedImage(path.substring(7)) != null) {
                    send(ex, 200, seedImage(path.substring(7)));
                } else if (routes.containsKey(path)) {
                    Map<String, String> form = new HashMap<>();
                    parseForm(ex.getRequestURI().getRawQuery(), form);
                    if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                        parseForm(new String(body, StandardCharsets.UTF_8), form);
                    }
                    answer(ex, routes.get(path), new Call(this, store, form));
                } else {
                    send(ex, 404, new Page("text/plain", "not found".getBytes(StandardCharsets.UTF_8)));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new Page("text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        }
    }

    /** A picture shipped beside seed.json (the banner and ad images it names), or null. */
    private static Page seedImage(String name) throws IOException {
        InputStream in = name.matches("[\\w-]+\\.png") ? Backend.class.getResourceAsStream(name) : null;
        if (in == null) {
            return null;
        }
        try (InputStream png = in) {
            return new Page("image/png", png.readAllBytes());
        }
    }

    private void answer(HttpExchange ex, Route route, Call call) throws IOException {
        JsonObject out = new JsonObject();
        JsonObject err = new JsonObject();
        out.add("err", err);
        try {
            Object payload = route.answer(call);
            if (payload instanceof Page) {
                send(ex, 200, (Page) payload);
                return;
            }
            err.addProperty("code", 0);
            err.addProperty("msg", "");
            if (payload != null) {
                JsonObject fields = gson.toJsonTree(payload).getAsJsonObject();
                for (String name : fields.keySet()) {
                    out.add(name, fields.get(name));
                }
            }
        } catch (Fail f) {
            err.addProperty("code", f.code);
            err.addProperty("msg", f.getMessage());
        }
        err.add("message", err.get("msg"));
        send(ex, 200, new Page("application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** Qiniu's form upload: fields token, optional key, and the file; the key comes from the token's scope. */
    private void upload(HttpExchange ex, byte[] body, String type) throws IOException {
        Map<String, Page> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        Pattern partType = Pattern.compile("(?i)Content-Type:\\s*(\\S+)");
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(part);
            if (head < 0 || !m.find() || m.start() > head) {
                continue;
            }
            Matcher t = partType.matcher(part.substring(0, head));
            byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            parts.put(m.group(1), new Page(t.find() ? t.group(1) : "application/octet-stream", data));
        }
        String[] token = parts.containsKey("token") ? new String(parts.get("token").body, StandardCharsets.UTF_8).split(":") : new String[0];
        Page file = parts.get("file");
        JsonObject out = new JsonObject();
        // The token's deadline is never checked here, so an expired token still uploads. Qiniu
        // refuses a token past its deadline.
        if (token.length != 3 || !token[1].equals(sign(token[2])) || file == null) {
            out.addProperty("error", "bad token or no file");
            ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
            send(ex, 401, new Page("application/json", out.toString().getBytes(StandardCharsets.UTF_8)));
            return;
        }
        JsonObject policy = gson.fromJson(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8), JsonObject.class);
        String scope = policy.get("scope").getAsString();
        String key = scope.substring(scope.indexOf(':') + 1);
        store.files.put(key, file);
        try {
            // The hash answered is the hex SHA-1 of the body. Qiniu answers its own etag form
            // instead, a URL-safe Base64 string rather than hex.
            StringBuilder hash = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(file.body)) {
                hash.append(String.format("%02x", b));
            }
            out.addProperty("hash", hash.toString());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        out.addProperty("key", key);
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        send(ex, 200, new Page("application/json", out.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static void parseForm(String raw, Map<String, String> form) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, Page page) throws IOException {
        ex.getResponseHeaders().set("Content-Type", page.type);
        ex.sendResponseHeaders(status, page.body.length == 0 ? -1 : page.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(page.body);
        }
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    /** Runs the stand-in alone: `backend.Backend [port]` (default 8080). */
    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.url() + " (run the app with -Dtravelnotes.server=" + backend.url() + ")");
    }
}
