// Stand-in for the whiteboard ("scribble") room server, which cannot be had: the TCP server at the
// host that the room config's scribbleServerUrl names, on the port the client fixes (9311). It
// speaks the module's binary frames (com.cytato.scribble.service.RoomService, shape/EnterRoomMsg,
// shape/EnterRoomMsgAck, shape/MouseMsgNotify, the layout at the top of shape/BrushData): a header
// [int length][int type][int sessionId][int extra], big-endian, length counting the whole frame.
// It answers enter-room and keeps each room's members and strokes; tests draw through stroke().
package classroom;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One thread per connection. An EnterRoomMsg (type 21: roomId, role, roomType, userId) moves the
 * connection into that room, is answered with an EnterRoomMsgAck (enterResult 0, seat, the room's
 * users) and is followed by the room's strokes so far; the module names no type code for the ack,
 * so it goes out with the request's. Strokes and show-flag commands are MouseMsgNotify frames
 * (type 10005), sent to every member and kept for later comers.
 */
public class WhiteboardRoom {

    /** The port the client connects to (FCClassRoomActivity.initScribble). */
    public static final int PORT = 9311;

    static final int ENTER_ROOM = 21;
    static final int MOUSE_MSG_NOTIFY = 10005;
    /** BrushCmd indexes: a stroke, a show-flag change. */
    static final int CMD_SUBBLE = 0;
    static final int CMD_SHOWFLAG = 1;
    /** eBrushDataShowFlag bits. */
    public static final int DRAW = 0x01;
    public static final int DELETE = 0x02;
    public static final int CLEAR_SCREEN = 0x04;

    static final class Member {
        final Socket socket;
        final OutputStream out;
        int session;
        String room;
        int userId;

        Member(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }
    }

    private final ServerSocket server;
    private final List<Member> members = new ArrayList<>();
    /** Each room's MouseMsgNotify frames, in the order sent. */
    private final Map<String, List<byte[]>> strokes = new HashMap<>();
    private int sessions;

    WhiteboardRoom() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
        Thread accept = new Thread(this::accept, "whiteboard-room");
        accept.setDaemon(true);
        accept.start();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            for (Member m : members) {
                close(m);
            }
            members.clear();
        }
    }

    /**
     * The teacher draws: a stroke of pen type penType (StrokeType index: 1 line, 2 arrow, 3 line
     * with arrow, 4 oval, 5 image) on page pageId of document docId, points x0, y0, x1, y1, … in
     * coordinates of a boardWidth x boardHeight board. A stroke with an id already drawn on that
     * page replaces it.
     */
    public synchronized void stroke(String room, String docId, int pageId, int strokeId, int color, int penType,
                                    int size, int boardWidth, int boardHeight, int... xy) {
        send(room, notify(docId, CMD_SUBBLE, brushData(strokeId, pageId, color, penType, size, boardWidth, boardHeight, xy)));
    }

    /** Sets the show flag (DRAW, DELETE, CLEAR_SCREEN bits) of strokes of a page: undo, erase, clear. */
    public synchronized void showFlag(String room, String docId, int pageId, int flag, int... strokeIds) {
        ByteBuffer body = ByteBuffer.allocate(4 + 4 + 4 * strokeIds.length + 1 + 4);
        body.putInt(pageId).putInt(strokeIds.length);
        for (int id : strokeIds) {
            body.putInt(id);
        }
        body.put((byte) flag).putInt(0);
        send(room, notify(docId, CMD_SHOWFLAG, body.array()));
    }

    /** The user ids in the room. */
    public synchronized List<Integer> members(String room) {
        List<Integer> ids = new ArrayList<>();
        for (Member m : members) {
            if (room.equals(m.room)) {
                ids.add(m.userId);
            }
        }
        return ids;
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Member m = new Member(server.accept());
                synchronized (this) {
                    m.session = ++sessions;
                    members.add(m);
                }
                Thread reader = new Thread(() -> read(m), "whiteboard-member-" + m.session);
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** Reads the member's frames until it goes; frames of types other than enter-room are skipped. */
    private void read(Member m) {
        try {
            DataInputStream in = new DataInputStream(m.socket.getInputStream());
            while (true) {
                int length = in.readInt();
                if (length < 16) {
                    break;
                }
                byte[] frame = new byte[length - 4];
                in.readFully(frame);
                ByteBuffer b = ByteBuffer.wrap(frame);
                int type = b.getInt();
                b.position(12);
                if (type == ENTER_ROOM) {
                    byte[] roomId = new byte[b.getInt()];
                    b.get(roomId);
                    b.getInt(); // role
                    b.getInt(); // roomType
                    enter(m, new String(roomId, StandardCharsets.UTF_8), b.getInt());
                }
            }
        } catch (IOException | RuntimeException e) {
            // the member went, or sent a broken frame
        }
        synchronized (this) {
            members.remove(m);
            close(m);
        }
    }

    private synchronized void enter(Member m, String room, int userId) throws IOException {
        m.room = room;
        m.userId = userId;
        List<Member> inRoom = new ArrayList<>();
        for (Member other : members) {
            if (room.equals(other.room)) {
                inRoom.add(other);
            }
        }
        ByteBuffer ack = ByteBuffer.allocate(20 + 8 * inRoom.size());
        // enterResult 0, no extra buffer, the seat, no permission named, the users (each without permission)
        ack.putInt(0).putInt(0).putInt(inRoom.indexOf(m)).putInt(0).putInt(inRoom.size());
        for (Member other : inRoom) {
            ack.putInt(other.userId).putInt(0);
        }
        write(m, frame(ENTER_ROOM, m.session, ack.array()));
        List<byte[]> drawn = strokes.get(room);
        if (drawn != null) {
            for (byte[] f : drawn) {
                write(m, f);
            }
        }
    }

    private void send(String room, byte[] frame) {
        List<byte[]> drawn = strokes.get(room);
        if (drawn == null) {
            drawn = new ArrayList<>();
            strokes.put(room, drawn);
        }
        drawn.add(frame);
        for (Member m : members) {
            if (room.equals(m.room)) {
                try {
                    write(m, frame);
                } catch (IOException e) {
                    close(m);
                }
            }
        }
    }

    /** A MouseMsgNotify to everyone (target user 0): the command index, the document id, the body. */
    private static byte[] notify(String docId, int command, byte[] body) {
        byte[] doc = docId.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(12 + doc.length + body.length);
        b.putInt(0).putInt(command).putInt(doc.length).put(doc).put(body);
        return frame(MOUSE_MSG_NOTIFY, 0, b.array());
    }

    /** BrushData: strokeId, pageId, showFlag, pen (color, type, size), board and shape size, points, no image url. */
    private static byte[] brushData(int strokeId, int pageId, int color, int penType, int size, int boardWidth,
                                    int boardHeight, int[] xy) {
        ByteBuffer b = ByteBuffer.allocate(4 * 10 + 1 + 8 * (xy.length / 2) + 4);
        b.putInt(strokeId).putInt(pageId).put((byte) DRAW).putInt(color).putInt(penType).putInt(size)
                .putInt(boardWidth).putInt(boardHeight).putInt(0).putInt(0).putInt(xy.length / 2);
        for (int i = 0; i + 1 < xy.length; i += 2) {
            b.putInt(xy[i]).putInt(xy[i + 1]);
        }
        b.putInt(0);
        return b.array();
    }

    /** Header and body; extra counts the bytes after the first three header fields, as EnterRoomMsg does. */
    private static byte[] frame(int type, int session, byte[] body) {
        int length = 16 + body.length;
        return ByteBuffer.allocate(length).putInt(length).putInt(type).putInt(session).putInt(length - 12)
                .put(body).array();
    }

    private static void write(Member m, byte[] frame) throws IOException {
        m.out.write(frame);
        m.out.flush();
    }

    private static void close(Member m) {
        try {
            m.socket.close();
        } catch (IOException ignored) {
        }
    }
}
