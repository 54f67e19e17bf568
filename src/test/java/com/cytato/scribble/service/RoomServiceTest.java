package com.cytato.scribble.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.cytato.scribble.ScribbleView;
import com.cytato.scribble.shape.EnterRoomMsg;
import com.cytato.scribble.shape.Shape;
import com.cytato.scribble.utils.ScribbleManager;
import com.cytato.scribble.utils.eBrushDataShowFlag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomServiceTest {

    private ServerSocket server;
    private Socket room;
    private List<Shape> shown = new ArrayList<Shape>();
    private ScribbleView view;
    private ScribbleManager manager;

    @Before
    public void enterRoom() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(5000);
        manager = ScribbleManager.getsInstance();
        manager.initSDK(RuntimeEnvironment.getApplication());
        view = new ScribbleView(RuntimeEnvironment.getApplication()) {
            @Override
            public void setmActions(List<Shape> actions) {
                shown = actions;
                super.setmActions(actions);
            }
        };
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 600);
        manager.openDoc(view, "d1");
        manager.getRoomService().enterRoom("127.0.0.1", server.getLocalPort(), "r1", 2, 2, 7);
        room = server.accept();
    }

    @After
    public void leave() throws Exception {
        manager.release();
        room.close();
        server.close();
    }

    @Test
    public void enteringSendsEnterRoomMsg() throws Exception {
        EnterRoomMsg expected = new EnterRoomMsg();
        expected.setRoomId("r1");
        expected.setRole(2);
        expected.setRoomType(2);
        expected.setUserId(7);
        byte[] sent = new byte[expected.encode().length];
        new DataInputStream(room.getInputStream()).readFully(sent);
        assertArrayEquals(expected.encode(), sent);
    }

    @Test
    public void strokeIsDrawnOnItsPage() throws Exception {
        OutputStream out = room.getOutputStream();
        byte[] frame = stroke(5, 0, 100, 100, 700, 100);
        // split across two writes: the frame is cut out by its length
        out.write(frame, 0, 10);
        out.flush();
        Thread.sleep(50);
        out.write(frame, 10, frame.length - 10);
        out.flush();
        awaitShapes(1);
        assertEquals(700, shown.get(0).getData().getPoints().get(1).x);
        // board 1600x1200 on an 800x600 view: the point (400, 100) of the board is at (200, 50)
        assertEquals(Color.RED, view.getBitmap().getPixel(200, 50));

        manager.getPageManager().showPage("d1", 1);
        assertEquals(0, shown.size());
    }

    @Test
    public void showFlagCommandHidesStroke() throws Exception {
        OutputStream out = room.getOutputStream();
        out.write(stroke(5, 0, 100, 100, 700, 100));
        awaitShapes(1);
        out.write(showFlag(0, 5, (byte) eBrushDataShowFlag.BD_SHOWFLAG_DELETE.getIndex()));
        long end = System.currentTimeMillis() + 5000;
        while (!shown.get(0).getData().hasFlag(eBrushDataShowFlag.BD_SHOWFLAG_DELETE)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shown.get(0).getData().hasFlag(eBrushDataShowFlag.BD_SHOWFLAG_DELETE));
    }

    private void awaitShapes(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (shown.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, shown.size());
    }

    /** MouseMsgNotify CMD_SUBBLE: a red line of doc d1 on a 1600x1200 board, drawn. */
    private static byte[] stroke(int strokeId, int pageId, int x1, int y1, int x2, int y2) {
        ByteBuffer body = ByteBuffer.allocate(256)
                .putInt(strokeId).putInt(pageId).put((byte) eBrushDataShowFlag.BD_SHOWFLAG_DRAW.getIndex())
                .putInt(Color.RED).putInt(1).putInt(8)
                .putInt(1600).putInt(1200).putInt(0).putInt(0)
                .putInt(2).putInt(x1).putInt(y1).putInt(x2).putInt(y2)
                .putInt(0);
        return notify(0, body);
    }

    /** MouseMsgNotify CMD_SHOWFLAG: one stroke of doc d1's page gets the flag. */
    private static byte[] showFlag(int pageId, int strokeId, byte flag) {
        ByteBuffer body = ByteBuffer.allocate(64)
                .putInt(pageId).putInt(1).putInt(strokeId).put(flag).putInt(0);
        return notify(1, body);
    }

    private static byte[] notify(int command, ByteBuffer body) {
        body.flip();
        byte[] doc = "d1".getBytes(Charset.forName("UTF-8"));
        int length = 16 + 4 + 4 + 4 + doc.length + body.remaining();
        ByteBuffer frame = ByteBuffer.allocate(length)
                .putInt(length).putInt(10005).putInt(1).putInt(length - 12)
                .putInt(0).putInt(command).putInt(doc.length).put(doc)
                .put(body);
        return frame.array();
    }
}
