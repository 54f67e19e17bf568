package com.tortavex.xue.model.event;

/**
 * Event telling whether the player's title bar is shown.
 */
public class TitleBarVisibility {
    public boolean visible;

    public TitleBarVisibility(boolean visible) {
        this.visible = visible;
    }
}
