/*
 * Holds the body of a non-scribble board command: a page id, the affected stroke ids, a show-flag
 * bitmask and any brush data that come with it. parse reads these fields in a fixed order from a
 * buffer whose header the caller has already consumed, and the caller also supplies the command
 * through setCmd.
 */
package com.cytato.scribble.shape;

import com.koushikdutta.async.ByteBufferList;
import com.cytato.scribble.utils.BrushCmd;
import com.cytato.scribble.utils.eBrushDataShowFlag;

import java.util.ArrayList;
import java.util.List;

public class CmdData extends Message2 {

    int userId;
    String pageTypeId;
    int pageId;
    BrushCmd cmd;
    byte showFlag;
    /**
     * The lists are never cleared, so parsing twice into one instance appends to the earlier
     * entries.
     */
    List<Integer> strokeIds = new ArrayList<Integer>();
    List<BrushData> brushDatas = new ArrayList<BrushData>();

    public int getPageId() {
        return pageId;
    }

    @Override
    public void parse(ByteBufferList body) {
        pageId = body.getInt();
        int strokeCount = body.getInt();
        // Each count is followed by exactly that many 4-byte ids or BrushData records, and the
        // one-byte flag sits between the two lists.
        for (int i = 0; i < strokeCount; i++) {
            strokeIds.add(body.getInt());
        }
        showFlag = body.get();
        int brushDataCount = body.getInt();
        for (int i = 0; i < brushDataCount; i++) {
            BrushData brushData = new BrushData();
            // BrushData.parse advances the same buffer, so each record must consume exactly its
            // own bytes for the next one to line up.
            brushData.parse(body);
            brushDatas.add(brushData);
        }

    }

    public void setCmd(BrushCmd cmd) {
        this.cmd = cmd;
    }

    public boolean hasShowFlag(eBrushDataShowFlag flag) {
        // Tests one bit group: with showFlag 5, a flag whose index is 4 gives 5 & 4 = 4 and
        // returns true, while index 2 gives 0 and returns false.
        return (showFlag & flag.getIndex()) != 0;
    }

    public BrushCmd getCmd() {
        return cmd;
    }

    public List<Integer> getStrokeIds() {
        return strokeIds;
    }

    public byte getShowFlag() {
        return showFlag;
    }

    public List<BrushData> getBrushDatas() {
        return brushDatas;
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }

    @Override
    public String toString() {
        return "CmdData{" +
                "m_userId=" + userId +
                ", m_pageTypeId='" + pageTypeId + '\'' +
                ", m_pageId=" + pageId +
                ", m_cmd=" + cmd +
                ", m_showflag=" + showFlag +
                ", m_strokeIds=" + strokeIds +
                ", m_brushDatas=" + brushDatas +
                '}';
    }
}
