/*
 * Callback pair that reports a newly selected list index and the index that was deselected.
 */
package com.tortavex.xue.view.listener;

/**
 * <pre>
 *     desc   : 列表指数变化监听器
 * </pre>
 */
public interface OnIndexChangeListener {
    void onIndexSelected(int selectIndex);

    void onIndexDeselected(int oldIndex);
}
