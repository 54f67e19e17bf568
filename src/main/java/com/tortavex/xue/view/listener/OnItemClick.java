package com.tortavex.xue.view.listener;

/**
 * <pre>
 *     desc   : 列表项点击接口
 * </pre>
 */
public interface OnItemClick {
    /**
     * index is the index of the list item tapped.
     */
    void onClick(int index);
}
