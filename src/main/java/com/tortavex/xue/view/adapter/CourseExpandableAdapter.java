/*
 * Shows a two-level expandable list of course groups and their sub-items, drawing each row in
 * night or day colors read from ThemeManager at bind time. setCourses swaps in the data and calls
 * notifyDataSetChanged so the list redraws; until it is called the group count is zero and no rows
 * render. Group rows show the group name and an arrow that follows the expanded state, and child
 * rows show the sub-item's name and subname.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseListBean;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.NetworkUtil;

import java.util.List;

public class CourseExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Used for the layout inflater and for color lookups.
	 */
	private Context context = null;
	private int selectedGroup = -1;
	private int selectedChild = -1;
	private List<CourseListBean> courses = null;

	public CourseExpandableAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置选中行
	 */
	public void setSelectedPosition(int selectedGroup, int selectedChild) {
		this.selectedGroup = selectedGroup;
		this.selectedChild = selectedChild;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are the positions themselves, so child 2 in every group has id 2.
		return childPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Assumes courses is set and the group has a non-null sub list; the list asks only for
		// child indices below getChildrenCount, which is zero in both missing cases.
		return courses.get(groupPosition).getSub().get(childPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean arg2, View arg3, ViewGroup arg4) {
		// arg3 is a recycled row when non-null and is reused as is; only a new row is inflated.
		if (arg3 == null) {
			LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent drops the layout's root parameters, so full width and a
			// fixed 76 dp height are set by hand below.
			arg3 = factory.inflate(R.layout.custom_holder_course, null);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NetworkUtil.dpToPx(76.0F, context));
			arg3.setLayoutParams(layoutParams);
		}
		TextView title = (TextView) (arg3.findViewById(R.id.item_holder_course_title));
		title.setText(courses.get(groupPosition).getSub().get(childPosition).getName());
		TextView contet = (TextView) (arg3.findViewById(R.id.item_holder_course_content));
		contet.setText(courses.get(groupPosition).getSub().get(childPosition).getSubname());
		// Colors are applied on every bind rather than only at inflation, because a recycled row
		// may have been drawn under the other theme.
		if (ThemeManager.getInstance().isNightMode()) {// 夜间模式
			arg3.findViewById(R.id.item_holder_course_line).setBackgroundResource(R.color.white_1Affffff);
			title.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
			contet.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
		} else {
			arg3.findViewById(R.id.item_holder_course_line).setBackgroundResource(R.color.gray_e5e5e5);
			title.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
			contet.setTextColor(ContextCompat.getColor(context, R.color.gray_aaaaaa));
		}
		return arg3;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		if (null != courses) {
			// A null sub list counts as zero children, and a null course list also gives zero
			// without indexing into it.
			if (null != courses.get(groupPosition).getSub()) {
				return courses.get(groupPosition).getSub().size();
			}
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (null == courses) {
			return null;
		}
		return courses.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		if (null == courses) {
			return 0;
		}
		return courses.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean arg2, View arg3, ViewGroup arg4) {
		if (arg3 == null) {
			LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Same 76 dp row height and the same hand-set layout parameters as the child rows.
			arg3 = factory.inflate(R.layout.custom_holder_chapter, null);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NetworkUtil.dpToPx(76.0F, context));
			arg3.setLayoutParams(layoutParams);
		}
		TextView title = (TextView) (arg3.findViewById(R.id.item_holder_course_title));
		ImageView mark = (ImageView) (arg3.findViewById(R.id.item_holder_course_icon));
		TextView content = (TextView) (arg3.findViewById(R.id.item_holder_course_content));
		title.setText(courses.get(groupPosition).getName());
		// arg2 is the group's expanded flag: a blue down arrow when open, a gray right arrow when
		// closed.
		if (arg2) {
			mark.setBackgroundResource(R.mipmap.xuetang_arrow_big_down_blue);
		} else {
			mark.setBackgroundResource(R.mipmap.xuetang_arrow_big_right_gray);
		}
		if (ThemeManager.getInstance().isNightMode()) {// 夜间模式
			arg3.findViewById(R.id.item_holder_course_line).setBackgroundResource(R.color.white_1Affffff);
			title.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
		} else {
			arg3.findViewById(R.id.item_holder_course_line).setBackgroundResource(R.color.gray_e5e5e5);
			title.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
		}
		return arg3;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setCourses(List<CourseListBean> courses) {
		this.courses = courses;
		// Needed after replacing the list; without it the view keeps the old counts and may ask
		// for positions the new list does not have.
		notifyDataSetChanged();
	}
}
