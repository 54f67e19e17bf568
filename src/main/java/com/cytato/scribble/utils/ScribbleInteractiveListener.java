package com.cytato.scribble.utils;

/**
 * Told whether entering and leaving the whiteboard room succeeded.
 */
public interface ScribbleInteractiveListener {
    /**
     * false when the room could not be entered.
     */
    void onEnterRoomStatus(boolean result);
    void onExitRoomStatus(boolean result);
}
