/*
 * Builds the row for a single lesson in the course tree: title, subtitle, a type badge picked by
 * ftype, an optional divider line and a status label. The label shows "NEW" or a state label when
 * showStatus is set. Otherwise it shows only a "试听" tag, and only on items whose isfree is "1".
 * Clicking the row passes the SubSon and this holder to the registered ItemClick, so the receiver
 * can later call updateStatus to refresh the label. The listener has to be set before a row can be
 * clicked, and updateStatus does nothing until createNodeView has assigned statusView.
 */
package com.tortavex.xue.view.custom.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseListBean;
import com.tortavex.xue.presenter.XApplication;
import com.unnamed.b.atv.model.TreeNode;

/**
 * 课程列表树形界面课程节点
 */
public class NodeHolder extends TreeNode.BaseNodeViewHolder<NodeHolder.NodeItem> {

    private Context context;

    private View lineView;

    private TextView titleView;

    private TextView typeView;
    private TextView contentView;
    private TextView statusView;

    public NodeHolder(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Redraws the label from the state and ftype, without the "NEW" case that createNodeView
     * checks first. Combinations that have no label get their text and background cleared.
     * Visibility is not changed, so a label hidden with GONE stays hidden.
     */
    public void updateStatus(CourseListBean.SubEntity.SubSon subSon)
    {
        if(statusView == null)
            return;
        // Example: state 1 with ftype "1" matches no label and falls to the branch that clears
        // text and background.
        if(subSon.getState() == 0)
        {
            statusView.setText("未开始");
            statusView.setBackgroundResource(R.drawable.shape_gray_radius);
            statusView.setTextColor(Color.parseColor("#888888"));
        }else if(subSon.getState() == 1)
        {
            // getFtype() must be non-null, since equals is called on it.
            if(subSon.getFtype().equals("2"))
            {
                statusView.setText("直播中");
                statusView.setBackgroundResource(R.drawable.shape_blue_radius);
                statusView.setTextColor(Color.parseColor("#3495e8"));
            }else
            {
                statusView.setText("");
                // A resource id of 0 removes the background; the text color stays as it was.
                statusView.setBackgroundResource(0);
            }
        }else if(subSon.getState() == 2)
        {
            // A finished state is labeled only for ftype "2" or "3".
            if(subSon.getFtype().equals("2") || subSon.getFtype().equals("3"))
            {
                statusView.setText("已结束");
                statusView.setBackgroundResource(R.drawable.shape_gray_radius_dark);
                statusView.setTextColor(Color.parseColor("#bbbbbb"));
            }else
            {
                statusView.setText("");
                statusView.setBackgroundResource(0);
            }
        }else
        {
            // Any state other than 0, 1 or 2 shows an empty label.
            statusView.setText("");
            statusView.setBackgroundResource(0);
        }
    }

    @Override
    public View createNodeView(TreeNode node, NodeItem item) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_holder_node, null, false);

        // The type badge is a TextView, even though its id names an icon.
        titleView = (TextView) view.findViewById(R.id.item_holder_course_title);
        typeView = (TextView) view.findViewById(R.id.item_holder_course_icon);
        contentView = (TextView) view.findViewById(R.id.item_holder_course_content);
        statusView = (TextView) view.findViewById(R.id.item_holder_course_scan);
        lineView = view.findViewById(R.id.item_holder_line);

        // The listener captures item and this holder, so the callback gets both the lesson data
        // and a handle for updateStatus.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onClick(item.subSon, NodeHolder.this);
            }
        });

        // With showStatus the label is always visible, whatever text the branches below set.
        if(item.showStatus)
        {
            statusView.setVisibility(View.VISIBLE);
            // Checked first, so a new item shows "NEW" even when it is live (state 1, ftype "2").
            if(item.subSon.isnew())
            {
                statusView.setText("NEW");
                statusView.setBackgroundResource(R.drawable.shape_oriange_radius);
                statusView.setTextColor(Color.parseColor("#ff6600"));
            }
            else if(item.subSon.getState() == 0)
            {
                statusView.setText("未开始");
                statusView.setBackgroundResource(R.drawable.shape_gray_radius);
                statusView.setTextColor(Color.parseColor("#888888"));
            }else if(item.subSon.getState() == 1)
            {
                // For state 1 with any ftype other than "2", the label keeps the text and style it
                // has in the layout.
                if(item.subSon.getFtype().equals("2"))
                {
                    statusView.setText("直播中");
                    statusView.setBackgroundResource(R.drawable.shape_blue_radius);
                    statusView.setTextColor(Color.parseColor("#3495e8"));
                }
            }else if(item.subSon.getState() == 2)
            {
                if(item.subSon.getFtype().equals("2") || item.subSon.getFtype().equals("3"))
                {
                    statusView.setText("已结束");
                    statusView.setBackgroundResource(R.drawable.shape_gray_radius_dark);
                    statusView.setTextColor(Color.parseColor("#bbbbbb"));
                }
            }
        }else
        {
            // isfree is null-checked before equals; only the value "1" shows the tag.
            if(item.subSon.getIsfree() != null && item.subSon.getIsfree().equals("1"))
            {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("试听");
                statusView.setTextColor(Color.parseColor("#3495e8"));
                statusView.setBackgroundResource(R.drawable.shape_single_line_function_line_button_normal);
            }
            else
            {
                // GONE, so the hidden label takes no space in the row.
                statusView.setVisibility(View.GONE);
            }
        }


        titleView.setText(item.subSon.getName());
        contentView.setText(item.subSon.getSubname());

        // The caller decides per item whether a divider is drawn below the row.
        if(item.showLine)lineView.setVisibility(View.VISIBLE);
        else lineView.setVisibility(View.GONE);

        // Each ftype "1", "2" or "3" sets an icon drawn above the badge text plus a matching word.
        // Other values leave the badge as it was inflated.
        if(item.subSon.getFtype().equals("1"))
        {
            // The drawable is loaded through the application instance rather than the holder's
            // context.
            typeView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(XApplication.getInstance(), R.mipmap.xuetang_study_video), null, null);
            typeView.setText("录播");
        }
        else if(item.subSon.getFtype().equals("2"))
        {
            typeView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(XApplication.getInstance(), R.mipmap.xuetang_study_live), null, null);
            typeView.setText("直播");
        }
        else if(item.subSon.getFtype().equals("3"))
        {
            typeView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(XApplication.getInstance(), R.mipmap.xuetang_study_test), null, null);
            typeView.setText("试题");
        }

        return view;
    }

    @Override
    public void toggle(boolean active) {
        // Only the base behaviour runs; lesson rows have no arrow to flip.
        super.toggle(active);

    }

    public interface ItemClick {
        public void onClick(CourseListBean.SubEntity.SubSon subSon, NodeHolder holder);
    }

    /**
     * Per-row data: the lesson plus flags for the divider and for the status label mode.
     */
    public static class NodeItem {
        public CourseListBean.SubEntity.SubSon subSon;
        public boolean showLine;
        public boolean showStatus;

        public NodeItem(CourseListBean.SubEntity.SubSon subSon, boolean showLine, boolean showStatus) {
            this.showLine = showLine;
            this.subSon = subSon;
            this.showStatus = showStatus;
        }
    }

    private ItemClick itemClickListener;

    /**
     * Returns this for chaining; the stored listener is called directly from the row's click
     * handler.
     */
    public NodeHolder setItemClickListener(ItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;

        return this;
    }

}
