package com.tortavex.xue.view.listener;

/**
 * <pre>
 *     desc   : 时间改变监听器
 * </pre>
 */

public interface OnTimeChangeListener {

    /**
     * currentTime is the new time of playback, passed as a long.
     */
    void onTimeChanged(long currentTime);

}
