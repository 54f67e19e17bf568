/*
 * Builds and updates the row view for one node of a tree with levels 0 to 2. createNodeView
 * inflates the layout, sizes the text and arrow by level, sets the row background for night or day
 * mode at levels 1 and 2, and sets the dashed connector lines from the node's expanded flag. The
 * row's views, level and line state are kept in fields, so toggle, setCount and refreshLines only
 * take effect after createNodeView has run. Taps on one text view are passed, with the node's
 * data, to the listener set through setItemClickListener.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.view.listener.OnTreeViewItemClick;
import com.unnamed.b.atv.model.TreeNode;

public class TreeItemHolder extends TreeNode.BaseNodeViewHolder<TreeItemHolder.ItemData> {

	ImageView arrowIcon;
	TextView countView;
	/**
	 * Copied from the data in createNodeView; toggle and refreshLines branch on it.
	 */
	int level;

	private LinearLayout container;
	private ImageView shortLine;	//短虚线
	private ImageView longLine;	//长虚线
	private ImageView shortShortLine;	//短中虚线，level=2
	private boolean hasLine;	//整个item的结尾有没有展开的虚线
	private boolean expanded;
	private OnTreeViewItemClick itemClickListener;

	public TreeItemHolder(Context context) {
		super(context);
	}

	@Override
	public View createNodeView(TreeNode node, final ItemData data) {
		final View view = LayoutInflater.from(context).inflate(R.layout.item_wrongorcollect_sheet_treeview, null, false);
		TextView tvValue = (TextView) view.findViewById(R.id.tv_item_treeview_title);
		countView = (TextView) view.findViewById(R.id.tv_item_treeview_mount);
		TextView viewTv = (TextView) view.findViewById(R.id.tv_item_treeview_view);
		arrowIcon = (ImageView) view.findViewById(R.id.iv_item_treeview_icon);
		
		tvValue.setText(data.text);
		countView.setText(String.valueOf(data.count) + "道");

		container = (LinearLayout) view.findViewById(R.id.ll_item_treeview_container);
		level = data.level;

		// Levels other than 0, 1 and 2 keep the layout's default sizes and background.
		if (data.level == 0) {
			tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen
					.rules_size_16));
			countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen
					.rules_size_12));
			arrowIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_big_right_gray));
			Log.e("treeitem", "0");
		} else if(data.level == 1){
			tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen
					.rules_size_14));
			countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen
					.rules_size_10));
			arrowIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_small_right_gray));
			// Night mode is read only here, so the background stays as chosen when the row was
			// built.
			container.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.selector_gray1_item_bg_night : R.drawable.selector_gray1_item_bg);
			Log.e("treeitem", "1");
		} else if (data.level == 2) {
			tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen
					.rules_size_14));
			countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen
					.rules_size_10));
			// Level 2 rows have no arrow, and toggle never changes it for them.
			arrowIcon.setVisibility(View.INVISIBLE);
			container.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.selector_gray2_item_bg_night : R.drawable.selector_gray2_item_bg);
			Log.e("treeitem", "2");
		}

		viewTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is read at tap time, so it may be set after the view is built; with
				// no listener set, a tap does nothing.
				if (itemClickListener != null) {
					itemClickListener.onClick(data);
				}
			}
		});
		// Level 0 rows never look up the line views, so those fields stay null for them.
		if(level != 0){
			shortLine = (ImageView) view.findViewById(R.id.iv_item_treeview_line_short);
			longLine = (ImageView) view.findViewById(R.id.iv_item_treeview_line_long);
			shortShortLine = (ImageView) view.findViewById(R.id.iv_item_treeview_line_shortshort);
			if(level == 1){
				if(data.expanded){
					shortLine.setVisibility(View.VISIBLE);
					longLine.setVisibility(View.INVISIBLE);
				}else{
					// Only rows created collapsed set hasLine here, so a row created expanded
					// keeps its lines unchanged in toggle until refreshLines is called.
					hasLine = true;
					shortLine.setVisibility(View.INVISIBLE);
					longLine.setVisibility(View.VISIBLE);
				}
				shortShortLine.setVisibility(View.INVISIBLE);
			}else if(level == 2){
				if(data.expanded){
					shortShortLine.setVisibility(View.VISIBLE);
					longLine.setVisibility(View.INVISIBLE);
				}else{
					hasLine = true;
					shortShortLine.setVisibility(View.INVISIBLE);
					longLine.setVisibility(View.VISIBLE);
				}
				shortLine.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}
	
	public TreeItemHolder setItemClickListener(OnTreeViewItemClick listener){
		itemClickListener = listener;
		return this;
	}

	public void setCount(int count){
		// countView is null until createNodeView runs, so earlier calls are ignored.
		if(countView != null){
			countView.setText(count + "道");
		}
	}
	
	@Override
	public void toggle(boolean active) {
		// active is the new expanded state and is stored for refreshLines. Lines change only when
		// hasLine is set: level 1 switches between the short and long lines, while level 2 shows
		// the short-short line in both states and hides the long one.
		if(level != 0){
			expanded = active;
			if(hasLine){
				if (active) {
					if(level == 1){
						shortLine.setVisibility(View.VISIBLE);
						longLine.setVisibility(View.INVISIBLE);
						shortShortLine.setVisibility(View.INVISIBLE);
					}else if(level == 2){
						shortLine.setVisibility(View.INVISIBLE);
						longLine.setVisibility(View.INVISIBLE);
						shortShortLine.setVisibility(View.VISIBLE);
					}
				}else {
					if(level == 1){
						shortLine.setVisibility(View.INVISIBLE);
						longLine.setVisibility(View.VISIBLE);
						shortShortLine.setVisibility(View.INVISIBLE);
					}else if(level == 2){
						shortLine.setVisibility(View.INVISIBLE);
						longLine.setVisibility(View.INVISIBLE);
						shortShortLine.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		// Arrows switch between the right-pointing grey and down-pointing blue images for levels 0
		// and 1 only.
		if (level == 0) {
			if(active){
				arrowIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_big_down_blue));
			}else{
				arrowIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_big_right_gray));
			}
		}else if (level == 1) {
			if(active){
				arrowIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_small_down_blue));
			}else{
				arrowIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_small_right_gray));
			}
		}
	}
	
	/**
	 * Marks the row as having lines and reapplies them from the expanded flag stored by toggle,
	 * which is false until the first toggle; this needs a built level 1 or 2 row.
	 */
	public void refreshLines(){
		hasLine = true;
		if (expanded) {
			if(level == 1){
				shortLine.setVisibility(View.VISIBLE);
				longLine.setVisibility(View.INVISIBLE);
				shortShortLine.setVisibility(View.INVISIBLE);
			}else if(level == 2){
				shortLine.setVisibility(View.INVISIBLE);
				longLine.setVisibility(View.INVISIBLE);
				shortShortLine.setVisibility(View.VISIBLE);
			}
		}else {
			if(level == 1){
				shortLine.setVisibility(View.INVISIBLE);
				longLine.setVisibility(View.VISIBLE);
				shortShortLine.setVisibility(View.INVISIBLE);
			}else if(level == 2){
				shortLine.setVisibility(View.INVISIBLE);
				longLine.setVisibility(View.INVISIBLE);
				shortShortLine.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * createNodeView reads these public fields once, so later changes to them do not update a row
	 * that is already built.
	 */
	public static class ItemData {
		public int level;	//树的第几层
		public int count;	//题目的个数
		public int position;	//此item的位置
		public boolean expanded;	//是否展开
		public String text;	//显示的文字
		
		public ItemData(String text, int level, int pos, int count, boolean expanded) {
			this.text = text;
			this.count = count;
			this.level = level;
			this.position = pos;
			this.expanded = expanded;
		}
	}
}
