/*
 * Stand-in for the app's own backend server (the API hosts of AppConfig.apiHosts), which can't be had here.
 * One small in-process HTTP server on the JDK's com.sun.net.httpserver and Gson, bound to 127.0.0.1 only.
 * The app reaches it as an HTTP proxy: its `switch_url_sequence` preference picks a plain-http host of
 * AppConfig.apiHosts and the JVM's http.proxyHost/http.proxyPort point here, so requests come with absolute
 * URIs and are routed on the path alone, never on the host. It answers every path of the app's Retrofit
 * interfaces in the {"code","msg","data"} shape the app reads, computed from what it was sent and kept in
 * memory (BackendState), and serves uploads (the postUrl it hands out), files and web pages itself.
 */
package com.zendelia.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Answers one API path with the "data" of the result; a Fail answers a non-zero code. */
    interface Handler {
        Object handle(Req r) throws Fail;
    }

    /** A refused call: code and message go into the result. */
    static final class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Route {
        final String[] segs;
        final Handler handler;

        Route(String pattern, Handler handler) {
            this.segs = pattern.split("/");
            this.handler = handler;
        }

        /** Fills the {name} segments into params when the path matches. */
        boolean match(String[] path, Map<String, String> params) {
            if (path.length != segs.length) {
                return false;
            }
            for (int i = 0; i < segs.length; i++) {
                if (segs[i].startsWith("{")) {
                    params.put(segs[i].substring(1, segs[i].length() - 1), path[i]);
                } else if (!segs[i].equals(path[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final BackendState state;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public BackendServer() {
        state = new BackendState();
        CommonRoutes.register(this, state);
        AccountRoutes.register(this, state);
        FeedRoutes.register(this, state);
        MediaRoutes.register(this, state);
        WalletRoutes.register(this, state);
    }

    /** Routes are tried in the order they were added; the verb is not part of the match. */
    void add(String pattern, Handler handler) {
        routes.add(new Route(pattern, handler));
    }

    public BackendState state() {
        return state;
    }

    /** Binds 127.0.0.1 (0 = a free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return port();
    }

    public synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex, readAll(ex.getRequestBody()), state);
            String path = r.path;
            byte[] file = state.file(path.startsWith("files/") ? path.substring(6) : path);
            if (file != null || path.startsWith("files/")) {
                send(ex, file == null ? 404 : 200, BackendState.mimeOf(path, file), file == null ? new byte[0] : file);
                return;
            }
            if (path.endsWith(".html")) {
                String page = state.page(path);
                byte[] data = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", data);
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer(r)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject o = result(500, String.valueOf(e), null);
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(Req r) {
        String[] path = r.path.split("/");
        for (Route route : routes) {
            Map<String, String> params = new HashMap<>();
            if (route.match(path, params)) {
                r.params.putAll(params);
                try {
                    Object data;
                    synchronized (state) {
                        data = route.handler.handle(r);
                    }
                    return result(0, "", GSON.toJsonTree(data));
                } catch (Fail f) {
                    return result(f.code, f.getMessage(), null);
                }
            }
        }
        return result(404, "no such path: " + r.path, null);
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: path parameters, query, JSON/form/multipart body and headers, read by name. */
    static final class Req {
        final String method;
        final String path;
        final String host;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final byte[] raw;
        final BackendState state;
        private final HttpExchange ex;
        private JsonObject body;

        Req(HttpExchange ex, byte[] raw, BackendState state) {
            this.ex = ex;
            this.raw = raw;
            this.state = state;
            this.method = ex.getRequestMethod();
            String p = ex.getRequestURI().getPath();
            while (p.startsWith("/")) {
                p = p.substring(1);
            }
            while (p.endsWith("/")) {
                p = p.substring(0, p.length() - 1);
            }
            this.path = p;
            String h = ex.getRequestHeaders().getFirst("Host");
            this.host = h != null ? h : ex.getRequestURI().getAuthority();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (type.startsWith("multipart/")) {
                Multipart.parse(raw, type, query, files);
            } else if (text.startsWith("{")) {
                body = JsonParser.parseString(text).getAsJsonObject();
            } else if (type.contains("x-www-form-urlencoded")) {
                parseForm(text, query);
            }
        }

        private static void parseForm(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** The first of the names found in the path, query, body or headers; null if none. */
        String str(String... names) {
            for (String n : names) {
                if (params.containsKey(n)) {
                    return params.get(n);
                }
                if (query.containsKey(n)) {
                    return query.get(n);
                }
                if (body != null && body.has(n) && !body.get(n).isJsonNull()) {
                    JsonElement e = body.get(n);
                    return e.isJsonPrimitive() ? e.getAsString() : e.toString();
                }
                String h = ex.getRequestHeaders().getFirst(n);
                if (h != null) {
                    return h;
                }
            }
            return null;
        }

        String or(String def, String... names) {
            String v = str(names);
            return v == null ? def : v;
        }

        int num(int def, String... names) {
            try {
                return (int) Double.parseDouble(str(names));
            } catch (RuntimeException e) {
                return def;
            }
        }

        double dbl(double def, String... names) {
            try {
                return Double.parseDouble(str(names));
            } catch (RuntimeException e) {
                return def;
            }
        }

        boolean bool(String... names) {
            String v = str(names);
            return "true".equalsIgnoreCase(v) || "1".equals(v);
        }

        /** The paging cursor (an offset); "", "0" or none is the first page. */
        int after() {
            return Math.max(0, num(0, "after", "cursor", "page", "position"));
        }

        int pageSize(int def) {
            return num(def, "pagesize", "pageSize", "page_size", "count", "size", "limit");
        }

        String token() {
            return str("token", "Token", "X-Token", "Authorization");
        }

        /** The caller, or null when its token is none, the default one or dropped. */
        BackendState.Account caller() {
            return state.accountOfToken(token());
        }

        /** The caller; a call that needs one answers 401 without it. */
        BackendState.Account me() throws Fail {
            BackendState.Account a = caller();
            if (a == null) {
                throw new Fail(401, "login expired");
            }
            return a;
        }

        /** A URL on the host the request came to (the app's plain-http API host). */
        String url(String path) {
            return "http://" + host + "/" + path;
        }
    }

    /** Reads the parts of a multipart/form-data body: fields into the query, files by name. */
    static final class Multipart {
        static void parse(byte[] raw, String type, Map<String, String> fields, Map<String, byte[]> files) {
            int b = type.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundary = type.substring(b + 9).replace("\"", "");
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(raw, sep, 0);
            while (pos >= 0) {
                int start = pos + sep.length + 2;
                int next = indexOf(raw, sep, start);
                if (next < 0 || start >= raw.length) {
                    break;
                }
                int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd > 0 && headEnd < next) {
                    String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
                    byte[] content = java.util.Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, next - 2));
                    String name = attr(head, "name");
                    if (head.contains("filename=")) {
                        files.put(name, content);
                    } else if (name != null) {
                        fields.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            int i = head.indexOf(" " + key + "=\"");
            if (i < 0) {
                i = head.indexOf(";" + key + "=\"");
            }
            if (i < 0) {
                return null;
            }
            int s = i + key.length() + 3;
            return head.substring(s, head.indexOf('"', s));
        }

        private static int indexOf(byte[] a, byte[] p, int from) {
            outer:
            for (int i = from; i <= a.length - p.length; i++) {
                for (int j = 0; j < p.length; j++) {
                    if (a[i + j] != p[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    /** Runs the replacement on its own: java com.zendelia.backend.BackendServer [port]. */
    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer();
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend replacement on 127.0.0.1:" + port
                + " (app: switch_url_sequence=3, -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
    }
}
