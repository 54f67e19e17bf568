/*
 * Builds the outgoing frame that sends a room name: four big-endian header ints with type 22, then
 * the UTF-8 name behind its length prefix. parse reads nothing, and setRoomName must be called
 * before encode.
 */
package com.cytato.scribble.shape;

import com.koushikdutta.async.ByteBufferList;
import com.cytato.scribble.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteOrder;

public class RoomNameMsg extends Message2 {

    private String roomName;

    @Override
    public void parse(ByteBufferList body) {

    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @Override
    public byte[] encode() {
        byte[] roomNameByte = new byte[0];
        try {
            roomNameByte = roomName.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // msgLen is the whole frame: four header ints, the length prefix and n name bytes, 20 + n
        // in total. Example: "ab" gives 22, and the fourth header field is 22 - 12 = 10.
        int msgLen = 8 + 4 + 4 + 4 + roomNameByte.length;
        return Utils.concatAll(
                Utils.intToBytes(msgLen, ByteOrder.BIG_ENDIAN),
                Utils.intToBytes(22, ByteOrder.BIG_ENDIAN),
                Utils.intToBytes(1, ByteOrder.BIG_ENDIAN),
                Utils.intToBytes(msgLen - 4 - 8, ByteOrder.BIG_ENDIAN),// bytes after the first three header fields
                Utils.intToBytes(roomNameByte.length, ByteOrder.BIG_ENDIAN),
                roomNameByte
        );
    }
}
