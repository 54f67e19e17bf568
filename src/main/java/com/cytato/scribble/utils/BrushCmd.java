package com.cytato.scribble.utils;

/**
 * Whiteboard command of a MouseMsgNotify, sent as its index in this enum. CMD_SUBBLE (a stroke)
 * carries one BrushData; any other command carries a CmdData. Indexes that name no command here
 * are skipped by the parser.
 */
public enum BrushCmd {
    /**
     * Index 0 on the wire. RoomService sends it to addBrushData, and every other command to
     * applyCmd.
     */
    CMD_SUBBLE,
    /**
     * Sets the show flag of the CmdData's strokes (undo, redo, erase, clear screen) and adds the
     * strokes it carries.
     */
    CMD_SHOWFLAG
}
