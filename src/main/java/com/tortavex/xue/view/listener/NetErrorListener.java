package com.tortavex.xue.view.listener;

/**
 * Asked to load again after a network error.
 */
public interface NetErrorListener {
    /**
     * Takes no argument, so the implementation alone decides what to load again.
     */
    void onReload();
}
