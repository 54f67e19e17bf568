/*
 * Abstract base for the room and scribble wire messages. Subclasses that read a frame header fill
 * the four shared fields; parse reads from the network buffer and encode builds the outgoing
 * bytes.
 */
package com.cytato.scribble.shape;

import com.koushikdutta.async.ByteBufferList;

public abstract class Message2 {
    protected  int length;
    protected  int type;
    protected  int sessionId;
    protected  int extra;

    public abstract void parse(ByteBufferList body);

    public abstract byte[] encode();

    public int getMsgType() {
        return type;
    }


}
