/*
 * Builds the row view for a chapter node in a tree from the TreeNode library, showing the
 * chapter's name and an arrow icon. The toggle callback swaps the icon between a small gray right
 * arrow and a small blue down arrow. createNodeView must run before toggle, because toggle works
 * on the iconView field that createNodeView fills in.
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
 * 课程详情章
 */
public class ChapterHolder extends TreeNode.BaseNodeViewHolder<ChapterHolder.ChapterItem> {

    /**
     * Kept so createNodeView and toggle can inflate the layout and load drawables.
     */
    private Context context;

    private TextView titleView;
    private ImageView iconView;

    public ChapterHolder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View createNodeView(TreeNode node, ChapterItem item) {
        // Inflated with no parent and not attached, so the layout params are set by hand below.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_holder_chapter, null, false);

        // Full width and a fixed height of 76 dp, turned into pixels by NetworkUtil.dpToPx.
        RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                NetworkUtil.dpToPx(76.0F, context)
        );

        view.setLayoutParams(params);

        titleView = (TextView) view.findViewById(R.id.item_holder_course_title);

        iconView = (ImageView) view.findViewById(R.id.item_holder_course_icon);
        // Starts with the collapsed arrow, the same image toggle(false) sets.
        iconView.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_small_right_gray));

        // Needs a non-null subEntity in the item.
        titleView.setText(item.subEntity.getName());

        return view;
    }

    // 展开时箭头朝下，收起时朝右
    @Override
    public void toggle(boolean active) {
        if (active) {
            iconView.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_small_down_blue));
        } else {
            iconView.setImageDrawable(context.getResources().getDrawable(R.mipmap.xuetang_arrow_small_right_gray));
        }
    }

    private ItemClick itemClickListener;

    public interface ItemClick {
        public void onClick(CourseListBean.SubEntity subEntity);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public ChapterHolder setItemClickListener(ItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;

        return this;
    }

    /**
     * Value object passed to the TreeNode; its SubEntity supplies the row title.
     */
    public static class ChapterItem {
        public CourseListBean.SubEntity subEntity;

        public ChapterItem(CourseListBean.SubEntity subEntity) {
            this.subEntity = subEntity;
        }
    }

}
