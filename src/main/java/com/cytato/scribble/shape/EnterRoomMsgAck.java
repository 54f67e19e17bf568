/*
 * Parses the server's reply to a room join. The four header ints go into the inherited fields,
 * followed by the result, the ext buffer length, the seat, the permission and a list of per-user
 * permissions. Callers read getEnterResult and getUserPermissions after parse.
 */
package com.cytato.scribble.shape;

import com.koushikdutta.async.ByteBufferList;
import com.cytato.scribble.utils.Permission;

import java.util.HashMap;
import java.util.Map;

public class EnterRoomMsgAck extends Message2 {

    int enterResult;
    int extBufferLen;
    int seatId;
    int permission;
    int userCount;
    /**
     * Keyed by user id; a repeated id keeps the last valid value.
     */
    Map<Integer, Permission> userPermissions = new HashMap<Integer, Permission>();

    public int getEnterResult() {
        return enterResult;
    }

    @Override
    public void parse(ByteBufferList buffer) {
        length = buffer.getInt();
        type = buffer.getInt();
        sessionId = buffer.getInt();
        extra = buffer.getInt();
        enterResult = buffer.getInt();
        extBufferLen = buffer.getInt();
        seatId = buffer.getInt();
        permission = buffer.getInt();
        userCount = buffer.getInt();
        // Each user entry is two ints, the user id and then the permission value.
        for (int i = 0; i < userCount; i++) {
            int userId = buffer.getInt();
            int permissionValue = buffer.getInt();
            // Permission values on the wire are 1-based: 1 maps to the first Permission constant.
            // A value of 0 or one past the last constant is still read but dropped.
            if (permissionValue >= 1 && permissionValue <= Permission.values().length) {
                userPermissions.put(userId, Permission.values()[permissionValue - 1]);
            }
        }

    }

    public Map<Integer, Permission> getUserPermissions() {
        return userPermissions;
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }

    @Override
    public String toString() {
        return "EnterRoomMsgAck{" +
                "m_enterResult=" + enterResult +
                ", m_extBufferLen=" + extBufferLen +
                ", m_seatId=" + seatId +
                ", m_permission=" + permission +
                ", m_userCount=" + userCount +
                ", m_user_premi=" + userPermissions +
                '}';
    }
}
