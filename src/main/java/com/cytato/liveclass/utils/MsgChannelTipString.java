/*
 * Fixed English error texts for message-channel failures, used wherever those failures are
 * reported.
 */
package com.cytato.liveclass.utils;

public interface MsgChannelTipString {
    String ERROR_SERVER_CLOSE = "the connection disconnected";
    String ERROR_AUTHENTICATE_FAILED = "authenticate failed";
    String ERROR_CONNECT_FAILED = "connect server failed";
    String ERROR_NOT_INIT = "socket is not init or init failed";
    String ERROR_JOIN_ALREADYJOIN = "you have already joined the room";
}
