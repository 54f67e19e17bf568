package com.cytato.scribble.shape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.koushikdutta.async.ByteBufferList;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class WireMessageTest {

    @Test
    public void enterRoomIsBigEndianHeaderThenFields() {
        EnterRoomMsg msg = new EnterRoomMsg();
        msg.setRoomId("r1");
        msg.setRole(2);
        msg.setRoomType(2);
        msg.setUserId(7);
        ByteBuffer expected = ByteBuffer.allocate(34)
                .putInt(34).putInt(21).putInt(1).putInt(22)
                .putInt(2).put(new byte[]{'r', '1'})
                .putInt(2).putInt(2).putInt(7);
        assertArrayEquals(expected.array(), msg.encode());
    }

    @Test
    public void strokeTextIsReadAsUtf8() {
        byte[] name = "王老师".getBytes(Charset.forName("UTF-8"));
        ByteBuffer body = ByteBuffer.allocate(4 * 5 + 1 + 4 + name.length + 1 + 4 + 1)
                .putInt(10).putInt(20).putInt(800).putInt(600)
                .putInt(1).put((byte) '9')
                .putInt(name.length).put(name)
                .put((byte) 1).putInt(0).put((byte) 1);
        body.flip();
        StrokeData data = new StrokeData();
        data.parse(new ByteBufferList(body));
        assertEquals("9", data.userId);
        assertEquals("王老师", data.userName);
    }
}
