/*
 * Handles a click on a tree node's view by calling onClick with the node and node.g() on node.n()
 * when that is non-null, and otherwise on treeView.g_3.
 */
package com.unnamed.b.atv.view;

import android.view.View;

import com.unnamed.b.atv.model.TreeNode;

class AndroidTreeView$2 implements View.OnClickListener {
    final AndroidTreeView treeView;
    final TreeNode node;

    AndroidTreeView$2(final AndroidTreeView treeView, final TreeNode node) {
        this.treeView = treeView;
        this.node = node;
    }

    @Override
    public void onClick(final View view) {
        if (node.n() != null) {
            node.n().onClick(node, node.g());
        } else if (treeView.g_3 != null) {
            treeView.g_3.onClick(node, node.g());
        }
        // This runs whichever branch above ran, and also when both are null.
        if (treeView.l)
            treeView.d(node);
    }
}
