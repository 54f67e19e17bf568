/*
 * Parses a user count notice: the four header ints go into the inherited fields, followed by a
 * single int count returned by getCount.
 */
package com.cytato.scribble.shape;

import com.koushikdutta.async.ByteBufferList;

public class UserCountMsg extends Message2 {

    int count;

    public int getCount() {
        return count;
    }

    @Override
    public void parse(ByteBufferList buffer) {
        length = buffer.getInt();
        type = buffer.getInt();
        sessionId = buffer.getInt();
        extra = buffer.getInt();
        count = buffer.getInt();
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}
