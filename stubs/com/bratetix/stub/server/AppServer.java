// Replacement for the app's HTTP API server (not reachable here): a JDK HttpServer on 127.0.0.1
// that answers the paths the areas register (SharedRoutes, <Area>Routes), keeps every request's
// parameters by path, stores uploaded files and serves them back.
package com.bratetix.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class AppServer {
    /** Answers one request; may throw, which answers api_code "500". */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> posted = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private AppServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "app-server");
            thread.setDaemon(true);
            return thread;
        }));
        SharedRoutes.register(this);
        // The paths of each area.
        HomeRoutes.register(this);
        PlayRoutes.register(this);
        FormsRoutes.register(this);
        ProjectRoutes.register(this);
        EditInfoRoutes.register(this);
        AppServiceRoutes.register(this);
        ContactsRoutes.register(this);
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static AppServer start() throws IOException {
        AppServer server = new AppServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" — the base the app's relative paths resolve against. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * Answers {@code path} (the app's own constant does, e.g. "v4/play/upload?": a leading "/" and a
     * trailing "?" are ignored). A path ending in "*" answers every path starting with the rest.
     */
    public void route(String path, Handler handler) {
        routes.put(normalize(path), handler);
    }

    /** The parameters (query, form and multipart text fields) of each request made to {@code path}, oldest first. */
    public List<Map<String, String>> posted(String path) {
        List<Map<String, String>> list = posted.get(normalize(path));
        if (list == null) {
            return Collections.emptyList();
        }
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /** The stored file under {@code key} ("dir/name", a leading "/" or this server's URL ignored), or null. */
    public byte[] file(String key) {
        return files.get(fileKey(key));
    }

    public void putFile(String key, byte[] data) {
        files.put(fileKey(key), data);
    }

    public boolean removeFile(String key) {
        return files.remove(fileKey(key)) != null;
    }

    /** Where the stored file under {@code key} is served. */
    public String fileUrl(String key) {
        return url() + fileKey(key);
    }

    /** A file key from a key, a "/key" path or a full URL of this server. */
    public String fileKey(String key) {
        String k = key == null ? "" : key;
        if (k.startsWith("http://") || k.startsWith("https://")) {
            int slash = k.indexOf('/', k.indexOf("//") + 2);
            k = slash < 0 ? "" : k.substring(slash);
        }
        while (k.startsWith("/")) {
            k = k.substring(1);
        }
        return k;
    }

    static String normalize(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        int q = p.indexOf('?');
        return q < 0 ? p : p.substring(0, q);
    }

    private Handler find(String path) {
        Handler handler = routes.get(path);
        if (handler != null) {
            return handler;
        }
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String key = e.getKey();
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))) {
                return e.getValue();
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = Request.read(exchange);
            Handler handler = find(request.path);
            Reply reply;
            if (handler != null) {
                List<Map<String, String>> list = posted.computeIfAbsent(request.path, k -> new ArrayList<>());
                synchronized (list) {
                    list.add(request.params);
                }
                try {
                    reply = handler.handle(request);
                } catch (Exception e) {
                    reply = Reply.error("500", String.valueOf(e));
                }
            } else if ("GET".equals(request.method) && files.containsKey(request.path)) {
                reply = Reply.file(files.get(request.path), request.path);
            } else {
                reply = Reply.error("404", "no such path: " + request.path).status(404);
            }
            byte[] body = reply.bytes != null ? reply.bytes : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.bytes != null ? reply.contentType : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** One request: method, path (normalized), parameters and uploaded files. */
    public static final class Request {
        public String method;
        public String path;
        /** Query, url-encoded form and multipart text fields, in order. */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Multipart file parts by field name. */
        public final Map<String, Upload> files = new LinkedHashMap<>();
        /** The raw body when it was neither a form nor multipart. */
        public byte[] body = new byte[0];

        public String param(String name) {
            return params.get(name);
        }

        static Request read(HttpExchange exchange) throws IOException {
            Request r = new Request();
            r.method = exchange.getRequestMethod();
            r.path = normalize(exchange.getRequestURI().getPath());
            parseForm(exchange.getRequestURI().getRawQuery(), r.params);
            byte[] data;
            try (InputStream in = exchange.getRequestBody()) {
                data = readAll(in);
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(data, StandardCharsets.UTF_8), r.params);
            } else if (type.startsWith("multipart/")) {
                Multipart.parse(data, type, r.params, r.files);
            } else {
                r.body = data;
            }
            return r;
        }

        private static void parseForm(String form, Map<String, String> into) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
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
    }

    /** One uploaded file part. */
    public static final class Upload {
        public final String filename;
        public final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** A reply {"api_code","api_msg","data"}, or raw bytes for a file download. */
    public static final class Reply {
        @SerializedName("api_code")
        public String apiCode;
        @SerializedName("api_msg")
        public String apiMsg;
        public Object data;
        transient int status = 200;
        transient byte[] bytes;
        transient String contentType;

        public static Reply ok(Object data) {
            return ok("ok", data);
        }

        public static Reply ok(String msg, Object data) {
            Reply r = new Reply();
            r.apiCode = "200";
            r.apiMsg = msg;
            r.data = data;
            return r;
        }

        public static Reply error(String code, String msg) {
            Reply r = new Reply();
            r.apiCode = code;
            r.apiMsg = msg;
            return r;
        }

        public static Reply file(byte[] data, String name) {
            Reply r = new Reply();
            r.bytes = data;
            String type = URLConnection.guessContentTypeFromName(name);
            r.contentType = type == null ? "application/octet-stream" : type;
            return r;
        }

        /** The same reply with another HTTP status. */
        public Reply status(int status) {
            this.status = status;
            return this;
        }
    }
}
