/*
 * Decodes a pointer record embedded in another message's body: a position, the source board size
 * it refers to, a user id and name, a teacher flag, a stroke type index and a visibility flag. It
 * reads no header of its own: MouseMoveNotify calls parse after its own fields. LaserPenShape
 * scales posX and posY by width and height.
 */
package com.cytato.scribble.shape;

import com.koushikdutta.async.ByteBufferList;
import com.cytato.scribble.utils.StrokeType;
import com.cytato.scribble.utils.Utils;

public class StrokeData extends Message2 {


    int posX;
    int posY;
    String userId;
    String userName;
    boolean teacher;
    StrokeType strokeType;
    boolean show;
    int width;
    int height;


    public int getWidth() {
        return width;
    }

    @Override
    public void parse(ByteBufferList buffer) {
        posX = buffer.getInt();
        posY = buffer.getInt();
        width = buffer.getInt();
        height = buffer.getInt();
        int userIdSize = buffer.getInt();
        // A zero-length user id is accepted here, while the user name below needs at least one
        // byte; an out-of-range length reads nothing and leaves the string null.
        if (userIdSize >= 0 && userIdSize <= buffer.remaining()) {
            userId = Utils.getUTFStrFormBytes(buffer.getBytes(userIdSize));
        }
        int useNameSize = buffer.getInt();
        if (useNameSize > 0 && useNameSize <= buffer.remaining()) {
            userName = Utils.getUTFStrFormBytes(buffer.getBytes(useNameSize));
        }
        // Flags are single bytes, and any nonzero value means true.
        teacher = buffer.get() != 0;
        int strokeNameSize = buffer.getInt();
        // The int read here is an index into StrokeType; 0, or any value past the last constant,
        // leaves strokeType null.
        if (strokeNameSize > 0 && StrokeType.values().length > strokeNameSize) {
            strokeType = StrokeType.values()[strokeNameSize];
        }
        show = buffer.get() != 0;
    }

    public int getHeight() {
        return height;
    }

    public StrokeType getStrokeType() {
        return strokeType;
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }

    @Override
    public String toString() {
        return "MouseMoveData{" +
                "x=" + posX +
                ", y=" + posY +
                ", width=" + width +
                ", height=" + height +
                ", userid='" + userId + '\'' +
                ", usename='" + userName + '\'' +
                ", isteacher=" + teacher +
                ", stroketype=" + strokeType +
                ", show=" + show +
                '}';
    }
}
