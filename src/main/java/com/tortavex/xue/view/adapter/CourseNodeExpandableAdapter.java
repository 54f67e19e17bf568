/*
 * Lists chapters and their lessons in an expandable list, marking each lesson with a type icon and
 * label plus a badge. setCoursesWithStatus installs the data and picks one of two badge schemes:
 * in status mode the badge reflects newness and the lesson's state, otherwise it only flags free
 * trial lessons. Colors come from ThemeManager's night mode check, taken again on every bind, and
 * the badge logic runs after the theme colors so it can override them.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.NetworkUtil;

import java.util.List;

public class CourseNodeExpandableAdapter extends BaseExpandableListAdapter {

    private Context context = null;
    private int selectedGroup = -1;
    private int selectedChild = -1;
    private List<CourseListBean> courses = null;
    /**
     * Set only through setCoursesWithStatus; decides which badge scheme getChildView applies.
     */
    private boolean statusMode;

    public CourseNodeExpandableAdapter(Context context) {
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
        // Assumes courses is set and the group's sub list is non-null.
        return courses.get(groupPosition).getSub().get(childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean arg2, View arg3, ViewGroup arg4) {
        if (arg3 == null) {
            LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the layout's root parameters, so full width and a
            // fixed 76 dp height are set by hand below.
            arg3 = factory.inflate(R.layout.custom_holder_node, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NetworkUtil.dpToPx(76.0F, context));
            arg3.setLayoutParams(layoutParams);
        }
        TextView title = (TextView) (arg3.findViewById(R.id.item_holder_course_title));
        TextView chioce = (TextView) (arg3.findViewById(R.id.item_holder_course_icon));
        TextView content = (TextView) (arg3.findViewById(R.id.item_holder_course_content));
        TextView scanNum = (TextView) arg3.findViewById(R.id.item_holder_course_scan);
        View itemLine = arg3.findViewById(R.id.item_holder_line);
        // Theme colors come first; the badge branches below then override scanNum's text color and
        // background where they show a badge.
        if (ThemeManager.getInstance().isNightMode()) {// 夜间模式
            title.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
            chioce.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
            content.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
            scanNum.setTextColor(ContextCompat.getColor(context, R.color.blue_3495E8));
            arg3.findViewById(R.id.item_holder_course_icon_line).setBackgroundResource(R.color.white_1Affffff);
            itemLine.setBackgroundResource(R.color.white_1Affffff);
        } else {
            title.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
            chioce.setTextColor(ContextCompat.getColor(context, R.color.gray_aaaaaa));
            content.setTextColor(ContextCompat.getColor(context, R.color.gray_aaaaaa));
            scanNum.setTextColor(ContextCompat.getColor(context, R.color.blue_3495E8_translucence));
            arg3.findViewById(R.id.item_holder_course_icon_line).setBackgroundResource(R.color.gray_dddddd);
            itemLine.setBackgroundResource(R.color.gray_dddddd);
        }
        // In status mode the badge is always visible, even when its text ends up empty; it is
        // hidden only in the other mode.
        if (statusMode) {
            scanNum.setVisibility(View.VISIBLE);
            // Newness is checked before state, so a new lesson shows an orange "NEW" whatever its
            // state is.
            if (courses.get(groupPosition).getSub().get(childPosition).isnew()) {
                scanNum.setText("NEW");
                scanNum.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.shape_oriange_radius_night : R.drawable.shape_oriange_radius);
                scanNum.setTextColor(Color.parseColor("#ff6600"));
            } else {
                // State 0 shows "not started" (未开始) for every lesson type, in gray with a
                // theme-specific background.
                if (courses.get(groupPosition).getSub().get(childPosition).getState() == 0) {
                    scanNum.setText("未开始");
                    if (ThemeManager.getInstance().isNightMode()) {
                        scanNum.setBackgroundResource(R.drawable.shape_gray_radius_night);
                        scanNum.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                    } else {
                        scanNum.setBackgroundResource(R.drawable.shape_gray_radius);
                        scanNum.setTextColor(ContextCompat.getColor(context, R.color.gray_888888));
                    }
                } else if (courses.get(groupPosition).getSub().get(childPosition).getState() == 1) {
                    // State 1 shows "live now" (直播中) only for ftype "2"; any other type gets an
                    // empty badge. getFtype must be non-null here, because equals is called on it.
                    if (courses.get(groupPosition).getSub().get(childPosition).getFtype().equals("2")) {
                        scanNum.setText("直播中");
                        scanNum.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.shape_blue_radius_night : R.drawable.shape_blue_radius);
                        scanNum.setTextColor(Color.parseColor("#3495e8"));
                    } else {
                        // Both text and background are cleared because the view may be recycled
                        // from a row that showed a badge.
                        scanNum.setText("");
                        scanNum.setBackgroundResource(0);
                    }
                } else if (courses.get(groupPosition).getSub().get(childPosition).getState() == 2) {
                    // State 2 shows "ended" (已结束) for ftype "2" or "3"; for example, a state 2
                    // lesson with ftype "1" gets an empty badge.
                    if (courses.get(groupPosition).getSub().get(childPosition).getFtype().equals("2") || courses.get(groupPosition).getSub().get(childPosition).getFtype().equals("3")) {
                        scanNum.setText("已结束");
                        scanNum.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.shape_gray_radius_dark_night : R.drawable.shape_gray_radius_dark);
                        scanNum.setTextColor(ContextCompat.getColor(context, ThemeManager.getInstance().isNightMode() ? R.color.white_b2ffffff : R.color.gray_bbbbbb));
                    } else {
                        scanNum.setText("");
                        scanNum.setBackgroundResource(0);
                    }
                } else {
                    // Any state other than 0, 1 or 2 gets an empty badge.
                    scanNum.setText("");
                    scanNum.setBackgroundResource(0);
                }
            }
        } else {
            // Outside status mode only isfree matters: exactly "1" shows a blue "trial" (试听)
            // badge, while null or any other value hides the badge with GONE so that it takes no
            // space.
            if (courses.get(groupPosition).getSub().get(childPosition).getIsfree() != null && courses.get(groupPosition).getSub().get(childPosition).getIsfree().equals("1")) {
                scanNum.setVisibility(View.VISIBLE);
                scanNum.setText("试听");
                scanNum.setTextColor(Color.parseColor("#3495e8"));
                scanNum.setBackgroundResource(R.drawable.shape_single_line_function_line_button_normal);
            }else {
                scanNum.setVisibility(View.GONE);
            }
        }
        title.setText(courses.get(groupPosition).getSub().get(childPosition).getName());
        content.setText(courses.get(groupPosition).getSub().get(childPosition).getSubname());
        // ftype picks the icon drawn above the label and the label's text: "1" is recorded (录播),
        // "2" is live (直播), "3" is a test (试题). The icons load through the application instance
        // rather than the adapter's context.
        if (courses.get(groupPosition).getSub().get(childPosition).getFtype().equals("1")) {
            Drawable icon = ContextCompat.getDrawable(XApplication.getInstance(), R.mipmap.xuetang_study_video);
            chioce.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            chioce.setText("录播");
        } else if (courses.get(groupPosition).getSub().get(childPosition).getFtype().equals("2")) {
            Drawable icon = ContextCompat.getDrawable(XApplication.getInstance(), R.mipmap.xuetang_study_live);
            chioce.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            chioce.setText("直播");
        } else if (courses.get(groupPosition).getSub().get(childPosition).getFtype().equals("3")) {
            Drawable icon = ContextCompat.getDrawable(XApplication.getInstance(), R.mipmap.xuetang_study_test);
            chioce.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            chioce.setText("试题");
        }
        return arg3;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns zero for a null sub list but reads courses without a null check, so it relies on
        // being called only for group positions below getGroupCount.
        return courses.get(groupPosition).getSub() == null ? 0 : courses.get(groupPosition).getSub().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // With no data set, groups resolve to null and the count below is zero.
        return courses == null ? null : courses.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean arg2, View arg3, ViewGroup arg4) {
        if (arg3 == null) {
            LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Group rows reuse the chapter layout with the same 76 dp height and hand-set
            // parameters as the child rows.
            arg3 = factory.inflate(R.layout.custom_holder_chapter, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NetworkUtil.dpToPx(76.0F, context));
            arg3.setLayoutParams(layoutParams);
        }
        TextView title = (TextView) (arg3.findViewById(R.id.item_holder_course_title));
        ImageView mark = (ImageView) (arg3.findViewById(R.id.item_holder_course_icon));
        title.setText(courses.get(groupPosition).getName());
        if (ThemeManager.getInstance().isNightMode()) {// 夜间模式
            title.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
            arg3.findViewById(R.id.item_holder_course_line).setBackgroundResource(R.color.white_1Affffff);
        } else {
            title.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
            arg3.findViewById(R.id.item_holder_course_line).setBackgroundResource(R.color.white_1Affffff);
        }
        // arg2 is the group's expanded flag: a blue down arrow when open, a gray right arrow when
        // closed.
        if (arg2) {
            mark.setBackgroundResource(R.mipmap.xuetang_arrow_big_down_blue);
        } else {
            mark.setBackgroundResource(R.mipmap.xuetang_arrow_big_right_gray);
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

    /**
     * Data and mode are set together before the single refresh, so rows are never redrawn with the
     * new list under the old mode.
     */
    public void setCoursesWithStatus(List<CourseListBean> courses, boolean statusMode) {
        this.courses = courses;
        this.statusMode = statusMode;
        notifyDataSetChanged();
    }
}
