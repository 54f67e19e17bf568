package com.tortavex.xue.view.listener;

/**
 * <pre>
 *     desc   : 探索列表项点击监听器
 * </pre>
 */
public interface OnFindListItemClick {
    /**
     * position is the index of the item tapped in the list.
     */
    void onClick(int position);
}
