// Stand-in for the app's own backend, which cannot be had: the API host behind UrlConstant.DOMAIM,
// its analytics host (DOMAIM_ANALIZE), the domain-sync page and the school logos. Plain JDK
// HttpServer and Gson; answers are computed from in-memory state seeded from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The server: one handler for every path, a route table filled by the area classes (Accounts,
 * Shop, Courses, QuestionBank, Community, Misc), the {state, errcode, errmsg, res} envelope and
 * the session kept in the FDX_auth cookie. Requests are served one at a time under this object's
 * lock. start() listens on 127.0.0.1 with a free port; main() runs it alone.
 */
public class Backend {

    public static final String COOKIE = "FDX_auth";

    /** A route's answer: a JsonObject envelope, or Raw bytes (images, pages). */
    interface Route {
        Object answer(Req r) throws Exception;
    }

    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** One request: its path, the query and form (or multipart) parameters, uploaded files, the session's user. */
    static final class Req {
        String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String session;
        Accounts.User user;
        final List<String> setCookies = new ArrayList<>();

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key) {
            return toInt(p(key));
        }

        boolean has(String key) {
            return params.containsKey(key);
        }
    }

    final String base;
    final JsonObject seed;
    final long started = now();
    final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();

    final Accounts accounts;
    final Shop shop;
    final Courses courses;
    final QuestionBank bank;
    final Community community;
    final Misc misc;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        seed = new JsonParser().parse(readSeed().replace("${base}", base)).getAsJsonObject();
        accounts = new Accounts(this);
        shop = new Shop(this);
        courses = new Courses(this);
        bank = new QuestionBank(this);
        community = new Community(this);
        misc = new Misc(this);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1 with a free port; baseUrl() tells where. */
    public static Backend start() throws IOException {
        return new Backend(0);
    }

    /** Base URL without a trailing slash, e.g. http://127.0.0.1:40123; UrlConstant.DOMAIM takes it. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The billing service's confirmation that an order was paid: the only way an order becomes
     * paid, for tests to call. False when there is no such unpaid order.
     */
    public synchronized boolean markPaid(int orderId) {
        return shop.markPaid(orderId);
    }

    /**
     * Starts the seed lesson with this id at the current second (it then runs for its minutes), for
     * tests that need a lesson on air in the current week whenever they run.
     */
    public synchronized void startNow(int itemId) {
        courses.item(itemId).addProperty("at", (now() - started) / 60.0);
    }

    /**
     * Ends the seed lesson with this id at the current second (it started its minutes ago), for
     * tests that need a lesson that was on air to be over.
     */
    public synchronized void endNow(int itemId) {
        JsonObject item = courses.item(itemId);
        item.addProperty("at", (now() - started) / 60.0 - item.get("minutes").getAsInt());
    }

    /**
     * A new release: the version check offers this version code and notes from now on, and the
     * file is served at the URL returned. For tests to call.
     */
    public synchronized String publishVersion(int version, String verdesc, byte[] file) {
        return misc.publish(version, verdesc, file);
    }

    /**
     * A teacher (a seed teacher's id) answers question askId: the answer joins its thread and the
     * question is solved. For tests to call; false when there is no such question or teacher.
     */
    public synchronized boolean answer(int askId, int teacherId, String content) {
        return community.answer(askId, teacherId, content);
    }

    /** The last code the SMS gateway stand-in sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return accounts.codes.get(phone);
    }

    /** The error reports (/course/debug/add) received so far, oldest first, each as "ftype fid content". */
    public synchronized List<String> reports() {
        return community.reportLines();
    }

    /** Runs the server alone on the port given as argument or as -Dbackend.port, else a free one. */
    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 0));
        System.out.println("backend stand-in at " + backend.baseUrl());
        Thread.currentThread().join();
    }

    /** seed.json next to this file, found from the project root (the usual working directory) or from the compiled classes. */
    private static String readSeed() throws IOException {
        File file = new File("stubs/server/backend/seed.json");
        if (!file.exists()) {
            try {
                File classes = new File(Backend.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                file = new File(classes, "../../stubs/server/backend/seed.json");
            } catch (Exception e) {
                throw new IOException("seed.json not found", e);
            }
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    void on(String path, Route route) {
        routes.put(path, route);
    }

    void onPrefix(String prefix, Route route) {
        prefixRoutes.put(prefix, route);
    }

    /*********************************** transport *******************************************/

    private void handle(HttpExchange ex) throws IOException {
        Object answer;
        Req r = new Req();
        try {
            r.path = ex.getRequestURI().getPath();
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            parseBody(ex, r);
            r.session = cookie(ex, COOKIE);
            synchronized (this) {
                r.user = accounts.bySession(r.session);
                Route route = routes.get(r.path);
                if (route == null) {
                    for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                        if (r.path.startsWith(e.getKey())) {
                            route = e.getValue();
                        }
                    }
                }
                answer = route == null ? null : route.answer(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = fail("服务器错误");
        }
        byte[] body;
        String type;
        int code = 200;
        if (answer == null) {
            code = 404;
            type = "application/json; charset=utf-8";
            body = fail("not found").toString().getBytes(StandardCharsets.UTF_8);
        } else if (answer instanceof Raw) {
            type = ((Raw) answer).type;
            body = ((Raw) answer).body;
        } else {
            type = "application/json; charset=utf-8";
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        for (String c : r.setCookies) {
            ex.getResponseHeaders().add("Set-Cookie", c);
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (String header : headers) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                    return part.substring(eq + 1).trim();
                }
            }
        }
        return null;
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                into.put(key, value);
            }
        }
    }

    private static void parseBody(HttpExchange ex, Req r) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0) {
            return;
        }
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
            parseMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), r);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
        }
    }

    /** Form fields go to params, file parts to files (and their file name to params). */
    private static void parseMultipart(byte[] body, byte[] boundary, Req r) {
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataStart = headersEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    byte[] data = new byte[dataEnd - dataStart];
                    System.arraycopy(body, dataStart, data, 0, data.length);
                    r.files.put(name, data);
                    r.params.put(name, fileName);
                } else {
                    r.params.put(name, new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /*********************************** answers *********************************************/

    static JsonObject envelope(int state, String errmsg, Object res) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("errcode", state > 0 ? 0 : 1);
        o.addProperty("errmsg", errmsg);
        o.add("res", json(res));
        return o;
    }

    static JsonObject ok(Object res) {
        return envelope(1, "", res);
    }

    static JsonObject fail(String errmsg) {
        return envelope(0, errmsg, null);
    }

    static JsonObject needLogin() {
        return fail("请先登录");
    }

    /** res of a list answer: skip, psize, total and the page of items from skip. */
    static JsonObject page(Req r, List<? extends JsonElement> items, int defaultSize) {
        int skip = Math.max(0, r.i("skip"));
        int psize = r.i("psize") > 0 ? r.i("psize") : defaultSize;
        JsonArray list = new JsonArray();
        for (int i = skip; i < items.size() && i < skip + psize; i++) {
            list.add(items.get(i));
        }
        return obj("skip", skip, "psize", psize, "total", String.valueOf(items.size()), "list", list);
    }

    /** A JsonObject from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(json(item));
        }
        return a;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Iterable) {
            return arr((Iterable<?>) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /*********************************** helpers *********************************************/

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Epoch seconds of a seed time given in minutes (whole or not) from server start. */
    long at(JsonObject o, String key) {
        return started + (o.has(key) ? Math.round(o.get(key).getAsDouble() * 60) : 0);
    }

    static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Comma-joined ids as ints, blanks and non-numbers left out. */
    static List<Integer> ids(String joined) {
        List<Integer> ids = new ArrayList<>();
        for (String part : joined.split(",")) {
            if (toInt(part) != 0) {
                ids.add(toInt(part));
            }
        }
        return ids;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    String token() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    JsonArray seedList(String key) {
        return seed.getAsJsonArray(key);
    }

    /** The seed entry of that list with that id, or null. */
    JsonObject seedById(String key, int id) {
        for (JsonElement e : seedList(key)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    /** An HTML page answer. */
    static Raw html(String page) {
        return new Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The placeholder image: a 16x16 PNG of one colour, picked from the name so images tell apart. */
    static Raw placeholder(String name) {
        int rgb = 0x406080 + (name.hashCode() & 0x7f7f7f);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 16; y++) {
                raw.write(0);
                for (int x = 0; x < 16; x++) {
                    raw.write(rgb >> 16 & 0xff);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            byte[] buffer = new byte[4096];
            int length = deflater.deflate(buffer);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            byte[] idat = new byte[length];
            System.arraycopy(buffer, 0, idat, 0, length);
            chunk(png, "IDAT", idat);
            chunk(png, "IEND", new byte[0]);
            return new Raw("image/png", png.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        png.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        long c = crc.getValue();
        png.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
