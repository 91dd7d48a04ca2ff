// Stand-in for the app's HTTP back end: JDK HttpServer routing each endpoint to the *Api classes over State; in-process for tests, or alone by main.
package com.prilevio.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final Map<Integer, ApiServer> RUNNING = new HashMap<>();

    public volatile State state;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();

    /** Starts the server on port, once per port. */
    public static synchronized ApiServer start(int port) {
        return RUNNING.computeIfAbsent(port, p -> {
            try {
                return new ApiServer(p);
            } catch (IOException e) {
                throw new IllegalStateException("API server on port " + p, e);
            }
        });
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("API server on http://127.0.0.1:" + port);
    }

    private ApiServer(int port) throws IOException {
        reset();
        UserApi.register(this);
        CarApi.register(this);
        ServiceApi.register(this);
        MapApi.register(this);
        BookApi.register(this);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", ex -> {
            try {
                serve(ex);
            } catch (Throwable t) {
                t.printStackTrace();
                throw t;
            }
        });
        http.start();
    }

    /** Back to the seed: new state, no sessions, no codes. */
    public synchronized void reset() throws IOException {
        state = State.load(System.getProperty("stub.seed", "stubs/data/seed.json"));
    }

    /** The last SMS code the server sent to phone (what the SMS gateway would deliver). */
    public String smsCode(String phone) {
        return state.codes.get(phone);
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An endpoint that needs the session's user; paths without the version segment. */
    void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** An endpoint that answers without a session. */
    void open(String path, Handler h) {
        on(path, h);
        open.add(path);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] file = state.files.get(path);
        if (file != null) {
            String type = URLConnection.guessContentTypeFromName(path);
            reply(ex, 200, type != null ? type : "application/vnd.android.package-archive", file);
            return;
        }
        String key = path.replaceAll("/v\\d+/", "/");
        Handler h = routes.get(key);
        Env env;
        if (h == null) {
            env = new Env(-1, "no such endpoint: " + path, null);
        } else {
            Req r = new Req(ex, state);
            synchronized (this) {
                env = r.user == null && !open.contains(key) ? new Env(-1, "请先登录", null) : call(h, r);
            }
        }
        reply(ex, h == null ? 404 : 200, "application/json;charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static Env call(Handler h, Req r) {
        try {
            Object o = h.handle(r);
            return new Env(0, "成功", o);
        } catch (ApiError e) {
            return new Env(e.status, e.getMessage(), null);
        } catch (Exception e) {
            return new Env(-1, "参数错误: " + e, null);
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The envelope of every reply: HttpResponse<T> in the app. */
    static class Env {
        final int status;
        final String resultMsg;
        final Object data;

        Env(int status, String resultMsg, Object data) {
            this.status = status;
            this.resultMsg = resultMsg;
            this.data = data;
        }
    }

    /** A refusal: status -1 (failure) or -2 (no data) with its message. */
    static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static ApiError fail(String msg) {
        return new ApiError(-1, msg);
    }

    static <T> List<T> nonEmpty(List<T> l, String msg) {
        if (l == null || l.isEmpty()) throw new ApiError(-2, msg);
        return l;
    }

    /** Page num (from 1) of size items. */
    static <T> List<T> page(List<T> l, int num, int size) {
        int from = Math.max(0, (num - 1) * size);
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** One request: its parameters (query, form or multipart), files, the session's user and the server root it was sent to. */
    static class Req {
        final State st;
        final String base;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final State.User user;

        Req(HttpExchange ex, State st) throws IOException {
            this.st = st;
            base = "http://" + ex.getRequestHeaders().getFirst("Host");
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else {
                form(new String(body, StandardCharsets.UTF_8));
            }
            Integer id = st.sessions.get(p.get("sessionId"));
            user = id == null ? null : st.user(id);
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
        }

        /** Some values reach here encoded twice (the app encodes them before Retrofit does). */
        private static String decode(String s) {
            s = URLDecoder.decode(s, StandardCharsets.UTF_8);
            return s.matches(".*%[0-9A-Fa-f]{2}.*") ? URLDecoder.decode(s, StandardCharsets.UTF_8) : s;
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            Pattern name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher m = name.matcher(h < 0 ? "" : part.substring(0, h));
                if (!m.find()) continue;
                byte[] data = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (m.group(3) != null) {
                    files.put(m.group(1), data);
                    p.put(m.group(1), m.group(3));
                } else {
                    p.put(m.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
        }

        String s(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        String need(String k) {
            String v = s(k);
            if (v == null) throw fail("缺少参数 " + k);
            return v;
        }

        int i(String k, int def) {
            String v = s(k);
            return v == null ? def : Integer.parseInt(v.trim());
        }

        /** The user's car; carId, when above 0, must name it. */
        State.Car car(int carId) {
            State.Car c = st.car(user.carId);
            if (c == null) throw fail("请先添加车辆");
            if (carId > 0 && carId != c.carId) throw fail("车辆不存在");
            return c;
        }

        /** The user's car with its bound device; sn, when given, must be that device. */
        State.Car device(String sn) {
            State.Car c = car(0);
            if (c.sn == null) throw fail("请先绑定设备");
            if (sn != null && !sn.equals(c.sn)) throw fail("设备不存在");
            return c;
        }

        String url(String path) {
            return base + path;
        }
    }
}
