// Stand-in for the live classroom's control channel, which cannot be had: the socket.io server
// (namespace /control) that /service/chat names, served by netty-socketio 1.7.x, which speaks the
// socket.io 1.x / Engine.IO 3 protocol of the client's socket.io-client 0.8.3. It answers what
// com.cytato.liveclass.manager.MsgChannelManager sends (authenticate, join_room, history_message,
// cache_message, stream, leave_room) from the rooms, members and messages it keeps, and plays the
// teacher's side: tests push the teacher's commands through the public methods.
package classroom;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Each room keeps its members (by socket), the teacher's presence, a log of every envelope sent in
 * it (with its addressee: for cache_message, and for what reached the teacher, who may come after
 * the students), the saved ones (for history_message) and the raised hands. Envelopes are {uuid, index, mtype, unixtime, message} with
 * message a JSON string; mtype "class" carries class start and end, "stream" everything else.
 */
public class ControlChannel {

    static final class Member {
        final SocketIOClient client;
        final String userid;

        Member(SocketIOClient client, String userid) {
            this.client = client;
            this.userid = userid;
        }
    }

    static final class Sent {
        final Map<String, Object> envelope;
        final String from;
        /** The addressee's user id, "" for everyone. */
        final String to;

        Sent(Map<String, Object> envelope, String from, String to) {
            this.envelope = envelope;
            this.from = from;
            this.to = to;
        }
    }

    static final class Room {
        final String id;
        final Map<UUID, Member> members = new LinkedHashMap<>();
        String teacherId = "";
        String teacherName = "";
        boolean teacherIn;
        /** The last class command was end. */
        boolean over;
        int index;
        final List<Sent> log = new ArrayList<>();
        final Set<String> seen = new LinkedHashSet<>();
        final List<String> history = new ArrayList<>();
        final Set<String> handsUp = new LinkedHashSet<>();

        Room(String id) {
            this.id = id;
        }

        /** Users in the room, each counted once (a student's app and chat page join on two sockets). */
        int onlineCount() {
            Set<String> users = new HashSet<>();
            for (Member m : members.values()) {
                users.add(m.userid);
            }
            return users.size() + (teacherIn ? 1 : 0);
        }

        boolean has(String userid) {
            for (Member m : members.values()) {
                if (m.userid.equals(userid)) {
                    return true;
                }
            }
            return false;
        }
    }

    private final SocketIOServer server;
    private final String base;
    private final String quizPage;
    private final Gson gson = new Gson();
    private final Map<String, Room> rooms = new HashMap<>();
    /** Authenticated sockets and the room they may join. */
    private final Map<UUID, String> authenticated = new HashMap<>();

    ControlChannel(String quizPage) throws IOException {
        this.quizPage = quizPage;
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);
        base = "http://127.0.0.1:" + port;
        SocketIONamespace control = server.addNamespace("/control");
        control.addEventListener("authenticate", Map.class, (client, data, ack) -> authenticate(client, data));
        control.addEventListener("join_room", Map.class, this::joinRoom);
        control.addEventListener("history_message", Map.class, (client, data, ack) -> history(client, ack));
        control.addEventListener("cache_message", Map.class, this::cache);
        control.addEventListener("stream", Map.class, this::stream);
        control.addEventListener("leave_room", Map.class, (client, data, ack) -> leave(client, ack, "leave_room"));
        control.addDisconnectListener(client -> leave(client, null, "offline"));
        server.start();
    }

    /** The address /service/chat hands out; the client adds /control. */
    public String baseUrl() {
        return base;
    }

    void stop() {
        server.stop();
    }

    /************************************ the teacher's side **************************************/

    /** The teacher enters the room: members get join_room with the teacher's id. */
    public synchronized void teacherJoins(String room, String teacherId, String teacherName) {
        Room r = room(room);
        r.teacherId = teacherId;
        r.teacherName = teacherName;
        r.teacherIn = true;
        presence(r, null, "join_room", teacherId);
    }

    /** The teacher leaves the room: members get leave_room with the teacher's id. */
    public synchronized void teacherLeaves(String room) {
        Room r = room(room);
        r.teacherIn = false;
        presence(r, null, "leave_room", r.teacherId);
    }

    /** Class start, kept in the room's history. */
    public synchronized void startClass(String room) {
        classCommand(room, "start");
    }

    /** Class end, kept in the room's history. */
    public synchronized void endClass(String room) {
        classCommand(room, "end");
    }

    /**
     * A courseware command to everyone, kept in the history: command holds cmd (openDoc,
     * gotoDocPage, updateDocGeometry, updateAVDocControl, removeDoc…) and its fields (docID,
     * docType, docUrl, pageIndex, stepIndex, …); a missing targetUser is "" (everyone).
     */
    public synchronized void onlineDoc(String room, JsonObject command) {
        JsonObject message = api("onlineDoc");
        JsonObject sent = new JsonObject();
        sent.addProperty("targetUser", "");
        for (Map.Entry<String, JsonElement> e : command.entrySet()) {
            sent.add(e.getKey(), e.getValue());
        }
        message.add("command", sent);
        push(room, "", message, true);
    }

    /** The teacher's stream, to everyone: playMode "1" on the platform, "2" floating, "3" audio only. */
    public synchronized void addStream(String room, String streamUrl, String playMode) {
        Room r = room(room);
        JsonObject message = api("addStream");
        message.addProperty("roomId", room);
        message.addProperty("actorId", r.teacherId);
        message.addProperty("actorName", r.teacherName);
        message.addProperty("actorType", "teacher");
        message.addProperty("streamUrl", streamUrl);
        message.addProperty("streamType", "3");
        message.addProperty("playMode", playMode);
        push(room, "", message, true);
    }

    /** Grants (streamType 2) or takes back (0) a student's microphone. */
    public synchronized void authorizeStream(String room, String userId, boolean grant) {
        JsonObject message = api("authorizeStream");
        message.addProperty("actorId", userId);
        message.addProperty("streamType", grant ? 2 : 0);
        push(room, userId, message, false);
    }

    /** Answers a raised hand with a grant or a refusal; false when that student's hand is not up. */
    public synchronized boolean answerHandUp(String room, String userId, boolean grant) {
        if (!room(room).handsUp.remove(userId)) {
            return false;
        }
        authorizeStream(room, userId, grant);
        return true;
    }

    /** Starts or stops quiz id ("start" or "stop") on the stand-in's quiz page. */
    public synchronized void onlineTest(String room, int id, String cmd, String type, int tid) {
        JsonObject args = new JsonObject();
        args.addProperty("type", type);
        args.addProperty("tid", tid);
        JsonObject command = new JsonObject();
        command.addProperty("id", id);
        command.addProperty("cmd", cmd);
        command.addProperty("url", quizPage);
        command.add("args", args);
        JsonObject message = api("onlineTest");
        message.add("command", command);
        push(room, "", message, true);
    }

    /** Any other stream message (removeStream, changeStream, …) to one user, or to everyone with "". */
    public synchronized void send(String room, String userId, JsonObject message) {
        push(room, userId, message, userId.isEmpty());
    }

    /** Puts a student out of the room. */
    public synchronized void forceExit(String room, String userId) {
        for (Member m : room(room).members.values()) {
            if (m.userid.equals(userId)) {
                m.client.sendEvent("force_exit");
            }
        }
    }

    /** The user ids in the room, the teacher left out. */
    public synchronized List<String> members(String room) {
        List<String> ids = new ArrayList<>();
        for (Member m : room(room).members.values()) {
            ids.add(m.userid);
        }
        return ids;
    }

    /** Whether the room's class has ended. */
    synchronized boolean classOver(String room) {
        Room r = rooms.get(room);
        return r != null && r.over;
    }

    /** Students whose hand is up. */
    public synchronized Set<String> handsUp(String room) {
        return new LinkedHashSet<>(room(room).handsUp);
    }

    /** The stream messages students sent the teacher, in order, each with a "from" user id added. */
    public synchronized List<JsonObject> toTeacher(String room) {
        Room r = room(room);
        List<JsonObject> messages = new ArrayList<>();
        for (Sent sent : r.log) {
            if (!r.teacherId.isEmpty() && sent.to.equals(r.teacherId)) {
                JsonObject message = parse((String) sent.envelope.get("message"));
                message.addProperty("from", sent.from);
                messages.add(message);
            }
        }
        return messages;
    }

    /************************************ the client's side ***************************************/

    private synchronized void authenticate(SocketIOClient client, Map<String, Object> data) {
        boolean credential = !text(data, "token").isEmpty() || !text(data, "code").isEmpty();
        if (credential && !text(data, "room").isEmpty() && !text(data, "userid").isEmpty()) {
            authenticated.put(client.getSessionId(), text(data, "room") + "/" + text(data, "userid"));
            client.sendEvent("authenticated");
        } else {
            client.sendEvent("unauthenticated");
        }
    }

    private synchronized void joinRoom(SocketIOClient client, Map<String, Object> data, AckRequest ack) {
        String room = text(data, "room");
        String userid = text(data, "userid");
        Map<String, Object> answer = new LinkedHashMap<>();
        if (!(room + "/" + userid).equals(authenticated.get(client.getSessionId()))) {
            answer.put("code", 1);
            answer.put("msg", "not authenticated for this room");
            ack.sendAckData(answer);
            return;
        }
        Room r = room(room);
        boolean arriving = !r.has(userid);
        r.members.put(client.getSessionId(), new Member(client, userid));
        if (arriving) {
            presence(r, userid, "join_room", userid);
        }
        Map<String, Object> joined = new LinkedHashMap<>();
        joined.put("unixtime", String.valueOf(System.currentTimeMillis()));
        joined.put("onlinecounts", r.onlineCount());
        answer.put("code", 0);
        answer.put("data", joined);
        ack.sendAckData(answer);
    }

    private synchronized void history(SocketIOClient client, AckRequest ack) {
        Room r = roomOf(client);
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("history_list", r == null ? Collections.emptyList() : new ArrayList<>(r.history));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", r == null ? 1 : 0);
        answer.put("data", list);
        ack.sendAckData(answer);
    }

    /** Sends again, marked cache:1, what was addressed to the member after the uuid it saw last. */
    private synchronized void cache(SocketIOClient client, Map<String, Object> data, AckRequest ack) {
        Room r = roomOf(client);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", r == null ? 1 : 0);
        if (r != null) {
            Member me = r.members.get(client.getSessionId());
            String last = text(data, "uuid");
            boolean after = last.isEmpty() || !r.seen.contains(last);
            for (Sent sent : r.log) {
                if (after && !sent.from.equals(me.userid) && (sent.to.isEmpty() || sent.to.equals(me.userid))) {
                    Map<String, Object> envelope = new LinkedHashMap<>(sent.envelope);
                    envelope.put("cache", 1);
                    client.sendEvent("stream", envelope);
                }
                after = after || last.equals(sent.envelope.get("uuid"));
            }
        }
        ack.sendAckData(answer);
    }

    /** A member's stream message, to one user (the teacher's stay in the log) or to everyone else; a uuid seen before is only acked. */
    private synchronized void stream(SocketIOClient client, Map<String, Object> data, AckRequest ack) {
        Room r = roomOf(client);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", r == null ? 1 : 0);
        String uuid = text(data, "uuid");
        if (r != null && !r.seen.contains(uuid)) {
            Member from = r.members.get(client.getSessionId());
            String to = text(data, "targetid");
            Map<String, Object> envelope = envelope(uuid, text(data, "mtype"), text(data, "message"));
            envelope.put("index", data.get("index"));
            handUp(r, from.userid, text(data, "message"));
            deliver(r, new Sent(envelope, from.userid, to), "1".equals(text(data, "save")));
        }
        ack.sendAckData(answer);
    }

    private synchronized void leave(SocketIOClient client, AckRequest ack, String event) {
        authenticated.remove(client.getSessionId());
        Room r = roomOf(client);
        if (r != null) {
            Member gone = r.members.remove(client.getSessionId());
            if (!r.has(gone.userid)) {
                r.handsUp.remove(gone.userid);
                presence(r, null, event, gone.userid);
            }
        }
        if (ack != null) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", r == null ? 1 : 0);
            ack.sendAckData(answer);
        }
    }

    /************************************ helpers *************************************************/

    private Room room(String id) {
        Room r = rooms.get(id);
        if (r == null) {
            r = new Room(id);
            rooms.put(id, r);
        }
        return r;
    }

    private Room roomOf(SocketIOClient client) {
        for (Room r : rooms.values()) {
            if (r.members.containsKey(client.getSessionId())) {
                return r;
            }
        }
        return null;
    }

    /** join_room, leave_room or offline about userid, to the members but the one it is about. */
    private void presence(Room r, String except, String event, String userid) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userid", userid);
        data.put("onlinecounts", r.onlineCount());
        for (Member m : r.members.values()) {
            if (!m.userid.equals(except)) {
                m.client.sendEvent(event, data);
            }
        }
    }

    /** userState sync from a student: handup "1" raises the hand, "0" lowers it. */
    private static void handUp(Room r, String userid, String text) {
        JsonObject message = parse(text);
        if (message.has("api") && "userState".equals(message.get("api").getAsString()) && message.has("states")) {
            JsonObject states = message.getAsJsonObject("states");
            if (states.has("handup") && "1".equals(states.get("handup").getAsString())) {
                r.handsUp.add(userid);
            } else if (states.has("handup")) {
                r.handsUp.remove(userid);
            }
        }
    }

    private void classCommand(String room, String cmdtype) {
        JsonObject message = new JsonObject();
        message.addProperty("roomId", room);
        message.addProperty("cmdtype", cmdtype);
        Room r = room(room);
        r.over = cmdtype.equals("end");
        deliver(r, new Sent(envelope(teacherUuid(r), "class", gson.toJson(message)), r.teacherId, ""), true);
    }

    private void push(String room, String to, JsonObject message, boolean save) {
        Room r = room(room);
        deliver(r, new Sent(envelope(teacherUuid(r), "stream", gson.toJson(message)), r.teacherId, to), save);
    }

    /** Logs the envelope and sends it to its addressee, or to every member but its sender. */
    private void deliver(Room r, Sent sent, boolean save) {
        r.index++;
        if (!sent.envelope.containsKey("index") || sent.envelope.get("index") == null) {
            sent.envelope.put("index", r.index);
        }
        r.log.add(sent);
        r.seen.add((String) sent.envelope.get("uuid"));
        if (save && sent.to.isEmpty()) {
            r.history.add(gson.toJson(sent.envelope));
        }
        for (Member m : r.members.values()) {
            boolean addressed = sent.to.isEmpty() ? !m.userid.equals(sent.from) : m.userid.equals(sent.to);
            if (addressed) {
                m.client.sendEvent("stream", sent.envelope);
            }
        }
    }

    /** A uuid of the client's form, userid_role_n_ms, for what the teacher sends. */
    private static String teacherUuid(Room r) {
        return r.teacherId + "_teacher_" + (r.index + 1) + "_" + System.currentTimeMillis();
    }

    private static Map<String, Object> envelope(String uuid, String mtype, String message) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("uuid", uuid);
        envelope.put("mtype", mtype);
        envelope.put("unixtime", String.valueOf(System.currentTimeMillis()));
        envelope.put("message", message);
        return envelope;
    }

    private static JsonObject api(String api) {
        JsonObject message = new JsonObject();
        message.addProperty("api", api);
        message.addProperty("version", "1.0");
        return message;
    }

    /** A message's JSON object; empty when it is none. */
    private static JsonObject parse(String text) {
        try {
            JsonElement parsed = new JsonParser().parse(text);
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String text(Map<String, Object> data, String key) {
        Object v = data == null ? null : data.get(key);
        return v == null ? "" : String.valueOf(v);
    }
}
