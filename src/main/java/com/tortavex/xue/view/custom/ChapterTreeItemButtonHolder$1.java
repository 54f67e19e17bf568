package com.tortavex.xue.view.custom;

import android.view.View;

/**
 * Forwards a tap on a chapter tree button to the holder's listener, passing the item captured when
 * this listener was built.
 */
class ChapterTreeItemButtonHolder$1 implements View.OnClickListener {
    final ChapterTreeItemButtonHolder holder;
    final ChapterTreeItemButtonHolder.ChapterTreeItem item;

    ChapterTreeItemButtonHolder$1(ChapterTreeItemButtonHolder chapterTreeItemButtonHolder, ChapterTreeItemButtonHolder.ChapterTreeItem chapterTreeItem) {
        this.holder = chapterTreeItemButtonHolder;
        this.item = chapterTreeItem;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap does nothing.
        if (this.holder.itemClickListener != null) {
            this.holder.itemClickListener.onClick(this.item);
        }
    }
}
