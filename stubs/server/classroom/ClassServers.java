// Stand-in for the live classroom's cloud (com.cytato.liveclass), which cannot be had: the config
// host that UrlConfig.CONFIGHOSTURL names (/service/ini/user) and the hosts its answers name: the
// business host (/service/ini/class, /service/chat, /stream/info, /lesson/feedback, the quiz result
// sink that UrlConfig.FC_PAGE_HOST names), the report host (*.gif beacons), the replay host (/vod)
// and the chat and quiz pages. It also brings up the control channel (ControlChannel) and the
// whiteboard room (WhiteboardRoom) that the answers point at. Plain JDK HttpServer and Gson; answers
// come from the users, rooms, ratings, quiz answers and reports it keeps.
package classroom;

import backend.Backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The classroom's HTTP side plus the channel and whiteboard servers. start() listens on 127.0.0.1
 * with free ports (the whiteboard on the port the client fixes); the app is pointed at it by its
 * own settings: UrlConfig.CONFIGHOSTURL, APIHOSTURL and FC_PAGE_HOST take baseUrl().
 */
public class ClassServers {

    /** A transparent 1x1 GIF, the answer to every report beacon. */
    private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0,
            (byte) 0xff, (byte) 0xff, (byte) 0xff, '!', (byte) 0xf9, 4, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0,
            0, 2, 2, 'D', 1, 0, ';'};
    /** An ended class's recording: an MP4 holding only its file-type box. */
    private static final byte[] REPLAY = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm'};

    private final HttpServer server;
    private final String base;
    /** What the client appends to its request signature: UrlConfig.FC_API_SECRET, blank in the code. */
    private final String apiSecret;
    private final ControlChannel channel;
    private final WhiteboardRoom whiteboard;
    private final Gson gson = new Gson();

    /** Users that fetched their config, as "appId/userId". */
    private final Set<String> users = new HashSet<>();
    /** Rooms whose config was fetched, as "appId/roomId", with their room type. */
    private final Map<String, String> rooms = new HashMap<>();
    private final List<Map<String, String>> ratings = new ArrayList<>();
    private final List<Map<String, String>> quizAnswers = new ArrayList<>();
    private final List<String> reports = new ArrayList<>();
    private final List<String> replays = new ArrayList<>();

    private ClassServers(String apiSecret) throws IOException {
        this.apiSecret = apiSecret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        channel = new ControlChannel(base + "/question.html");
        whiteboard = new WhiteboardRoom();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the three servers on 127.0.0.1; baseUrl() tells where the HTTP side is. */
    public static ClassServers start() throws IOException {
        return new ClassServers("");
    }

    /** Base URL without a trailing slash; UrlConfig.CONFIGHOSTURL, APIHOSTURL and FC_PAGE_HOST take it. */
    public String baseUrl() {
        return base;
    }

    /** The socket.io control channel: the teacher's side for tests to drive. */
    public ControlChannel channel() {
        return channel;
    }

    /** The whiteboard room server: strokes for tests to send. */
    public WhiteboardRoom whiteboard() {
        return whiteboard;
    }

    /** The report beacons received, each as "name?query", e.g. "critical.gif?opt=join&...". */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    /** The replay files fetched, each as its path, e.g. "/vod/301_9.mp4". */
    public synchronized List<String> replays() {
        return new ArrayList<>(replays);
    }

    /** Ratings posted to /lesson/feedback, each with its room_id. */
    public synchronized List<Map<String, String>> ratings() {
        return new ArrayList<>(ratings);
    }

    /** Quiz answers posted to /question/result. */
    public synchronized List<Map<String, String>> quizAnswers() {
        return new ArrayList<>(quizAnswers);
    }

    public void stop() {
        server.stop(0);
        channel.stop();
        whiteboard.stop();
    }

    /** Runs the app's backend stand-in and these servers side by side and prints where they are. */
    public static void main(String[] args) throws Exception {
        Backend backend = Backend.start();
        ClassServers classroom = start();
        System.out.println("backend stand-in at " + backend.baseUrl());
        System.out.println("classroom stand-ins at " + classroom.baseUrl() + " (control channel "
                + classroom.channel.baseUrl() + ", whiteboard 127.0.0.1:" + WhiteboardRoom.PORT + ")");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        String type = "application/json; charset=utf-8";
        byte[] body;
        synchronized (this) {
            if (path.equals("/service/ini/user")) {
                body = json(userConfig(params));
            } else if (path.equals("/service/ini/class")) {
                body = json(roomConfig(params));
            } else if (path.equals("/service/chat")) {
                body = json(channelAddress(params));
            } else if (path.equals("/stream/info")) {
                body = json(replayState(params));
            } else if (path.startsWith("/lesson/feedback/")) {
                params.put("room_id", path.substring("/lesson/feedback/".length()));
                ratings.add(params);
                body = json(answer(1, "", null));
            } else if (path.equals("/question/result")) {
                quizAnswers.add(params);
                body = json(answer(1, "", null));
            } else if (path.startsWith("/report/") && path.endsWith(".gif")) {
                String query = ex.getRequestURI().getRawQuery();
                reports.add(path.substring("/report/".length()) + (query == null ? "" : "?" + query));
                type = "image/gif";
                body = GIF;
            } else if (path.startsWith("/vod/") && path.endsWith(".mp4")
                    && channel.classOver(path.substring("/vod/".length(), path.length() - ".mp4".length()))) {
                replays.add(path);
                type = "video/mp4";
                body = REPLAY;
            } else if (path.equals("/chat.html") || path.equals("/question.html")) {
                type = "text/html; charset=utf-8";
                body = page(path.substring(1));
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The user-level config: where the business and report hosts are. */
    private JsonObject userConfig(Map<String, String> p) {
        if (!signed(p) || blank(p.get("app_id")) || blank(p.get("user_id"))) {
            return answer(0, "bad request", null);
        }
        users.add(p.get("app_id") + "/" + p.get("user_id"));
        JsonObject data = new JsonObject();
        data.addProperty("businessServerUrl", base);
        data.addProperty("reportServerUrl", base + "/report");
        return answer(1, "", data);
    }

    /** The room-level config of a user whose user config was fetched: chat page, whiteboard and replay hosts. */
    private JsonObject roomConfig(Map<String, String> p) {
        if (!signed(p) || blank(p.get("room_id"))) {
            return answer(0, "bad request", null);
        }
        if (!users.contains(p.get("app_id") + "/" + p.get("user_id"))) {
            return answer(0, "unknown user", null);
        }
        rooms.put(p.get("app_id") + "/" + p.get("room_id"), p.get("room_type"));
        JsonObject data = new JsonObject();
        data.addProperty("imPageUrl", base + "/chat.html");
        data.addProperty("scribbleServerUrl", "127.0.0.1");
        data.addProperty("replayServerUrl", base + "/vod");
        data.addProperty("streamSdkAppId", "0");
        data.addProperty("streamSdkSignKey", "");
        data.addProperty("innerInstId", p.get("app_id"));
        data.addProperty("lightLevel", "false");
        return answer(1, "", data);
    }

    /** The control channel's address, for a room whose config was fetched. */
    private JsonObject channelAddress(Map<String, String> p) {
        if (!rooms.containsKey(p.get("i") + "/" + p.get("l"))) {
            JsonObject o = answer(0, null, null);
            o.addProperty("message", "no such room");
            return o;
        }
        JsonObject o = answer(1, null, null);
        o.addProperty("data", channel.baseUrl());
        return o;
    }

    /** Replay state: a room whose class has ended has its replay ready, under /vod/ by the room's name. */
    private JsonObject replayState(Map<String, String> p) {
        boolean over = channel.classOver(p.get("lesson_id"));
        JsonObject data = new JsonObject();
        data.addProperty("status", over ? "1" : "0");
        data.addProperty("lesson_id", p.get("lesson_id"));
        if (over) {
            data.addProperty("play_url", p.get("lesson_id"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.add("data", data);
        return o;
    }

    /** The client's signature: MD5(MD5("k=v&..." by sorted key, sign left out) + secret). */
    private boolean signed(Map<String, String> p) {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("sign")) {
                joined.append(joined.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return md5(md5(joined.toString()) + apiSecret).equals(p.get("sign"));
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The answer the client's GsonRequest reads: status 1, or another status and msg. */
    private static JsonObject answer(int status, String msg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (msg != null) {
            o.addProperty("msg", msg);
        }
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private byte[] json(JsonObject o) {
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A page next to this file, found from the project root or from the compiled classes. */
    private static byte[] page(String name) throws IOException {
        File file = new File("stubs/server/classroom/" + name);
        if (!file.exists()) {
            try {
                File classes = new File(ClassServers.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                file = new File(classes, "../../stubs/server/classroom/" + name);
            } catch (Exception e) {
                throw new IOException(name + " not found", e);
            }
        }
        return Files.readAllBytes(file.toPath());
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                into.put(pair, "");
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
