/*
 * Full-screen popup answer card: a title bar whose back action dismisses the window, a five-column
 * grid of question numbers, and an optional commit bar. The caller registers the commit listener
 * first, then passes the card data with setAnswerCards. That call builds the adapter and grid and
 * hands the same listener to the adapter. notifyDataChanged and updateTheme refresh the card
 * afterwards. Tapping the commit bar forwards to the listener's onPageReset, and updateTheme
 * recolours the fixed layout parts for day or night mode and rebinds the items.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.view.adapter.AnswerCardAdapter;
import com.tortavex.xue.view.listener.OnPageSelectListener;

import java.util.ArrayList;

/**
 * 答题卡Popup
 */

public class AnswerCardPopup extends PopupWindow
{
    private View contentView;
    private RecyclerView recyclerView;
    private CTitleBar titleBar;
    private LinearLayout commitLayout;

    private Context context;
    private AnswerCardAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private OnPageSelectListener commitListener;
    /**
     * Fixed at construction; when true the commit bar is gone, so its click listener can never
     * fire.
     */
    private boolean hideCommit = false;   //是否隐藏提交按钮

    public AnswerCardPopup(Context context, boolean hideCommit)
    {
        super(context);
        this.hideCommit = hideCommit;
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout root's own size params are not applied; the
        // popup's MATCH_PARENT width and height set below govern the window.
        contentView = mInflater.inflate(R.layout.view_popanswercard, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_answercard_grid);
        titleBar = (CTitleBar) contentView.findViewById(R.id.titlebar);
        commitLayout = (LinearLayout) contentView.findViewById(R.id.ll_answercard_commitresult);

        setContentView(contentView);
        //设置显示和消失动画
        setAnimationStyle(R.style.popwin_anim_vertical_style);
        //设置PopupWindow宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置半透明背景
        setBackgroundDrawable(new ColorDrawable(0x90000000));
        // The back arrow is shown and the function button is gone, so only back() does anything,
        // and it closes the popup.
        titleBar.initTitleBar(true, this.context.getString(R.string.answercard_string), CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener()
        {
            @Override
            public void back()
            {
                dismiss();
            }

            @Override
            public void onFunctionClick()
            {

            }
        });
        commitLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is optional here; with none set, the tap is ignored.
                if (commitListener != null)
                    commitListener.onPageReset();
            }
        });
        if (this.hideCommit)
        {
            commitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 答题卡数据传输
     *
     * @param beans
     */
    public void setAnswerCards(ArrayList<AnswerCardNumBean> beans)
    {
        // Only the first call builds anything; later calls return without touching the adapter or
        // its data, so refreshes go through notifyDataChanged.
        if (adapter == null)
        {
            adapter = new AnswerCardAdapter(beans);
            gridLayoutManager = new GridLayoutManager(context, 5);
            // Separator items take the whole row of 5 spans, so each one sits on its own line;
            // every other item takes one cell, so five numbers fill a row.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    //满一行的宽度为spanCount，不满一行的宽度为1
                    return adapter.isSeparator(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
            // The adapter receives whatever listener is set at this moment, so setOnCommitListener
            // must run before the first setAnswerCards for item taps to reach it.
            adapter.setListener(commitListener);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    public void setOnCommitListener(OnPageSelectListener listener)
    {
        // Read at tap time by the commit bar, but copied into the adapter only when the adapter is
        // created.
        this.commitListener = listener;
    }

    /**
     * 刷新数据
     */
    public void notifyDataChanged()
    {
        // Requires setAnswerCards to have run first; before that, adapter is still null.
        adapter.notifyDataSetChanged();
    }


    public void updateTheme()
    {
        if (contentView != null)
        {
            // Night mode picks dark backgrounds for the root, header text and divider views; day
            // mode picks white and greys.
            if (ThemeManager.getInstance().isNightMode())
            {
                contentView.findViewById(R.id.root_answercard).setBackgroundResource(R.color.black_1d1f23);
                contentView.findViewById(R.id.tv_answercard).setBackgroundResource(R.color.black_191a1e);
                contentView.findViewById(R.id.v_answercard).setBackgroundResource(R.color.white_1Affffff);
            } else
            {
                contentView.findViewById(R.id.root_answercard).setBackgroundResource(R.color.white_ffffff);
                contentView.findViewById(R.id.tv_answercard).setBackgroundResource(R.color.gray_f2f2f2);
                contentView.findViewById(R.id.v_answercard).setBackgroundResource(R.color.gray_e5e5e5);
            }
        }
        if (recyclerView != null)
        {
            recyclerView.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.color.black_1d1f23 : R.color.white_ffffff);
        }
        if (commitLayout != null)
        {
            commitLayout.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.color.black_191a1e : R.color.gray_f2f2f2);
        }
        // The title bar recolours itself, and the adapter rebind below lets each item pick up the
        // current mode.
        titleBar.updateTheme();
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }
}
