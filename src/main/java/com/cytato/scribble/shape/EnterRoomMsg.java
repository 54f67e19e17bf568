/*
 * Builds the outgoing request to join a room. Callers set the room id, role, room type and user
 * id; encode then produces a big-endian frame of four header ints, the length-prefixed UTF-8 room
 * id and three trailing ints. parse reads nothing.
 */
package com.cytato.scribble.shape;

import com.koushikdutta.async.ByteBufferList;
import com.cytato.scribble.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteOrder;

public class EnterRoomMsg extends Message2 {

    private int roomType;
    private int userId;
    private int role;
    private String roomId;

    public void setRole(int role) {
        this.role = role;
    }

    @Override
    public void parse(ByteBufferList body) {


    }


    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setUserId(int roomUserId) {
        this.userId = roomUserId;
    }

    @Override
    public byte[] encode() {
        // Starts empty so a failed encoding still yields a frame with a zero-length id; roomId
        // must be set, since getBytes is called on it.
        byte[] roomIdByte = new byte[0];
        try {
            roomIdByte = roomId.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // msgLen equals the whole frame: four header ints, the length prefix, n id bytes and three
        // trailing ints, 32 + n in total. Example: roomId "abc" gives 35, and the fourth header
        // field is 35 - 12 = 23.
        int msgLen = 8 + 4 + 4 + 4 + 4 + 4 + roomIdByte.length + 4;
        return Utils.concatAll(
                Utils.intToBytes(msgLen, ByteOrder.BIG_ENDIAN),
                Utils.intToBytes(21, ByteOrder.BIG_ENDIAN),
                Utils.intToBytes(1, ByteOrder.BIG_ENDIAN),
                Utils.intToBytes(msgLen - 4 - 8, ByteOrder.BIG_ENDIAN),// bytes after the first three header fields
                Utils.intToBytes(roomIdByte.length, ByteOrder.BIG_ENDIAN),
                roomIdByte,
                Utils.intToBytes(role, ByteOrder.BIG_ENDIAN),
                Utils.intToBytes(roomType, ByteOrder.BIG_ENDIAN),
                Utils.intToBytes(userId, ByteOrder.BIG_ENDIAN)
        );
    }

    @Override
    public String toString() {
        return "EnterRoomMsg{" +
                "roomId=" + roomId +
                ", role=" + role +
                ", roomType=" + roomType +
                ", userId=" + userId +
                '}';
    }
}
