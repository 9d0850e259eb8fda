/*
 * Backend replacement (not the real servers): answers the app's two APIs on 127.0.0.1 with the
 * JDK's HTTP server, keeping its state in memory, seeded from seed.json beside it.
 *  - /hy_homeabacus/client/phone?op=NAME&...  the op-dispatched servlet (GET query or POST form)
 *  - /fsp/api/..., /api/...                   the JSON paths
 *  - /hy_homeabacus/client/help/N.html        the help pages
 * start() sets the setting houseabacus.server to its address, which AppConfig and ApiConfig read.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Backend {

    public interface Op {
        Object answer(Req req);
    }

    private static Backend instance;

    public final Data data = new Data();
    private final Map<String, Op> ops = new HashMap<>();
    private final Map<String, Op> paths = new HashMap<>();
    private final Map<String, Op> instead = new java.util.concurrent.ConcurrentHashMap<>();
    /** What an op answers to make the request fail with HTTP 500. */
    public static final Object FAIL = new Object();
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastActivity;
    private String address;

    public static synchronized Backend start() throws IOException {
        if (instance == null) {
            Backend b = new Backend();
            UserOps.register(b);
            InfoOps.register(b);
            HouseOps.register(b);
            AppointmentOps.register(b);
            AdviserApi.register(b);
            DemandOps.register(b);
            WalletApi.register(b);
            CollectOps.register(b);
            AgentApi.register(b);
            MessageApi.register(b);
            AreaApi.register(b);
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", b::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            b.address = "http://127.0.0.1:" + server.getAddress().getPort();
            instance = b;
        }
        System.setProperty("houseabacus.server", instance.address);
        return instance;
    }

    public String address() {
        return address;
    }

    public void op(String name, Op op) {
        ops.put(name, op);
    }

    public void path(String path, Op op) {
        paths.put(path, op);
    }

    /** For a test: answer the op or path with op instead, until the next {@link #restore()}. */
    public void instead(String opOrPath, Op op) {
        instead.put(opOrPath, op);
    }

    public void restore() {
        instead.clear();
    }

    /** True while a request is being answered or one was answered less than quietMs ago. */
    public boolean busy(long quietMs) {
        return inFlight.get() > 0 || System.currentTimeMillis() - lastActivity < quietMs;
    }

    private void handle(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            Req req = new Req(ex.getRequestURI().getPath(), params(ex), ex.getRequestURI().getRawQuery());
            String path = req.path;
            Op op = null;
            String type = "application/json; charset=UTF-8";
            Object reply;
            if (path.equals("/hy_homeabacus/client/phone")) {
                op = instead.getOrDefault(req.get("op"), ops.get(req.get("op")));
            } else if (path.startsWith("/fsp/api/") || path.startsWith("/api/")) {
                op = instead.getOrDefault(path, paths.get(path));
            }
            if (op != null) {
                synchronized (data) {
                    reply = op.answer(req);
                }
            } else if (path.matches("/hy_homeabacus/client/help/\\d+\\.html")) {
                String n = path.replaceAll("\\D", "");
                type = "text/html; charset=UTF-8";
                reply = "<html><head><meta charset=\"utf-8\"><title>帮助" + n + "</title></head><body><h3>使用帮助 "
                        + n + "</h3><p>" + data.help(n) + "</p></body></html>";
            } else {
                reply = null;
            }
            int code = reply == FAIL ? 500 : reply == null ? 404 : 200;
            reply = reply == FAIL ? null : reply;
            byte[] body = reply == null ? new byte[0]
                    : (reply instanceof String ? (String) reply : new Gson().toJson(reply)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            lastActivity = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), map);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        decode(new String(buf.toByteArray(), StandardCharsets.UTF_8), map);
        return map;
    }

    private static void decode(String form, Map<String, String> map) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }
}
