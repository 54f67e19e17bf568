/*
 * Parses a room status notice: the four header ints go into the inherited fields, followed by a
 * flag, the current page index and a mode, each a 4-byte int read in that order. Callers read the
 * page index and mode through the getters.
 */
package com.cytato.scribble.shape;

import com.koushikdutta.async.ByteBufferList;

public class RoomStatusMsg extends Message2 {

    int flag;
    int pageIndex;
    int mode;

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void parse(ByteBufferList buffer) {
        length = buffer.getInt();
        type = buffer.getInt();
        sessionId = buffer.getInt();
        extra = buffer.getInt();
        flag = buffer.getInt();
        pageIndex = buffer.getInt();
        mode = buffer.getInt();
    }

    public int getMode() {
        return mode;
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}
