/*
 * stubs/backend: a working stand-in for the app's server, which can't be had. It is written from
 * what the app sends and reads, keeps its state in memory (State, seeded from
 * stubs/backend/data) and listens on 127.0.0.1 at a free port. Config takes its base URLs from the
 * system properties garlalix.api1 / garlalix.api2, which start() sets; the tests and the start
 * command run it in the same JVM, and main() runs it alone.
 */
package backend;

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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class Backend {

    /** One endpoint: returns a Map/JSON tree (sent as JSON) or a String (sent as an HTML page). */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    static final String ROOT = "/dashboard/UserApi_v14/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static Backend running;

    public final State state = new State();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    private final HttpServer server;
    private final AtomicInteger serving = new AtomicInteger();
    private final AtomicInteger served = new AtomicInteger();
    public final String base;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        base = "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
        AuthRoutes.register(this);
        SignupRoutes.register(this);
        BillRoutes.register(this);
        RechargeRoutes.register(this);
        WalletRoutes.register(this);
        FundRoutes.register(this);
        AccountRoutes.register(this);
        TransferRoutes.register(this);
        AepsRoutes.register(this);
        PageRoutes.register(this);
        ReportRoutes.register(this);
        DmtReportRoutes.register(this);
        AepsReportRoutes.register(this);
    }

    /** Starts the backend once per JVM and points Config at it (before Config is first loaded). */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            running = new Backend(0);
            running.server.start();
            System.setProperty("garlalix.api1", running.base + "Api1/");
            System.setProperty("garlalix.api2", running.base + "Api2/");
            System.setProperty("garlalix.kyc", running.base + "kyc-setup?userName=");
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.server.start();
        System.out.println("backend at " + backend.base + " (Api1/, Api2/)");
    }

    /** Exact path below the root, e.g. "Api1/login". */
    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Path with a trailing part, e.g. "Api1/currentBalance/" + id; the part is Req.tail. */
    void prefix(String path, Route route) {
        prefixes.put(path, route);
    }

    /** True while a request is being answered. */
    public boolean busy() {
        return serving.get() > 0;
    }

    /** How many requests have come in so far. */
    public int served() {
        return served.get();
    }

    private void serve(HttpExchange ex) throws IOException {
        serving.incrementAndGet();
        served.incrementAndGet();
        try {
            answer(ex);
        } finally {
            serving.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            path = path.startsWith(ROOT) ? path.substring(ROOT.length()) : path;
            Route route = routes.get(path);
            String tail = "";
            if (route == null) {
                for (Map.Entry<String, Route> p : prefixes.entrySet()) {
                    if (path.startsWith(p.getKey())) {
                        route = p.getValue();
                        tail = path.substring(p.getKey().length());
                    }
                }
            }
            Object result;
            if (route == null) {
                code = 404;
                result = Req.map("status", 404, "message", "no route " + path);
            } else {
                Req req = new Req(this, ex.getRequestMethod(), tail,
                        ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), read(ex.getRequestBody()));
                synchronized (state) {
                    result = route.handle(req);
                }
            }
            if (result instanceof String) {
                type = "text/html; charset=utf-8";
                out = ((String) result).getBytes(StandardCharsets.UTF_8);
            } else {
                out = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = GSON.toJson(Req.map("status", 500, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toString("UTF-8");
    }

    /** A parsed request: query, form or JSON fields by name, the path tail, and the caller. */
    public static final class Req {
        final Backend backend;
        final State state;
        public final String method;
        public final String tail;
        public final Map<String, String> params = new LinkedHashMap<>();
        public JsonObject json;

        Req(Backend backend, String method, String tail, String query, String contentType, String body) throws IOException {
            this.backend = backend;
            this.state = backend.state;
            this.method = method;
            this.tail = tail;
            parseForm(query);
            if (contentType != null && contentType.startsWith("application/json") && !body.isEmpty()) {
                JsonElement tree = JsonParser.parseString(body);
                if (tree.isJsonObject()) {
                    json = tree.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                        JsonElement v = e.getValue();
                        params.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } else {
                parseForm(body);
            }
        }

        private void parseForm(String text) throws IOException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** The field, or "" when it was not sent. */
        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** The caller, by user_id + logintoken or UserId + LoginCode; null when they don't match. */
        public State.User user() {
            String id = params.containsKey("user_id") ? p("user_id") : p("UserId");
            String token = params.containsKey("logintoken") ? p("logintoken") : p("LoginCode");
            return state.session(id, token);
        }

        public static Map<String, Object> map(Object... kv) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (int i = 0; i < kv.length; i += 2) {
                m.put((String) kv[i], kv[i + 1]);
            }
            return m;
        }
    }
}
