package com.tortavex.xue.view.listener;

/**
 * <pre>
 *     desc   : 位置改变监听器
 * </pre>
 */
public interface OnPositionChangeListener {
    /**
     * position is the index that has just been selected.
     */
    void onPositionSelected(int position);
}
