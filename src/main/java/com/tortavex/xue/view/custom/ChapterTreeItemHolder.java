package com.tortavex.xue.view.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.unnamed.b.atv.model.TreeNode;

/**
 * Row of the chapter practice tree: a book (level 0), a chapter (1) or a node (2), with its
 * question count and a view button that hands the row's ids to the controller.
 */
public class ChapterTreeItemHolder extends TreeNode.BaseNodeViewHolder<ChapterTreeItemHolder.ItemData> {

	/**
	 * arrowIcon and level belong to the last view this holder created, so toggle needs one holder
	 * per node, each creating its view once.
	 */
	private ImageView arrowIcon;
	private int level;
	private OnTreeViewItemClick controller;

	public ChapterTreeItemHolder(Context context) {
		super(context);
	}

	public ChapterTreeItemHolder setController(OnTreeViewItemClick controller) {
		this.controller = controller;
		return this;
	}

	@Override
	public View createNodeView(TreeNode node, final ItemData data) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_chaptertree, null, false);
		TextView titleView = (TextView) view.findViewById(R.id.tv_chaptertree_title);
		TextView countView = (TextView) view.findViewById(R.id.tv_chaptertree_count);
		arrowIcon = (ImageView) view.findViewById(R.id.iv_chaptertree_icon);
		level = data.level;

		titleView.setText(data.text);
		// count is a String. Passing an int to setText would look up a string resource instead.
		countView.setText(data.count);
		boolean night = ThemeManager.getInstance().isNightMode();
		titleView.setTextColor(ContextCompat.getColor(context, night ? R.color.white_88ffffff : R.color.gray_333333));
		// Level 0 keeps the layout's own background, and any level above 1 is drawn as a node.
		if (level == 0) {
			arrowIcon.setImageResource(R.mipmap.xuetang_arrow_big_right_gray);
		} else if (level == 1) {
			arrowIcon.setImageResource(R.mipmap.xuetang_arrow_small_right_gray);
			view.setBackgroundResource(night ? R.drawable.selector_gray1_item_bg_night : R.drawable.selector_gray1_item_bg);
		} else {
			// Nodes have nothing to expand, so the arrow keeps its space but is not shown.
			arrowIcon.setVisibility(View.INVISIBLE);
			view.setBackgroundResource(night ? R.drawable.selector_gray2_item_bg_night : R.drawable.selector_gray2_item_bg);
		}

		// Only the view button reports to the controller.
		view.findViewById(R.id.tv_chaptertree_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The controller is read at tap time. Without one, the tap does nothing.
				if (controller != null) {
					controller.onClick(data);
				}
			}
		});
		return view;
	}

	// 展开时箭头朝下，收起时朝右
	@Override
	public void toggle(boolean active) {
		// Levels above 1 show no arrow, so they are left unchanged.
		if (level == 0) {
			arrowIcon.setImageResource(active ? R.mipmap.xuetang_arrow_big_down_blue : R.mipmap.xuetang_arrow_big_right_gray);
		} else if (level == 1) {
			arrowIcon.setImageResource(active ? R.mipmap.xuetang_arrow_small_down_blue : R.mipmap.xuetang_arrow_small_right_gray);
		}
	}

	/**
	 * Which questions a row stands for; chapterId and nodeId are 0 above their level.
	 */
	public static class TreeItem {
		public int bookId;
		public int chapterId;
		public int nodeId;

		/**
		 * For example, a chapter row is (bookId, chapterId, 0) and a book row is (bookId, 0, 0).
		 */
		public TreeItem(int bookId, int chapterId, int nodeId) {
			this.bookId = bookId;
			this.chapterId = chapterId;
			this.nodeId = nodeId;
		}
	}

	public static class ItemData extends TreeItem {
		public String text;	//显示的文字
		public String count;	//题目的个数
		public int level;	//树的第几层

		public ItemData(String text, String count, int level, int bookId, int chapterId, int nodeId) {
			super(bookId, chapterId, nodeId);
			this.text = text;
			this.count = count;
			this.level = level;
		}
	}

	/**
	 * Gets the ids of the row whose view button was tapped.
	 */
	public interface OnTreeViewItemClick {
		void onClick(TreeItem item);
	}
}
