/*
 * A chapter tree row made only of a button. createNodeView inflates the row and attaches a
 * listener bound to this holder and the row's item. On a tap the listener reads the holder's
 * itemClickListener and passes it the item. setItemClickListener may therefore be called before or
 * after the view is created.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tortavex.xue.R;
import com.unnamed.b.atv.model.TreeNode;

/**
 * Chapter tree row that is only a button; a tap hands the row's item to the listener.
 */
public class ChapterTreeItemButtonHolder extends TreeNode.BaseNodeViewHolder<ChapterTreeItemButtonHolder.ChapterTreeItem> {

	/**
	 * Null means a tap does nothing.
	 */
	ChapterTreeItemHolder.OnTreeViewItemClick itemClickListener;

	public ChapterTreeItemButtonHolder(Context context) {
		super(context);
	}

	/**
	 * Returns this, so the holder can be built and given its listener in one expression.
	 */
	public ChapterTreeItemButtonHolder setItemClickListener(ChapterTreeItemHolder.OnTreeViewItemClick listener) {
		itemClickListener = listener;
		return this;
	}

	@Override
	public View createNodeView(TreeNode node, ChapterTreeItem item) {
		// Inflated with no parent, so the layout_* attributes on the layout's root are not
		// applied.
		View view = LayoutInflater.from(context).inflate(R.layout.item_chaptertree_button, null, false);
		view.setOnClickListener(new ItemClickListener(this, item));
		return view;
	}

	/**
	 * Extends TreeItem, so it can be passed to OnTreeViewItemClick.onClick as it is.
	 */
	public static class ChapterTreeItem extends ChapterTreeItemHolder.TreeItem {
		public ChapterTreeItem(int bookId, int chapterId, int nodeId) {
			super(bookId, chapterId, nodeId);
		}
	}

	private static class ItemClickListener implements View.OnClickListener {
		final ChapterTreeItemButtonHolder holder;
		final ChapterTreeItemButtonHolder.ChapterTreeItem item;

		ItemClickListener(ChapterTreeItemButtonHolder chapterTreeItemButtonHolder, ChapterTreeItemButtonHolder.ChapterTreeItem chapterTreeItem) {
			this.holder = chapterTreeItemButtonHolder;
			this.item = chapterTreeItem;
		}

		@Override
		public void onClick(View v) {
			// Read at tap time, so a listener set after the row was created still gets the tap.
			if (this.holder.itemClickListener != null) {
				this.holder.itemClickListener.onClick(this.item);
			}
		}
	}
}
