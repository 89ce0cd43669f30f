/*
 * Stand-in for the app's backend, which can't be had here: the /xp API (203.0.113.10:9001, 203.0.113.1:9001),
 * the /v1 API (api.repair.example) and the OSS media hosts
 * (media.example, static.media.example). The app reaches it through the host map (assets/hosts.properties).
 * One loopback HTTP server (JDK com.sun.net.httpserver), state in memory (State), handlers in Api.
 * SMS codes are printed on this console instead of being sent. Billing answers unpaid.
 *
 * Start: java -cp <fastjson jar>:<classes> standin.BackendServer [port]   (default 127.0.0.1:18931)
 *        The start (and main) loads the masters already registered, from masters.txt beside this file,
 *        and the platform's own acts (review, published version) from platform.properties there.
 * Tests: BackendServer.start(port) ... BackendServer.stop(); BackendServer.state() reads/sets the state.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final int DEFAULT_PORT = 18931;

    private static BackendServer running;
    private static State state = new State();

    private final HttpServer server;
    private final ExecutorService pool;

    /** 处理器：返回 data（放进信封），出错抛 Fail */
    interface Handler {
        Object handle(Req r);
    }

    /** 业务失败：信封里的 code 与提示 */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** 一次请求：查询串、表单、JSON、multipart 合并到 params */
    static class Req {
        String method, path, token = "";
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        Object json;  // JSON 体（对象或数组）
        byte[] body;
        State st;

        String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        /** 当前用户，没有则为 null */
        State.User me() {
            Long uid = token.isEmpty() ? null : st.tokens.get(token);
            return uid == null ? null : st.user(uid);
        }

        /** 需要登录的接口：没有有效 token 就拒绝 */
        State.User need() {
            State.User u = me();
            if (u == null) throw new Fail(401, "请先登录");
            return u;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        seed(java.nio.file.Paths.get("stubs/standin/masters.txt"));
        System.out.println("[standin] backend listening on http://127.0.0.1:" + port);
    }

    /** 启动（已在运行则返回运行中的实例）；每次新启动都从空状态开始 */
    public static synchronized BackendServer start(int port) {
        if (running != null) return running;
        try {
            state = new State();
            running = new BackendServer(port);
            return running;
        } catch (IOException e) {
            throw new IllegalStateException("standin: cannot listen on 127.0.0.1:" + port, e);
        }
    }

    /**
     * Registers the masters of the file, a line each: mobile,nickname,areaCode,lat,lng,pastOrders,combineId,...
     * Each past order, one a day before today, left the master an income of 50.00 for the first service,
     * in the wallet and the bills.
     * It first takes the platform's own acts from platform.properties beside the file: review (pass, wait or
     * reject: how a company licence or master certificates are answered), the published version
     * (versionCode, versionName), whose apk is served, and the identity service's answer to a passed
     * real-person check (identity.*).
     */
    public static synchronized void seed(java.nio.file.Path file) {
        try {
            java.util.Properties p = new java.util.Properties();
            try (java.io.Reader in = java.nio.file.Files.newBufferedReader(file.resolveSibling("platform.properties"), StandardCharsets.UTF_8)) {
                p.load(in);
            }
            state.review = p.getProperty("review", state.review).trim();
            state.version.versionCode = Integer.parseInt(p.getProperty("versionCode", "" + state.version.versionCode).trim());
            state.version.versionName = p.getProperty("versionName", state.version.versionName).trim();
            for (String k : p.stringPropertyNames())
                if (k.startsWith("identity.")) state.identity.put(k.substring(9), p.getProperty(k).trim());
            Api.seedApk(state); // the apk of the published version
            for (String line : java.nio.file.Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split(",");
                State.User m = state.userFor(f[0]);
                m.nickname = f[1];
                m.areaCode = f[2];
                m.lat = f[3];
                m.lon = f[4];
                m.realPerson = "1";
                Api.identify(state, m);
                for (int i = 6; i < f.length; i++) m.services.add(new long[]{Long.parseLong(f[i]), 0, 0});
                for (int i = Integer.parseInt(f[5]); i > 0; i--) { // the oldest first, a day apart
                    m.money += 50;
                    m.moneyProfit += 50;
                    state.trade(m.uid, "50.00", "service", "订单收入：" + state.combine(Long.parseLong(f[6]))[1])
                            .createTime = State.time(System.currentTimeMillis() - i * 86_400_000L);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("standin: cannot read " + file, e);
        }
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.server.stop(0);
        running.pool.shutdownNow();
        running = null;
    }

    /** 测试入口：内存状态，可读可改 */
    public static State state() {
        return state;
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        Api.seedFiles(state);
        server.start();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            Handler h = Api.ROUTES.get(r.path);
            if (h != null) {
                answer(ex, r);
            } else {
                media(ex, r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** API：信封 {code, message, msg, error, data} */
    private void answer(HttpExchange ex, Req r) throws IOException {
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            Object data;
            synchronized (r.st) {
                data = Api.ROUTES.get(r.path).handle(r);
            }
            env.put("code", 200);
            env.put("message", "成功");
            env.put("msg", "成功");
            env.put("error", "");
            env.put("data", data);
        } catch (Fail f) {
            env.put("code", f.code);
            env.put("message", f.getMessage());
            env.put("msg", f.getMessage());
            env.put("error", f.getMessage());
            env.put("data", null);
        }
        String body = JSON.toJSONString(env, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect);
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** 非 API 路径：PUT/POST 存文件，GET 取回（OSS 与静态资源域名都落在这里） */
    private void media(HttpExchange ex, Req r) throws IOException {
        State st = r.st;
        if (r.method.equals("PUT") || r.method.equals("POST")) {
            State.Upload up = new State.Upload();
            up.bytes = r.files.isEmpty() ? r.body : r.files.values().iterator().next();
            // 按文件名判断类型，判断不出再用请求头里的
            up.contentType = URLConnection.guessContentTypeFromName(r.path);
            String sent = ex.getRequestHeaders().getFirst("Content-Type");
            if (up.contentType == null && sent != null && !sent.startsWith("multipart/")
                    && !sent.startsWith("application/x-www-form-urlencoded")) up.contentType = sent;
            synchronized (st) {
                st.uploads.put(r.path, up);
            }
            // The ETag here is the hex of Arrays.hashCode over the stored bytes, unlike OSS, which
            // gives the MD5 of the content for a simple upload, so a client that checks the ETag
            // against its own MD5 of the file will not find a match.
            ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(up.bytes)) + "\"");
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        State.Upload up;
        synchronized (st) {
            up = st.uploads.get(r.path);
            // 上传时路径里可能多带一级桶目录（/<桶>/<key>），而应用显示的是 /<key>
            if (up == null) for (Map.Entry<String, State.Upload> e : st.uploads.entrySet())
                if (e.getKey().endsWith(r.path) && e.getKey().indexOf('/', 1) == e.getKey().length() - r.path.length()) {
                    up = e.getValue();
                    break;
                }
        }
        if (up == null) {
            // A missing object gets a plain-text "not found" body here, unlike OSS, which answers
            // 404 with an XML error body whose code is NoSuchKey.
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ct = up.contentType != null ? up.contentType : "application/octet-stream";
        if (r.method.equals("HEAD")) {
            ex.getResponseHeaders().add("Content-Type", ct);
            ex.getResponseHeaders().add("Content-Length", String.valueOf(up.bytes.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        // Any Range header is ignored and the whole object always comes back with status 200,
        // unlike OSS, which answers a satisfiable range with 206 and only the bytes asked for.
        send(ex, 200, ct, up.bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.st = state;
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getPath();
        if (r.path.length() > 1 && r.path.endsWith("/")) r.path = r.path.substring(0, r.path.length() - 1);
        int cut = r.path.lastIndexOf('/');
        if (!isApi(r.path) && cut > 0 && isApi(r.path.substring(0, cut))) { // 路径参数：/接口/{id}
            r.params.put("id", r.path.substring(cut + 1));
            r.path = r.path.substring(0, cut);
        }
        String tk = ex.getRequestHeaders().getFirst("token");
        if (tk == null) tk = ex.getRequestHeaders().getFirst("Authorization");
        if (tk != null) r.token = tk.replaceFirst("(?i)^bearer\\s+", "").trim();
        form(ex.getRequestURI().getRawQuery(), r.params);
        r.body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct.toLowerCase();
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (ct.startsWith("multipart/")) {
            multipart(r, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (ct.contains("json") || text.startsWith("{") || text.startsWith("[")) {
            if (!text.isEmpty() && isApi(r.path)) {
                try {
                    r.json = JSON.parse(text);
                } catch (RuntimeException e) {
                    form(text, r.params); // 不是 JSON，按表单读
                }
                if (r.json instanceof JSONObject) for (Map.Entry<String, Object> e : ((JSONObject) r.json).entrySet()) {
                    Object v = e.getValue();
                    if (v != null) r.params.put(e.getKey(), v instanceof JSONObject || v instanceof JSONArray ? JSON.toJSONString(v) : String.valueOf(v));
                }
            }
        } else if (isApi(r.path)) {
            form(text, r.params);
        }
        return r;
    }

    private static boolean isApi(String path) {
        return Api.ROUTES.containsKey(path);
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    /** multipart/form-data：普通字段进 params，文件进 files */
    private static void multipart(Req r, String contentType) {
        int bi = contentType.toLowerCase().indexOf("boundary=");
        if (bi < 0) return;
        String boundary = contentType.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] b = r.body, delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(b, delim, headEnd + 4);
            if (next < 0) break;
            byte[] content = java.util.Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (filename != null) r.files.put(name == null ? filename : name, content);
            else if (name != null) r.params.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
