/*
 * parse reads the stroke's fields from a message body in the order listed above, each read
 * continuing from the current position, so any change to the wire layout must change the order of
 * reads here. PageManager then reads the parsed values through the getters. The show flag is the
 * one field changed afterwards, through setShowFlag when a command marks strokes.
 */
package com.cytato.scribble.shape;

import com.koushikdutta.async.ByteBufferList;
import com.cytato.scribble.Pen;
import com.cytato.scribble.utils.StrokeType;
import com.cytato.scribble.utils.Utils;
import com.cytato.scribble.utils.eBrushDataShowFlag;

import java.util.ArrayList;
import java.util.List;

/**
 * One stroke of the whiteboard, in board coordinates: strokeId, pageId, showFlag (byte), pen
 * (color, stroke type, size), boardWidth, boardHeight, width, height, the points (count, then x
 * and y of each) and the image url (size, then UTF-8 bytes); ints big-endian.
 */
public class BrushData extends Message2 {

    int strokeId;
    int pageId;
    byte showFlag;
    Pen pen = new Pen();
    int boardWidth;
    int boardHeight;
    int width;
    int height;
    List<Point> points = new ArrayList<Point>();
    String imageUrl;

    @Override
    public void parse(ByteBufferList body) {
        strokeId = body.getInt();
        pageId = body.getInt();
        showFlag = body.get();
        pen.setColor(body.getInt());
        int typeIndex = body.getInt();
        // An index outside StrokeType leaves the pen's type as it was, and PageManager builds no
        // shape when that type is null.
        if (typeIndex >= 0 && typeIndex < StrokeType.values().length) {
            pen.setType(StrokeType.values()[typeIndex]);
        }
        pen.setRoughness(body.getInt());
        boardWidth = body.getInt();
        boardHeight = body.getInt();
        width = body.getInt();
        height = body.getInt();
        int pointCount = body.getInt();
        for (int i = 0; i < pointCount; i++) {
            // x is read into a local first so the two reads plainly keep the wire order.
            int x = body.getInt();
            points.add(new Point(x, body.getInt()));
        }
        int imageUrlSize = body.getInt();
        // The url is read only when its size is positive and that many bytes remain; otherwise
        // imageUrl stays null and those bytes are left unread.
        if (imageUrlSize > 0 && imageUrlSize <= body.remaining()) {
            imageUrl = Utils.getUTFStrFormBytes(body.getBytes(imageUrlSize));
        }
    }

    public int getStrokeId() {
        return strokeId;
    }

    public int getPageId() {
        return pageId;
    }

    public Pen getPen() {
        return pen;
    }

    public int getBoardWidth() {
        return boardWidth;
    }

    public int getBoardHeight() {
        return boardHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<Point> getPoints() {
        return points;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean hasFlag(eBrushDataShowFlag flag) {
        // Bit test on the stored byte: a show flag of 0x05 has the draw and clear-screen bits but
        // not delete.
        return (showFlag & flag.getIndex()) != 0;
    }

    public void setShowFlag(byte showFlag) {
        this.showFlag = showFlag;
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }

    @Override
    public String toString() {
        return "BrushData{" +
                "m_strokeId=" + strokeId +
                ", m_pageId=" + pageId +
                ", m_showflag=" + showFlag +
                ", m_pen=" + pen +
                ", m_board=" + boardWidth + "x" + boardHeight +
                ", m_size=" + width + "x" + height +
                ", m_points=" + points +
                ", m_imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
