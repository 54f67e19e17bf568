/*
 * A comment panel for a question: it shows up to three comment rows, a tips line and a "view more"
 * link, and a button that opens a SendWrongDialog for typing a new comment. The host first
 * registers an OnSheetCommentListerner, which gets the view-more click and is also handed to the
 * dialog as its listener. It then feeds comments through showComments and reads or clears the
 * typed text through getInputContent, setInputDialogContent and dismissInputDialog. applyTheme
 * recolors the panel, the rows built by the last showComments call, and the dialog, for the
 * current night or day mode.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.view.dialog.SendWrongDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目讨论
 */

public class SheetCommentView extends LinearLayout implements View.OnClickListener {

    /**
     * Because inflate is called with this as the root and attachToRoot true, it returns this view
     * itself, so lookups on rootView search this layout's own children.
     */
    private View rootView;
    /**
     * Created once in initView and reused for every comment, so typed text stays in it between
     * shows until setInputDialogContent replaces it.
     */
    private SendWrongDialog inputDialog;
    private LinearLayout llListContainer;
    private TextView tvTips;
    private TextView tvViewMore;
    private Button btWriteComment;

    private OnSheetCommentListerner sheetCommentListener;

    public SheetCommentView(Context context) {
        super(context);
        initView();
    }

    public SheetCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Called from both constructors; every other method reads the fields set here, so this must
     * run before any of them.
     */
    public void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_sheetcomment, this, true);

        tvTips = (TextView) rootView.findViewById(R.id.tv_sheetcomment_tips);
        tvViewMore = (TextView) rootView.findViewById(R.id.tv_sheetcomment_viewmore);

        btWriteComment = (Button) rootView.findViewById(R.id.bt_sheetcomment_writecomment);
        llListContainer = (LinearLayout) rootView.findViewById(R.id.ll_sheetcomment_listcontainer);

        // The dialog is built here rather than on first click, so setOnSheetCommentListerner can
        // pass the listener to it even before the button is ever pressed.
        inputDialog = new SendWrongDialog(getContext());
        inputDialog.setCanceledOnTouchOutside(true);
        inputDialog.setHint("我来说几句");

        btWriteComment.setOnClickListener(this);
        tvViewMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sheetcomment_writecomment:
                // The dialog is shown first and then asked to bring up input, so the input request
                // reaches a dialog that is already on screen.
                inputDialog.show();
                inputDialog.showInput();
                break;
            case R.id.tv_sheetcomment_viewmore:
                // A view-more click that arrives before a listener is set is simply dropped.
                if (null != sheetCommentListener) {
                    sheetCommentListener.onClickViewMore();
                }
                break;
        }
    }

    public void dismissInputDialog() {
        inputDialog.dismiss();
    }

    /**
     * Reads the dialog's current text whether or not the dialog is showing.
     */
    public String getInputContent() {
        String content = inputDialog.getText().toString();
        return content;
    }

    /**
     * The interface extends SendWrongDialog.OnWrongListener, so the same object is handed to the
     * dialog and gets both its callbacks and this view's; passing null clears both.
     */
    public void setOnSheetCommentListerner(OnSheetCommentListerner onSheetCommentListerner) {
        this.sheetCommentListener = onSheetCommentListerner;
        inputDialog.setListener(sheetCommentListener);
    }

    /**
     * Rows currently on screen, kept so applyTheme can recolor them; cleared and refilled together
     * with the container on each showComments call.
     */
    private ArrayList<View> itemViews = new ArrayList<>();

    /**
     * Rebuilds the list from scratch and leaves new rows with their layout's default colors, so
     * call applyTheme afterwards for them to match the current mode.
     */
    public void showComments(List<VideoCommunityListBean> beans) {
        itemViews.clear();
        llListContainer.removeAllViews();

        // A null list throws here; an empty list adds no rows, hides view-more and leaves the tips
        // line as it was.
        int count = beans.size();
        if (count > 0) {
            tvTips.setVisibility(GONE);
        }

        // At most three rows are shown: five comments give three rows with view-more visible, and
        // two comments give two rows with view-more hidden.
        int displayCount = count;
        if (displayCount > 3) {
            displayCount = 3;
            tvViewMore.setVisibility(View.VISIBLE);
        } else {
            tvViewMore.setVisibility(View.GONE);
        }
        for (int i = 0; i < displayCount; i++) {
            // Inflated with no parent, so the row root's layout_ attributes are not applied and
            // addView gives it the container's default layout params.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_community_no_reply, null, false);
            ImageView iconImg = (ImageView) itemView.findViewById(R.id.item_student_icon);
            TextView nameTv = (TextView) itemView.findViewById(R.id.item_student_name);
            TextView contentTv = (TextView) itemView.findViewById(R.id.item_ask_content);
            TextView timeTv = (TextView) itemView.findViewById(R.id.item_ask_time);
            ImageView questionImg = (ImageView) itemView.findViewById(R.id.item_ask_img);// 图片

            // Rows here never show an image, whatever the bean holds.
            questionImg.setVisibility(GONE);

            VideoCommunityListBean bean = beans.get(i);

            ImageLoader.getInstance().displayCircleImage(iconImg, bean.getHead(), R.mipmap.xuetang_avatar_defalt);
            nameTv.setText(bean.getUname());
            contentTv.setText(bean.getContent());
            // ctime is parsed as whole seconds and scaled to milliseconds, e.g. "1500000000"
            // becomes 1500000000000; a non-numeric value throws NumberFormatException.
            timeTv.setText(TimeUtil.formatDate(Long.parseLong(bean.getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));

            llListContainer.addView(itemView);

            itemViews.add(itemView);
        }
    }

    /**
     * Replaces the dialog's text, e.g. with an empty string to clear a sent comment.
     */
    public void setInputDialogContent(String content) {
        inputDialog.setText(content);
    }

    /**
     * Reads the mode once, at call time; nothing here reacts to later mode changes, so the host
     * must call this again after switching themes.
     */
    public void applyTheme() {
        boolean isNight = ThemeManager.getInstance().isNightMode();

        if (isNight) {
            rootView.findViewById(R.id.ll_sheetcomment_container).setBackgroundResource(R.color.black_1d1f23);

            rootView.findViewById(R.id.v_sheetcomment_container).setBackgroundResource(R.color.white_1Affffff);
            rootView.findViewById(R.id.v_sheetcomment_tips).setBackgroundResource(R.color.white_1Affffff);
            rootView.findViewById(R.id.v_sheetcomment_viewmore).setBackgroundResource(R.color.white_1Affffff);

            ((TextView) rootView.findViewById(R.id.tv_sheetcomment_writecomment)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
            ((TextView) rootView.findViewById(R.id.tv_sheetcomment_tips)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));

            rootView.findViewById(R.id.bt_sheetcomment_writecomment).setBackgroundResource(R.drawable.selector_line_function_button_night);
        } else {
            rootView.findViewById(R.id.ll_sheetcomment_container).setBackgroundResource(R.color.white_ffffff);

            rootView.findViewById(R.id.v_sheetcomment_container).setBackgroundResource(R.color.gray_e5e5e5);
            rootView.findViewById(R.id.v_sheetcomment_tips).setBackgroundResource(R.color.gray_e5e5e5);
            rootView.findViewById(R.id.v_sheetcomment_viewmore).setBackgroundResource(R.color.gray_e5e5e5);

            ((TextView) rootView.findViewById(R.id.tv_sheetcomment_writecomment)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_666666));
            ((TextView) rootView.findViewById(R.id.tv_sheetcomment_tips)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_666666));

            rootView.findViewById(R.id.bt_sheetcomment_writecomment).setBackgroundResource(R.drawable.selector_line_function_button);
        }

        // Only rows made by the last showComments call are recolored.
        View itemView = null;
        for (int i = 0; i < itemViews.size(); i++) {
            itemView = itemViews.get(i);
            if (isNight) {
                itemView.findViewById(R.id.ll_item_student).setBackgroundResource(R.color.black_1d1f23);

                ((TextView) itemView.findViewById(R.id.item_student_name)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
                ((TextView) itemView.findViewById(R.id.item_ask_content)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
                ((TextView) itemView.findViewById(R.id.item_ask_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));

                itemView.findViewById(R.id.v_item_discuss_content).setBackgroundResource(R.color.white_1Affffff);
            } else {
                itemView.findViewById(R.id.ll_item_student).setBackgroundResource(R.color.white_ffffff);

                ((TextView) itemView.findViewById(R.id.item_student_name)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                ((TextView) itemView.findViewById(R.id.item_ask_content)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
                ((TextView) itemView.findViewById(R.id.item_ask_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));

                itemView.findViewById(R.id.v_item_discuss_content).setBackgroundResource(R.color.gray_e5e5e5);
            }
        }

        // The dialog is themed too, so its look follows the same mode as the panel.
        inputDialog.applyTheme();
    }

    /**
     * Joins the dialog's callbacks with this view's own; onClickViewMore is fired by the view-more
     * link.
     */
    public interface OnSheetCommentListerner extends SendWrongDialog.OnWrongListener {
        void onClickViewMore();

        void onClickPraise(int pos);
    }
}
