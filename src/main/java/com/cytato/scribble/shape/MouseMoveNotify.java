/*
 * Parses a pointer-movement notice from one buffer: the four header ints, the sender's user id, a
 * length-prefixed page type id, then a StrokeData record. getData hands the record to the caller.
 */
package com.cytato.scribble.shape;

import com.koushikdutta.async.ByteBufferList;
import com.cytato.scribble.utils.Utils;

/**
 * @desc:  鼠标移动通知
 */
public class MouseMoveNotify extends Message2 {

    int userId;
    String pageTypeId;
    StrokeData data;

    public StrokeData getData() {
        return data;
    }

    @Override
    public void parse(ByteBufferList buffer) {
        length = buffer.getInt();
        type = buffer.getInt();
        sessionId = buffer.getInt();
        extra = buffer.getInt();
        userId = buffer.getInt();
        int buffersize = buffer.getInt();
        // A zero, negative or oversized length reads no id bytes and leaves pageTypeId null.
        if (buffersize > 0 && buffersize <= buffer.remaining()) {
            pageTypeId = Utils.getUTFStrFormBytes(buffer.getBytes(buffersize));
        }
        data = new StrokeData();
        // StrokeData.parse continues from the current buffer position, so the fields before it
        // must have consumed exactly their bytes.
        data.parse(buffer);
    }


    @Override
    public byte[] encode() {
        return new byte[0];
    }

    @Override
    public String toString() {
        return "ScribbleMouseMoveMsgNotify{" +
                "userid=" + userId +
                ", pageTypeId='" + pageTypeId + '\'' +
                ", data=" + data +
                '}';
    }
}
