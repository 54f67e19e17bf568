/*
 * Renders a choice question's answers as selectable rows and judges the selection against the
 * answers marked with state 1. setOptionList stores the AnswerBean list and rebuilds everything: a
 * top divider, one row per answer with dividers between rows, and a hidden answer panel. A click
 * changes the bean's isSelect flag and its checkbox, then refreshes the panel text. Call
 * setOptionType and setIsOnlyView before setOptionList, because row style and checked state are
 * fixed while building. applyTheme recolors the built views after a night-mode switch.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerBean;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.NetworkUtil;

import java.util.ArrayList;

public class OptionView extends LinearLayout {

    /**
     * Maps the code strings "0", "1" and "2" to constants. getOptionType falls back to NONE for an
     * unknown or null code, and NONE builds no answer rows.
     */
    public enum OptionType {
        NONE("0"), SINGLE_OPTION("1"), MUTI_OPTION("2");

        private String value;

        private OptionType(String value) {
            this.value = value;
        }

        public static OptionType getOptionType(String type) {
            for (OptionType t : OptionType.values()) {
                if (t.getType().equals(type))
                    return t;
            }
            return NONE;
        }

        public String getType() {
            return value;
        }
    }

    /**
     * Single choice is used when setOptionType is never called.
     */
    private OptionType optionType = OptionType.SINGLE_OPTION;
    /**
     * Holds the caller's list object itself, so selection flags are written into the caller's
     * AnswerBean entries.
     */
    private ArrayList<AnswerBean> answerList = new ArrayList<AnswerBean>();
    /**
     * Rows in answer order, so a row's position here equals its index in answerList and its tag.
     */
    private ArrayList<View> optionViews = new ArrayList<View>();
    private View answerPanel = null;
    /**
     * When true, rows show the correct answers (state 1) as checked and clicks are ignored.
     */
    private boolean onlyView = false;
    private Context context = null;

    private OnClickListener singleChoiceClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (onlyView)
                return;

            // The tag holds the row's index, set while building.
            int index = (Integer) v.getTag();
            selectSingleOption(index);

            // The panel is refreshed before the listener runs, so a listener that reveals the
            // panel sees the new selection.
            OptionView.this.refreshAnswerText();

            if (selectListener != null)
            {
                selectListener.onSingleSelect();
            }

        }
    };

    private OnClickListener multiChoiceClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onlyView)
                return;

            int index = (Integer) v.getTag();
            AnswerBean bean = answerList.get(index);
            // Only the tapped answer is toggled and other selections stay, so several answers can
            // be checked at once.
            boolean isSelect = !answerList.get(index).isSelect;
            answerList.get(index).isSelect = isSelect;


            TextView checkbox = (TextView) v.findViewById(R.id.tv_option_checkbox);
            // bean is the same object that was just toggled, so the checkbox shows the new state.
            checkbox.setSelected(bean.isSelect);

            // Here the listener runs before the panel text is refreshed, the reverse of the
            // single-choice order.
            if (selectListener != null)
            {
                selectListener.onMultiSelect();
            }

            OptionView.this.refreshAnswerText();

        }
    };


    /**
     * 是否有选中答案的回调
     */
    public interface OptionSelectListener {
        public void onSingleSelect();
        public void onMultiSelect();
    }

    private OptionSelectListener selectListener = null;


    public OptionView(Context context) {
        super(context);
        this.context = context;
    }


    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    private ArrayList<View> dividers = new ArrayList<View>();
    private View topDivider;

    /**
     * 生成相关的选项view
     *
     */
    public void setOptionList(ArrayList<AnswerBean> list) {
        this.answerList = list;
        // A second call replaces the rows built by the first.
        removeAllViews();
        // optionViews is cleared together with the children so that selectSingleOption and
        // applyTheme walk only the new rows.
        optionViews.clear();
        buildViews();
    }

    /**
     * Children are added in this order: top divider, answer rows with their dividers, then the
     * answer panel, which starts as GONE.
     */
    private void buildViews() {
        boolean isNightMode = ThemeManager.getInstance()
                .isNightMode();
        //初始化顶部分割线
        topDivider = new View(getContext());
        topDivider.setBackgroundColor(getResources().getColor(isNightMode ? R.color.white_1Affffff : R.color.rules_gray_e5e5e5));
        // The top divider is full width and 1dp high.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, NetworkUtil.dpToPx(1f, context));
        topDivider.setLayoutParams(ll);
        addView(topDivider);

        // NONE has no case, so only the top divider and the answer panel are added.
        switch (optionType) {
            case MUTI_OPTION:
                buildMultiOptions();
                break;
            case SINGLE_OPTION:
                buildSingleOptions();
                break;
        }

        answerPanel = LayoutInflater.from(getContext()).inflate(R.layout.view_option_answer, this,
                false);
        answerPanel.setVisibility(View.GONE);
        addView(answerPanel);
    }

    private void buildSingleOptions() {
        boolean isNightMode = ThemeManager.getInstance()
                .isNightMode();
        dividers.clear();
        for (int i = 0; i < answerList.size(); i++) {
            View option = LayoutInflater.from(getContext()).inflate(R.layout.view_option_item, null,
                    false);
            LinearLayout container = (LinearLayout) option.findViewById(R.id.container);
            // A view-only row gets the theme's plain background instead of the pressed-state
            // selector.
            if (onlyView) {
                TypedValue background = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.white_ffffff, background, true);
                container.setBackgroundResource(background.resourceId);
            } else {
                TypedValue background = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.selector_item_clickbackground, background, true);
                container.setBackgroundResource(background.resourceId);
            }
            TextView checkbox = (TextView) option.findViewById(R.id.tv_option_checkbox);
            checkbox.setText(answerList.get(i).title);
            // View-only rows mark the correct answers; interactive rows show the current
            // selection.
            if(onlyView)
            {
                checkbox.setSelected(answerList.get(i).state == 1);
            }else
            {
                checkbox.setSelected(answerList.get(i).isSelect);

            }

            checkbox.setBackgroundResource(isNightMode?R.drawable.selector_option_round_night:R.drawable.selector_option_round);
            View diver = new View(getContext());
            diver.setBackgroundColor(getResources().getColor(isNightMode ? R.color.white_1Affffff : R.color.gray_dfdfdf));
            // Dividers are 2 pixels high with a 10dp left margin.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
            ll.setMargins(NetworkUtil.dpToPx(10f,getContext()), 0, 0, 0);
            diver.setLayoutParams(ll);
            PicTextView content = (PicTextView) option.findViewById(R.id.tv_option_text);
            content.setDataList(answerList.get(i).appcontent);
            option.setTag(i);
            option.setOnClickListener(singleChoiceClickListener);
            optionViews.add(option);
            addView(option);
            // Dividers go only between rows: 4 answers give 3 dividers, each kept in dividers so
            // applyTheme can recolor it.
            if (i < answerList.size() - 1)
            {
                addView(diver);
                dividers.add(diver);
            }
        }
    }

    /**
     * Same as buildSingleOptions, except for the square checkbox backgrounds and the multi-choice
     * click listener.
     */
    private void buildMultiOptions() {
        boolean isNightMode = ThemeManager.getInstance()
                .isNightMode();
        dividers.clear();
        for (int i = 0; i < answerList.size(); i++) {
            View option = LayoutInflater.from(getContext()).inflate(R.layout.view_option_item, null,
                    false);
            LinearLayout container = (LinearLayout) option.findViewById(R.id.container);
            if (onlyView) {
                TypedValue background = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.white_ffffff, background, true);
                container.setBackgroundResource(background.resourceId);
            } else {
                TypedValue background = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.selector_item_clickbackground, background, true);
                container.setBackgroundResource(background.resourceId);
            }
            TextView checkbox = (TextView) option.findViewById(R.id.tv_option_checkbox);
            checkbox.setText(answerList.get(i).title);
            if(onlyView)
            {
                checkbox.setSelected(answerList.get(i).state == 1);
            }else
            {
                checkbox.setSelected(answerList.get(i).isSelect);
            }
            checkbox.setBackgroundResource(isNightMode?R.drawable.selector_option_rect_night:R.drawable.selector_option_rect);
            PicTextView content = (PicTextView) option.findViewById(R.id.tv_option_text);
            ImageView diver = new ImageView(getContext());
            diver.setBackgroundColor(getResources().getColor(isNightMode ? R.color.white_1Affffff : R.color.gray_dfdfdf));
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
            ll.setMargins(NetworkUtil.dpToPx(10f,getContext()), 0, 0, 0);
            diver.setLayoutParams(ll);
            content.setDataList(answerList.get(i).appcontent);
            option.setTag(i);
            option.setOnClickListener(multiChoiceClickListener);
            optionViews.add(option);
            addView(option);
            if (i < answerList.size() - 1)
            {
                addView(diver);
                dividers.add(diver);
            }
        }
    }

    /**
     * Walks every row so that only the tapped answer ends up selected, both in answerList and on
     * its checkbox.
     */
    private void selectSingleOption(int index) {
        for (int i = 0; i < optionViews.size(); i++) {
            View view = optionViews.get(i);
            if (index == i) {
                answerList.get(i).isSelect = true;

                view.findViewById(R.id.tv_option_checkbox).setSelected(true);
            } else {
                answerList.get(i).isSelect = false;
                view.findViewById(R.id.tv_option_checkbox).setSelected(false);
            }
        }
    }


    /**
     * 返回当前view中是否有答案被选中
     */
    public boolean hasAnySelected() {
        // Returns false for an empty list.
        for (AnswerBean ab : answerList) {
            if (ab.isSelect)
                return true;
        }
        return false;
    }

    /**
     * 判断当前答案是否正确
     */
    public boolean isAnswerCorrect() {
        // The answer is correct only when the selection matches the key exactly: every state-1
        // answer is selected and no other answer is. With states [1,0,1], selecting the first and
        // third answers returns true. Selecting only the first returns false once the loop reaches
        // the third. An empty list counts as correct.
        for (AnswerBean ab : answerList) {
            if (ab.state == 1) {
                if (ab.isSelect == false)
                    return false;
            } else {
                if (ab.isSelect == true)
                    return false;
            }
        }
        return true;
    }

    public void setOptionType(OptionType optionType) {
        this.optionType = optionType;
    }

    public OptionType getOptionType2() {
        return optionType;
    }

    private void refreshAnswerText() {
        if(answerList == null)
            return;
        // Titles are joined with no separator, so correct answers titled A and C give "AC".
        String rightAnswerText = "";
        String yourAnswerText = "";

        for (int i = 0; i < answerList.size(); i++) {
            if (answerList.get(i).state == 1) {
                rightAnswerText += answerList.get(i).title;
            }
            if (answerList.get(i).isSelect) {
                yourAnswerText += answerList.get(i).title;
            }
        }

        // Until setOptionList has built the panel, the computed text has nowhere to go.
        if (answerPanel == null)
            return;
        TextView answer_right = (TextView) answerPanel.findViewById(R.id.option_answer_right);
        TextView answer_my = (TextView) answerPanel.findViewById(R.id.option_answer_my);
        TextView answer_tips = (TextView) answerPanel.findViewById(R.id.option_answer_tips);

        answer_right.setText(rightAnswerText);
        answer_right.setTextColor(getResources().getColor(R.color.green_65c078));

        // With nothing selected, the uncheck_answer string is shown. Its color is then overwritten
        // by the correctness branch below.
        if (yourAnswerText.length() == 0) {
            answer_my.setText(R.string.uncheck_answer);
            answer_my.setTextColor(getResources().getColor(R.color.red_ff5a00));
        } else {
            answer_my.setText(yourAnswerText);
        }

        if (isAnswerCorrect()) {
            answer_tips.setText(R.string.answer_right);
            answer_tips.setTextColor(getResources().getColor(R.color.green_65c078));
            answer_my.setTextColor(getResources().getColor(R.color.green_65c078));
        } else {
            answer_tips.setText(R.string.answer_wrong);
            answer_tips.setTextColor(getResources().getColor(R.color.red_ff5a00));
            answer_my.setTextColor(getResources().getColor(R.color.red_ff5a00));
        }
    }


    public void setAnswerVisibility(int vis) {
        // Refreshing first means a panel that is being shown never carries stale text.
        refreshAnswerText();
        if (answerPanel != null)
            answerPanel.setVisibility(vis);
    }

    /**
     * Row backgrounds and checked states follow this only on the next setOptionList, but clicks
     * start being ignored at once because the listeners read it on each click.
     */
    public void setIsOnlyView(boolean onlyView) {
        this.onlyView = onlyView;
    }

    public void setOnSelectListener(OptionSelectListener listener) {
        this.selectListener = listener;
    }


    /**
     * Recolors the top divider, every row, the answer panel and the row dividers from the current
     * night-mode flag, without rebuilding anything.
     */
    public void applyTheme() {
        boolean isNightMode = ThemeManager.getInstance()
                .isNightMode();
        if(topDivider != null)
        {
            topDivider.setBackgroundColor(getResources().getColor(isNightMode ? R.color.white_1Affffff : R.color.rules_gray_e5e5e5));
        }


        for (int i = 0; i < optionViews.size(); i++) {
            View view = optionViews.get(i);

            PicTextView content = (PicTextView) view.findViewById(R.id.tv_option_text);
            content.setTextColor(ContextCompat.getColor(getContext(),isNightMode?R.color.white_88ffffff:R.color.gray_333333));
            // The content is cleared and set again after the new text color is applied, so it is
            // loaded after the color change.
            content.setText("");

            // Guards against answerList holding fewer entries than optionViews.
            if(i < answerList.size())
            {
                content.setDataList(answerList.get(i).appcontent);
            }

            if (onlyView)
            {
                // View-only rows use color resources directly here, not the theme attribute used
                // when building.
                view.findViewById(R.id.container).setBackgroundResource(isNightMode ? R.color.black_1d1f23 : R.color.white_ffffff);
            }
            else
            {
                view.findViewById(R.id.container).setBackgroundResource(isNightMode?R.drawable.selector_item_clickbackground_night:R.drawable.selector_item_clickbackground);
            }

            // NONE and SINGLE_OPTION both get the round checkbox style.
            if(optionType == OptionType.MUTI_OPTION)
            {
                view.findViewById(R.id.tv_option_checkbox).setBackgroundResource(isNightMode?R.drawable.selector_option_rect_night:R.drawable.selector_option_rect);
            }
            else
            {
                view.findViewById(R.id.tv_option_checkbox).setBackgroundResource(isNightMode?R.drawable.selector_option_round_night:R.drawable.selector_option_round);

            }

        }

        if(answerPanel != null)
        {
            answerPanel.findViewById(R.id.root_option_answer_right).setBackgroundResource(isNightMode ? R.color.gray_292c32 : R.color.blue_e8f5ff);
            ((TextView) answerPanel.findViewById(R.id.tv_option_answer_right)).setTextColor(ContextCompat.getColor(getContext(),isNightMode?R.color.white_b2ffffff:R.color.black_000000));
            ((TextView) answerPanel.findViewById(R.id.tv_option_answer_my)).setTextColor(ContextCompat.getColor(getContext(),isNightMode?R.color.white_b2ffffff:R.color.black_000000));
        }


        // Only the dividers between rows are tracked in this list; the top divider is recolored
        // above.
        for(View diver : dividers)
        {
            diver.setBackgroundColor(getResources().getColor(isNightMode?R.color.white_1Affffff:R.color.gray_dfdfdf));
        }
    }
}
