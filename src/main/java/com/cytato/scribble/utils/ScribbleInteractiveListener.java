package com.cytato.scribble.utils;

/**
 * Result of entering and leaving the whiteboard room.
 */
public interface ScribbleInteractiveListener {

    void onEnterRoomStatus(boolean result);

    void onExitRoomStatus(boolean result);
}
