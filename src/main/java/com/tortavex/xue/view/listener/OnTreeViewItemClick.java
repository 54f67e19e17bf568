/*
 * Callback that receives the TreeItemHolder.ItemData of an item clicked in a tree view.
 */
package com.tortavex.xue.view.listener;

import com.tortavex.xue.view.custom.TreeItemHolder;

/**
 * <pre>
 *     desc   : 树形结构的每个子项的点击事件
 * </pre>
 */
public interface OnTreeViewItemClick {
    void onClick(TreeItemHolder.ItemData data);
}
