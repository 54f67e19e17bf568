/*
 * Segmented row of text tabs built from a string array. The first tab uses a left-edge background,
 * the last a right-edge one, and any tabs between a centre one; night-mode variants are chosen
 * from the theme at build time. setTabs rebuilds the children and the parallel tabViews list. A
 * click marks that tab selected through setViewByPosition, which also swaps the text colours, and
 * then reports the index to the listener. Fewer than two strings hide the whole control, and the
 * listener is called without a check, so setOnTabsClickListener must run before the user taps.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.ThemeManager;

import java.util.ArrayList;

/**
 * Tabs控件
 */

public class Tabs extends LinearLayout
{
    private Context context;
    /**
     * Kept in the same order as the child views; indices into it are the positions reported to the
     * listener.
     */
    private ArrayList<TextView> tabViews;
    private String[] tabTexts;
    private OnTabClickListener listener;

    public Tabs(Context context)
    {
        this(context, null);
    }

    public Tabs(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public Tabs(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        tabViews = new ArrayList<>();
    }

    public void setTabs(String[] tabs)
    {
        // Old tabs are removed from both the layout and the list, so repeated calls start from
        // empty.
        this.removeAllViews();
        tabViews.clear();
        // WRAP_CONTENT width with weight 1 on every tab, so the row's spare width is split equally
        // among the tabs.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.weight = 1;
        LayoutParams centerParms = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        centerParms.weight = 1;
        // The negative margin pulls each later tab 2 pixels over its left neighbour, so adjacent
        // borders overlap into one line.
        centerParms.leftMargin = -2;
        tabTexts = tabs;
        // Zero or one title hides the control, and it is left with no children.
        if (tabs.length <= 1)
        {
            setVisibility(GONE);
        } else
        {
            int leftResId = R.drawable.selector_tabs_left;
            // Two titles get a dedicated left and right pair with no centre tab; the left tab
            // starts selected.
            if (tabs.length == 2)
            {
                setVisibility(VISIBLE);
                //添加左边tab
                TextView left = new TextView(context);
                left.setLayoutParams(leftParams);
                left.setTextColor(ContextCompat.getColor(context, R.color.white_ffffff));
                left.setTextSize(15);
                left.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.selector_tabs_left_night : leftResId);
                // The initial selection marks the first tab; its white text matches what
                // setViewByPosition gives a selected tab.
                left.setSelected(true);
                left.setGravity(Gravity.CENTER);
                left.setText(tabs[0]);
                left.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        setViewByPosition(0);
                        listener.onTabSelected(0);
                    }
                });
                tabViews.add(left);
                addView(left);
                //添加右边tab
                TextView right = new TextView(context);
                right.setLayoutParams(centerParms);
                right.setTextColor(ContextCompat.getColor(context, R.color.blue_3495e8));
                right.setTextSize(12);
                right.setGravity(Gravity.CENTER);
                right.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.selector_tabs_right_night : R.drawable.selector_tabs_right);
                right.setSelected(false);
                right.setText(tabs[1]);
                right.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        setViewByPosition(1);
                        listener.onTabSelected(1);
                    }
                });
                tabViews.add(right);
                addView(right);
            } else
            {
                // Three or more titles: four, for example, give a left tab (index 0, selected),
                // centre tabs (1 and 2) and a right tab (3).
                for (int i = 0; i < tabs.length; i++)
                {
                    if (i == 0)
                    {
                        // Copied into a final local so each anonymous listener captures its own
                        // index.
                        final int position = i;
                        TextView tab = new TextView(context);
                        tab.setLayoutParams(leftParams);
                        tab.setTextColor(ContextCompat.getColor(context, R.color.white_ffffff));
                        tab.setTextSize(12);
                        tab.setGravity(Gravity.CENTER);
                        tab.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.selector_tabs_left_night : leftResId);
                        tab.setSelected(true);
                        tab.setText(tabs[i]);
                        tabViews.add(tab);
                        tab.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                setViewByPosition(position);
                                listener.onTabSelected(position);
                            }
                        });
                        addView(tab);
                    } else if (i > 0 && i < tabs.length - 1)
                    {
                        final int position = i;
                        TextView tab = new TextView(context);
                        tab.setLayoutParams(centerParms);
                        tab.setTextColor(ContextCompat.getColor(context, R.color.blue_3495e8));
                        tab.setTextSize(12);
                        tab.setGravity(Gravity.CENTER);
                        tab.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.selector_tabs_center_night : R.drawable.selector_tabs_center);
                        tab.setSelected(false);
                        tab.setText(tabs[i]);
                        tabViews.add(tab);
                        tab.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                setViewByPosition(position);
                                listener.onTabSelected(position);
                            }
                        });
                        addView(tab);
                    } else
                    {
                        final int position = i;
                        TextView tab = new TextView(context);
                        tab.setLayoutParams(centerParms);
                        tab.setTextColor(ContextCompat.getColor(context, R.color.blue_3495e8));
                        tab.setTextSize(12);
                        tab.setGravity(Gravity.CENTER);
                        tab.setText(tabs[i]);
                        tab.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.selector_tabs_right_night : R.drawable.selector_tabs_right);
                        tab.setSelected(false);
                        tabViews.add(tab);
                        tab.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // For the last tab this index equals position, because it is the
                                // final element added to tabViews.
                                setViewByPosition(tabViews.size() - 1);
                                listener.onTabSelected(position);
                            }
                        });
                        addView(tab);
                    }
                }
            }
        }
    }

    /**
     * 根据选中的位置刷新Tabs
     *
     * @param position
     */
    public void setViewByPosition(int position)
    {
        for (int i = 0; i < tabViews.size(); i++)
        {
            TextView tab = tabViews.get(i);
            // Any out-of-range position, such as -1, leaves every tab unselected with blue text.
            if (position == i)
            {
                // The selected state drives the background selector; the text colour is set by
                // hand to match it.
                tab.setSelected(true);
                tab.setTextColor(ContextCompat.getColor(context, R.color.white_ffffff));
            } else
            {
                tab.setSelected(false);
                tab.setTextColor(ContextCompat.getColor(context, R.color.blue_3495e8));
            }
        }
    }

    public void setOnTabsClickListener(OnTabClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * tabs点击事件
     */
    public interface OnTabClickListener
    {
        void onTabSelected(int position);
    }
}
