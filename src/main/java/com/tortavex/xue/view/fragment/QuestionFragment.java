package com.tortavex.xue.view.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerBean;
import com.tortavex.xue.model.bean.ExamPointBean;
import com.tortavex.xue.model.bean.ExplainBean;
import com.tortavex.xue.model.bean.ImageTextMixBean;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.presenter.controller.NormalExamController;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.QuestionDetailCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.ExamCorePointView;
import com.tortavex.xue.view.custom.ExplainView;
import com.tortavex.xue.view.custom.OptionView;
import com.tortavex.xue.view.custom.PicTextView;
import com.tortavex.xue.view.custom.SheetCommentView;

import java.util.ArrayList;
import java.util.List;

/**
 * One exam question page: its type, content and options, then, in explain mode, the explanation,
 * the exam points and the comments. The "index", "subindex" and "type" arguments pick the
 * question; type 1 is a sub-question of a material question.
 */
public class QuestionFragment extends BaseFragment implements QuestionDetailCallBack, View.OnClickListener {

    private TextView typeText;
    private PicTextView contentText;
    private OptionView optionView;
    private Button nextButton;
    private ExplainView explainView;
    private ExamCorePointView corePointView;
    private SheetCommentView commentView;
    private NormalExamController controller;

    @Override
    public View inflateView() {
        return View.inflate(getContext(), R.layout.fragment_question, null);
    }

    @Override
    public void initViews() {
        typeText = (TextView) findView(R.id.tv_question_type);
        contentText = (PicTextView) findView(R.id.ptv_question_content);
        optionView = (OptionView) findView(R.id.ov_question_options);
        nextButton = (Button) findView(R.id.bt_question_next);
        explainView = (ExplainView) findView(R.id.ev_question_explain);
        corePointView = (ExamCorePointView) findView(R.id.ecp_question_points);
        commentView = (SheetCommentView) findView(R.id.scv_question_comments);
    }

    @Override
    public void initPresenter() {
        controller = new NormalExamController();
        // The index, subindex and type arguments are read before attaching, so the controller
        // knows its question when called back.
        controller.readArguments(getArguments());
        controller.setView(new ActivityNavigator(getContext()));
        controller.attachView(this);
    }

    @Override
    public void setListeners() {
        // A single choice answers the question and moves on; a multiple choice only records it.
        optionView.setOnSelectListener(new OptionView.OptionSelectListener() {
            @Override
            public void onSingleSelect() {
                controller.onNextQuestion();
            }

            @Override
            public void onMultiSelect() {
                controller.onReload();
            }
        });
        nextButton.setOnClickListener(this);
        // Clicks on the explanation, the exam points and the comments all go straight to the
        // controller.
        explainView.setOnClickListener(controller);
        corePointView.setOnExamCorePointClick(controller);
        commentView.setOnSheetCommentListerner(controller);
    }

    @Override
    public void onDestroyView() {
        // Detached with the view, before super, because every callback here touches a view.
        controller.detachView(this);
        super.onDestroyView();
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the next button is registered with this listener. The id check keeps other views
        // from moving on.
        if (v.getId() == R.id.bt_question_next) {
            controller.onNextQuestion();
        }
    }

    @Override
    public void showOptionType(OptionView.OptionType optionType) {
        optionView.setOptionType(optionType);
    }

    @Override
    public void setEnabled(boolean onlyView) {
        // True makes the options read-only, as in explain mode.
        optionView.setIsOnlyView(onlyView);
    }

    @Override
    public void showAnswers(ArrayList<AnswerBean> answers) {
        optionView.setOptionList(answers);
    }

    @Override
    public void showMixContent(ArrayList<ImageTextMixBean> mList) {
        contentText.setDataList(mList);
    }

    @Override
    public void showContent(String content) {
        typeText.setText(content);
    }

    @Override
    public void showExplain(ExplainBean explainBean) {
        // A null explanation leaves the previous one shown.
        if (explainBean != null) {
            explainView.setExplainText(explainBean);
        }
    }

    @Override
    public void showExamPoints(ArrayList<ExamPointBean> examPointBeenList) {
        // A null list leaves the previous exam points shown.
        if (examPointBeenList != null) {
            corePointView.setExamPoints(examPointBeenList, 0);
        }
    }

    @Override
    public void showVideos(List<VideoCommunityListBean> videos) {
        // A null list leaves the previous comments shown.
        if (videos != null) {
            commentView.showComments(videos);
        }
    }

    /**
     * The right and chosen answers under the options.
     */
    @Override
    public void setScore(int visibility) {
        optionView.setAnswerVisibility(visibility);
    }

    /**
     * Shows or hides the explanation.
     */
    @Override
    public void showType(int visibility) {
        explainView.setVisibility(visibility);
    }

    @Override
    public void showIndex(int visibility) {
        // Shows or hides the exam points.
        corePointView.setVisibility(visibility);
    }

    @Override
    public void showCount(int visibility) {
        // Shows or hides the comments.
        commentView.setVisibility(visibility);
    }

    /**
     * A question without options moves on by the next button.
     */
    @Override
    public void showDifficulty(int visibility) {
        nextButton.setVisibility(visibility);
    }

    /**
     * Sets the comment input; the presenter clears it after a comment was sent.
     */
    @Override
    public void showTitle(String title) {
        commentView.setInputDialogContent(title);
    }

    @Override
    public String getCommentContent() {
        return commentView.getInputContent();
    }

    /**
     * Closes the comment input.
     */
    @Override
    public void showLoading() {
        commentView.dismissInputDialog();
    }

    /**
     * The theme changed.
     */
    @Override
    public void hideLoading() {
        // Skipped while detached. The type text stays blue in both themes, and each custom view
        // re-themes itself.
        if (!isAdded()) return;
        boolean night = ThemeManager.getInstance().isNightMode();
        findView(R.id.sv_question_root).setBackgroundResource(night ? R.color.black_1d1f23 : R.color.white_ffffff);
        typeText.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_3495e8));
        contentText.setTextColor(ContextCompat.getColor(getContext(), night ? R.color.white_88ffffff : R.color.gray_333333));
        optionView.applyTheme();
        explainView.applyTheme();
        corePointView.applyTheme();
        commentView.applyTheme();
    }

    @Override
    public void showMessage(String message) {
        // Toasts are skipped once detached, when there may be no context.
        if (!isAdded()) return;
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showState(BaseCallBack.State state) {
    }
}
