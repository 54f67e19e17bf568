package com.tortavex.xue.view.listener;

/**
 * <pre>
 *     desc   : 随堂练习试卷列表项点击监听器
 * </pre>
 */
public interface OnSheetListItemClick {
    /**
     * index is the index of the paper tapped in the list.
     */
    void onClick(int index);
}
