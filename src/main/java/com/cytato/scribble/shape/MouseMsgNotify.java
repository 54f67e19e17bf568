/*
 * Parses a scribble notice and routes its body by command. The header, the target user id, the
 * command index and the page type id come first. A CMD_SUBBLE command is then followed by one
 * BrushData, and every other command by a CmdData tagged with that command; after a full parse
 * exactly one of brushData and cmdData is set.
 */
package com.cytato.scribble.shape;

import com.koushikdutta.async.ByteBufferList;
import com.cytato.scribble.utils.BrushCmd;
import com.cytato.scribble.utils.Utils;

public class MouseMsgNotify extends Message2 {

    int targetUserId;
    String pageTypeId;
    BrushCmd command;

    BrushData brushData;
    CmdData cmdData;

    public MouseMsgNotify() {
        // Preset so getMsgType reports 10005 before any parse; parse overwrites it with the header
        // value.
        this.type = 10005;
    }

    public BrushCmd getCommand() {
        return command;
    }

    public String getPageTypeId() {
        return pageTypeId;
    }

    @Override
    public void parse(ByteBufferList body) {
        length = body.getInt();
        type = body.getInt();
        sessionId = body.getInt();
        extra = body.getInt();
        targetUserId = body.getInt();
        int commandIndex = body.getInt();
        // An index outside BrushCmd ends parsing early, leaving command, pageTypeId and both
        // payloads null.
        if (commandIndex < 0 || commandIndex >= BrushCmd.values().length) {
            return;
        }
        command = BrushCmd.values()[commandIndex];
        int pageTypeIdsize = body.getInt();
        // Unlike the other messages here, a zero length is accepted and reads no bytes.
        if (pageTypeIdsize >= 0 && pageTypeIdsize <= body.remaining()) {
            pageTypeId = Utils.getUTFStrFormBytes(body.getBytes(pageTypeIdsize));
        }
        if (command == BrushCmd.CMD_SUBBLE) {
            brushData = new BrushData();
            brushData.parse(body);
        }else{
            cmdData = new CmdData();
            cmdData.setCmd(command);
            // setCmd comes first so the CmdData carries the command, since its parse never reads
            // one.
            cmdData.parse(body);
        }


    }

    public CmdData getCmdData() {
        return cmdData;
    }

    public BrushData getBrushData() {
        return brushData;
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }

    @Override
    public String toString() {
        return "ScribbleMouseMsgNotify{" +
                "m_targetUserID=" + targetUserId +
                ", m_pageTypeId='" + pageTypeId + '\'' +
                ", m_command=" + command +
                ", brushData=" + brushData +
                ", cmdData=" + cmdData +
                '}';
    }
}
