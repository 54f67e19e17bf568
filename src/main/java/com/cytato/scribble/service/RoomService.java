/*
 * enterRoom calls exitRoom first, then opens a connection asynchronously and, once connected,
 * installs a FrameReader and sends the encoded EnterRoomMsg. A session counter ties everything to
 * one connection: exitRoom raises it, and each connection and its reader remember the value they
 * started with. A mismatch closes a late socket or drops a late message. FrameReader runs on the
 * networking thread, splits the byte stream into frames and passes each to onMessage, which posts
 * parsed strokes to the main thread for the PageManager.
 */
package com.cytato.scribble.service;

import android.os.Handler;
import android.os.Looper;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.Util;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.ConnectCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.future.Cancellable;
import com.orhanobut.logger.Logger;
import com.cytato.scribble.shape.EnterRoomMsg;
import com.cytato.scribble.shape.MouseMsgNotify;
import com.cytato.scribble.utils.BrushCmd;
import com.cytato.scribble.utils.PageManager;

import java.nio.ByteBuffer;

/**
 * TCP client of the whiteboard room. Each message is a frame that starts with the header
 * [int length][int type][int sessionId][int extra], big-endian, length counting the whole frame.
 * Strokes (MouseMsgNotify) go to the pages on the main thread; frames of other types are skipped
 * (the module names no type code for EnterRoomMsgAck, MouseMoveNotify, RoomStatusMsg, UserCountMsg).
 */
public class RoomService {

    private static final int HEADER_LENGTH = 16;

    private final PageManager pageManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the main-thread check in onMessage reads it without taking the lock.
     */
    private volatile int session;
    private Cancellable connecting;
    private AsyncSocket socket;

    public RoomService(PageManager pageManager) {
        this.pageManager = pageManager;
    }

    /**
     * Connects to the room's server and sends EnterRoomMsg; leaves the room entered before.
     */
    public synchronized void enterRoom(String host, int port, String roomId, int role, int roomType, int userId) {
        exitRoom();
        // Read after exitRoom has raised the counter, so this value belongs to the new connection
        // only.
        final int current = session;
        final EnterRoomMsg msg = new EnterRoomMsg();
        msg.setRoomId(roomId);
        msg.setRole(role);
        msg.setRoomType(roomType);
        msg.setUserId(userId);
        connecting = AsyncServer.getDefault().connectSocket(host, port, new ConnectCallback() {
            @Override
            public void onConnectCompleted(Exception ex, AsyncSocket connected) {
                if (ex != null) {
                    Logger.e("scribble enter room failed: %s", ex.toString());
                    return;
                }
                synchronized (RoomService.this) {
                    // A later enterRoom or exitRoom ran while this connection was being made, so
                    // it is no longer wanted.
                    if (current != session) {
                        connected.close();
                        return;
                    }
                    socket = connected;
                }
                connected.setDataCallback(new FrameReader(current));
                Util.writeAll(connected, msg.encode(), new CompletedCallback() {
                    @Override
                    public void onCompleted(Exception ex) {
                        if (ex != null) {
                            Logger.e("scribble enter room not sent: %s", ex.toString());
                        }
                    }
                });
            }
        });
    }

    /**
     * Closes the connection to the room; messages still on their way are dropped.
     */
    public synchronized void exitRoom() {
        session++;
        if (connecting != null) {
            // Cancels a connection still in progress; if its callback runs anyway, it sees the
            // raised session and closes the socket.
            connecting.cancel();
            connecting = null;
        }
        if (socket != null) {
            final AsyncSocket old = socket;
            socket = null;
            AsyncServer.getDefault().post(new Runnable() {
                @Override
                public void run() {
                    old.close();
                }
            });
        }
    }

    private void onMessage(final int current, ByteBufferList frame) {
        // The type is the header's second int, read with peekBytes so the frame stays whole for
        // parse.
        int type = ByteBuffer.wrap(frame.peekBytes(8)).getInt(4);
        final MouseMsgNotify notify = new MouseMsgNotify();
        if (type == notify.getMsgType()) {
            notify.parse(frame);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread because exitRoom or a new enterRoom may
                    // have run after the frame was read; a null command is skipped.
                    if (current != session || notify.getCommand() == null) {
                        return;
                    }
                    if (notify.getCommand() == BrushCmd.CMD_SUBBLE) {
                        // The page type id serves as the document id in the PageManager.
                        pageManager.addBrushData(notify.getPageTypeId(), notify.getBrushData());
                    } else {
                        pageManager.applyCmd(notify.getPageTypeId(), notify.getCmdData());
                    }
                }
            });
        }
        frame.recycle();
    }

    /**
     * Cuts the received bytes into frames by their length field.
     */
    private class FrameReader implements DataCallback {
        private final int current;
        private final ByteBufferList pending = new ByteBufferList();

        FrameReader(int current) {
            this.current = current;
        }

        @Override
        public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
            bb.get(pending);
            // Frames may arrive split or several to a read, so bytes stay in pending until a whole
            // frame is there: with 40 bytes pending and a first length of 24, one frame is cut and
            // 16 bytes wait for the next length check.
            while (pending.remaining() >= 4) {
                int length = pending.peekInt();
                // A length below the header cannot be a frame, and the stream can no longer be
                // split, so the connection is closed.
                if (length < HEADER_LENGTH) {
                    Logger.e("scribble frame length %d, closing", length);
                    pending.recycle();
                    emitter.close();
                    return;
                }
                if (pending.remaining() < length) {
                    return;
                }
                ByteBufferList frame = new ByteBufferList();
                pending.get(frame, length);
                onMessage(current, frame);
            }
        }
    }
}
