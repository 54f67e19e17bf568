package com.cytato.scribble.utils;

/**
 * A user's whiteboard permission, as listed in EnterRoomMsgAck. The wire value is 1-based: value
 * v is the constant at index v - 1, and values beyond this enum are skipped. The code names no
 * permission yet.
 */
public enum Permission {
}
