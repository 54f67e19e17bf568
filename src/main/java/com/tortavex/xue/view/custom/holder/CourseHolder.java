/*
 * Builds the row view for a course node in the tree, with the course name as title, its subname as
 * a second line of text, and a large arrow icon. toggle flips the arrow between a gray right arrow
 * and a blue down arrow. This class keeps no Context of its own and uses the context field
 * inherited from BaseNodeViewHolder. createNodeView must run before toggle, since toggle uses the
 * iconView it sets.
 */
package com.tortavex.xue.view.custom.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseListBean;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.unnamed.b.atv.model.TreeNode;

/**
 * 课程列表树形界面课程节点
 */
public class CourseHolder extends TreeNode.BaseNodeViewHolder<CourseHolder.CourseItem> {

    private ItemClick itemClickListener;

    private TextView titleView;
    private ImageView iconView;
    private TextView contentView;

    public CourseHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, CourseItem item) {
        // Inflated without a parent, so the row's size comes only from the params set below.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_holder_course, null, false);

        // Same fixed 76 dp row height as the chapter rows, converted to pixels for the current
        // screen.
        RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                NetworkUtil.dpToPx(76.0F, context)
        );

        view.setLayoutParams(params);

        titleView = (TextView) view.findViewById(R.id.item_holder_course_title);

        iconView = (ImageView) view.findViewById(R.id.item_holder_course_icon);
        // Begins in the collapsed state, matching toggle(false).
        iconView.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_big_right_gray));

        contentView = (TextView) view.findViewById(R.id.item_holder_course_content);

        // Both text lines come from the one CourseListBean held by the item, which must be
        // non-null.
        titleView.setText(item.courseListBean.getName());
        contentView.setText(item.courseListBean.getSubname());

        return view;
    }

    // 展开时箭头朝下，收起时朝右
    @Override
    public void toggle(boolean active) {
        if (active) {
            iconView.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_big_down_blue));
        } else {
            iconView.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_big_right_gray));
        }
    }

    public interface ItemClick {
        public void onClick(CourseListBean courseListBean);
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    public CourseHolder setItemClickListener(ItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;

        return this;
    }

    /**
     * Value object stored in the TreeNode and handed back to createNodeView.
     */
    public static class CourseItem {
        public CourseListBean courseListBean;

        public CourseItem(CourseListBean courseListBean) {
            this.courseListBean = courseListBean;
        }
    }

}
