/*
 * Runs a question-by-question practice page whose behaviour is driven by ExamPagerController.
 * initData creates the controller and hands it the intent, a navigator and this activity. It also
 * registers the controller as the listener for the bottom menu, the menu's timer, the pager's page
 * changes and the status view's retry. The controller calls back through the ExamCallBack methods
 * to fill the pager with question fragments and to drive the bottom-menu timer. It also opens the
 * answer card and the pause, exit, submit, time-over, loading and error-report dialogs. One
 * TwoButtonDialog instance is shared by the exit, submit and time-over prompts, and each call
 * replaces its listener. The day/night popup switches the theme in place and re-themes the title
 * bar, the bottom menu and whichever dialogs have already been built.
 */
package com.tortavex.xue.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.QuestionBean;
import com.tortavex.xue.model.bean.SheetInfoBean;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.controller.ExamPagerController;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ExamCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.QuestionPagerAdapter2;
import com.tortavex.xue.view.custom.AnswerCardPopup;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.DivideViewPager;
import com.tortavex.xue.view.custom.ExamBottomMenuNormalView;
import com.tortavex.xue.view.custom.FixedDurationScroller;
import com.tortavex.xue.view.dialog.LoadingDialog;
import com.tortavex.xue.view.dialog.SelectModelPopupWindow;
import com.tortavex.xue.view.dialog.SendWrongDialog;
import com.tortavex.xue.view.dialog.SheetInfoDialog;
import com.tortavex.xue.view.dialog.TwoButtonDialog;
import com.tortavex.xue.view.listener.OnSheetInfoDialogStartClick;

import java.lang.reflect.Field;
import java.util.ArrayList;

/***
 * 试题练习页面Activity
 *
 */
public class ExamPagerActivity extends BaseActivity implements View.OnClickListener, ExamCallBack {

    private ExamPagerController        controller;
    private DivideViewPager            viewPager;
    private QuestionPagerAdapter2      pagerAdapter;
    private CStatusView                statusView;

    /**
     * Also holds the countdown timer, which getLeftTime, startTimer, stopTimer and setTimer all go
     * through. The answer card and the mode popup are anchored to this view.
     */
    private ExamBottomMenuNormalView   bottomMenu;
    /**
     * 答题卡布局
     */
    private AnswerCardPopup            answerCardPopup;
    /**
     * 标题栏相关信息
     */
    private TextView                   titleText;
    private TextView                   functionText;
    private ActivityNavigator viewImpl;
    private RelativeLayout             topLayout;
    /**
     * 试卷详情弹窗
     */
    private SheetInfoDialog sheetInfoDialog;
    /**
     * 错题反馈弹窗
     */
    private SendWrongDialog wrongDialog;
    /**
     * 模式选择
     */
    private SelectModelPopupWindow     modelPopup;

    /**
     * 加载等待弹窗
     */
    private LoadingDialog              loadingDialog;
    /**
     * 提示对话框
     */
    private TwoButtonDialog            tipsDialog;
    /**
     * 暂停显示页面
     */
    private Dialog                     pauseDialog;

    @Override
    public void initView() {
        titleText = (TextView) findView(R.id.title_bar_title);
        functionText = (TextView) findView(R.id.title_bar_function_text);
        viewPager = (DivideViewPager) findView(R.id.vp_main_viewpager);
        statusView = (CStatusView) findView(R.id.status_view);
        bottomMenu = (ExamBottomMenuNormalView) findView(R.id.view_exam_paper_opratemenu);
        topLayout = (RelativeLayout) findView(R.id.rl_exam_paper_top);
        // Must run after viewPager is found, because the replacement scroller is built from the
        // pager's context.
        initScroller();
        // A stored setting can hide the top bar from the start. The controller can also hide it
        // later through hideTopLayout.
        if (SettingsManager.getInstance(XApplication.getInstance()).shouldHideTopLayout()) {
            topLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        // The page name depends on how the page was opened, and for COMMON on whether explanations
        // are shown. Any other ComeType yields null.
        if (controller.getComeType() == ExamPagerController.ComeType.COLLECT) {
            return "收藏夹详情";
        } else if (controller.getComeType() == ExamPagerController.ComeType.COMMON) {
            if (controller.isShowExplain()) {
                return "答案解析";
            } else {
                return "做题页面";
            }
        } else if (controller.getComeType() == ExamPagerController.ComeType.WRONG) {
            return "错题本详情";
        }
        return null;
    }

    @Override
    public void initListener() {
        findView(R.id.title_bar_back).setOnClickListener(this);
        findView(R.id.title_bar_function_more).setOnClickListener(this);
        topLayout.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The controller follows the visible lifecycle, restarting and stopping the timer as the
        // page comes back to and leaves the screen.
        controller.hideMenuIfNeeded();
    }

    @Override
    protected void onStop() {
        super.onStop();
        controller.hideLoadingIfRunning();
    }

    @Override
    protected void onDestroy() {
        // After the activity's own teardown, detaches from the controller and has it hide its
        // loading view.
        super.onDestroy();
        controller.detachPagerView(this);
        controller.hideLoadingView();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open answer card. Otherwise the controller decides what back means,
        // and goBack is the path that runs the default back behaviour.
        if (answerCardPopup != null && answerCardPopup.isShowing()) {
            answerCardPopup.dismiss();
        } else {
            controller.onBackClick();
        }
    }

    @Override
    public void initData() {
        // This wiring uses bottomMenu, viewPager and statusView, so initView must have run first.
        // The controller must implement every listener type it is passed here.
        controller = new ExamPagerController();
        controller.parseIntent(getIntent());
        viewImpl = new ActivityNavigator(this);
        controller.setView(viewImpl);
        controller.attachPagerView(this);
        bottomMenu.setOnExamBottomMenuClickListener(controller);
        bottomMenu.setOnExamTimerListener(controller);
        viewPager.addOnPageChangeListener(controller);
        statusView.setOnclickCallBack(controller);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exampager;
    }


    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setQuestions(ArrayList<QuestionBean> beans) {
        // Skips building fragments once the activity is finishing. Otherwise each call replaces
        // the pager's adapter with one built from the new list.
        if (isFinishing()) {
            return;
        }
        pagerAdapter = new QuestionPagerAdapter2(getSupportFragmentManager(), beans);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void showSheetInfoDialog(SheetInfoBean sheetInfo) {
        // Not cancelable, so a back press does not simply close it. Back is handled by the key
        // listener below instead.
        sheetInfoDialog = new SheetInfoDialog(this, R.style.CommonDialog, sheetInfo);
        sheetInfoDialog.setCancelable(false);
        sheetInfoDialog.show();
        sheetInfoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back leaves the whole page, not just the dialog, and returning false lets the
                // event continue. Returning true for every other key swallows it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    return false;
                }
                return true;
            }
        });
        // Tapping start in this dialog starts the bottom-menu timer directly, not through the
        // controller.
        sheetInfoDialog.setStartListener(new OnSheetInfoDialogStartClick() {

            @Override
            public void onClickStart() {
                bottomMenu.startTimer();
            }
        });
    }

    /**
     * 通过反射替换ViewPager内部的Scroller
     */
    private void initScroller() {
        // Uses reflection to swap the pager's private mScroller for a FixedDurationScroller, so
        // page turns animate with that scroller. If the field is missing or cannot be set, the
        // exception is dropped and the pager keeps its default scroller.
        try {
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext());
            f.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }



    @Override
    public void showAnswerCard(ArrayList<AnswerCardNumBean> answerCards, boolean isSubmiit) {
        // Built once, so the card list and the submit flag are taken from the first call only.
        // Later calls just refresh and re-show the same popup, and later changes appear only if
        // they are made to that first list.
        if (answerCardPopup == null) {
            answerCardPopup = new AnswerCardPopup(this, isSubmiit);
            answerCardPopup.setOnCommitListener(controller);
            answerCardPopup.setAnswerCards(answerCards);
        }
        answerCardPopup.notifyDataChanged();
        answerCardPopup.showAtLocation(bottomMenu, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismissAnswerCard() {
        answerCardPopup.dismiss();
    }

    @Override
    public void setMenuType(ExamBottomMenuNormalView.MenuType type) {
        bottomMenu.setType(type);

    }

    @Override
    public void stopTimer() {
        bottomMenu.stopTimer();
    }

    @Override
    public void startTimer() {
        bottomMenu.startTimer();
    }

    @Override
    public void showPauseDialog(int total, int done) {
        // Built lazily on first use. The tip fills the string's two placeholders with total then
        // done; for example, total 20 and done 12 insert "20" and "12" in that order.
        if (pauseDialog == null) {
            initPauseDialog();
        }
        String format = getString(R.string.total_done_string);
        ((TextView) pauseDialog.findViewById(R.id.tv_exam_pause_continue_tips)).setText(String.format(format, String
                .valueOf(total), String.valueOf(done)));
        pauseDialog.show();
    }

    public void initPauseDialog() {
        // Not cancelable, so back does not close it. The continue button asks the controller to
        // resume the exam.
        pauseDialog = new Dialog(this, R.style.CustomPauseDialog);
        pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pauseDialog.setCancelable(false);
        pauseDialog.setContentView(R.layout.view_exampause_dialog);
        pauseDialog.findViewById(R.id.tv_exam_pause_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.resumeExam();
            }
        });
    }

    @Override
    public void dismissPauseDialog() {
        // Expects the pause dialog to exist already, as setPauseButtonText does too. It is built
        // by showPauseDialog or by applyTheme.
        pauseDialog.dismiss();
    }

    @Override
    public void setPauseButtonText(String text) {
        ((TextView) pauseDialog.findViewById(R.id.tv_exam_pause_continue)).setText(text);
    }

    @Override
    public void hideBottomMenu() {
        bottomMenu.setVisibility(View.GONE);
    }

    @Override
    public void showBottomMenu() {
        bottomMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitleBarText(String title) {
        titleText.setText(title);
    }

    @Override
    public void onClick(View view) {
        // Tapping the top bar area asks the controller to restart, and the more button opens the
        // day/night popup.
        switch (view.getId()) {
            case R.id.title_bar_back:
                onBackPressed();
                break;
            case R.id.rl_exam_paper_top:
                controller.restart();
                break;
            case R.id.title_bar_function_more:
                showModelPopup();
                break;
        }
    }

    public void showModelPopup() {
        // Built once. Its listeners read modelPopup, which is assigned before any of them can run.
        if (modelPopup == null) {
            modelPopup = new SelectModelPopupWindow(this, new SelectModelPopupWindow.ModelSelectListener() {
                @Override
                public void onDayMode() {
                    // Choosing the mode already in use returns early and leaves the popup open.
                    // The manager flag is set before setTheme and applyTheme, because applyTheme
                    // reads it to pick colours.
                    if (isFinishing()) {
                        return;
                    }
                    if (!ThemeManager.getInstance().isNightMode()) {
                        return;
                    }
                    modelPopup.dismiss();
                    ThemeManager.getInstance().setNightMode(false);
                    setTheme(R.style.Theme_setting_day);
                    applyTheme();

                }

                @Override
                public void onNightMode() {
                    if (isFinishing()) {
                        return;
                    }
                    if (ThemeManager.getInstance().isNightMode()) {
                        return;
                    }
                    modelPopup.dismiss();
                    ThemeManager.getInstance().setNightMode(true);
                    setTheme(R.style.Theme_setting_night);
                    applyTheme();

                }

                @Override
                public void onCancel() {
                    modelPopup.dismiss();
                }
            });
        }

        modelPopup.showAtLocation(findViewById(R.id.view_exam_paper_opratemenu),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void applyTheme() {
        // Colours come from the current ThemeManager flag. Each optional dialog or popup is
        // re-themed only if it has been built.
        statusView.changeTheme();
        if (ThemeManager.getInstance().isNightMode()) {
            findView(R.id.titlebar).setBackgroundResource(R.color.black_191a1e);
            findView(R.id.title_bar_back).setBackgroundResource(R.drawable.selector_title_item_bg_night);
            titleText.setTextColor(ContextCompat.getColor(this, R.color.white_88ffffff));
        } else {
            findView(R.id.titlebar).setBackgroundResource(R.color.gray_f5f5f5);
            findView(R.id.title_bar_back).setBackgroundResource(R.drawable.selector_title_item_bg);
            titleText.setTextColor(ContextCompat.getColor(this, R.color.gray_333333));
        }
        bottomMenu.applyTheme();
        if (answerCardPopup != null) {
            answerCardPopup.updateTheme();
        }
        if (sheetInfoDialog != null) {
            sheetInfoDialog.applyTheme();
        }
        if (wrongDialog != null) {
            wrongDialog.applyTheme();
        }
        if (modelPopup != null) {
            modelPopup.changeTheme();
        }
        // Rebuilds the pause dialog after every theme switch, replacing any earlier instance.
        initPauseDialog();
        if (loadingDialog != null) {
            loadingDialog.applyTheme();
        }
        if (tipsDialog != null) {
            tipsDialog.applyTheme();
        }
        // Notifies event-bus subscribers once this page has re-themed. Receivers tell this message
        // apart by its what code.
        Message msg = new Message();
        msg.what = 63;
        EventBusManager.getInstance().post(msg);
    }

    @Override
    public void notifyQuestionsChanged() {
        // Requires setQuestions to have run first, since that is where the adapter is created.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showWrongDialog() {
        // Created once, with the report hint and the controller as its listener. Dimming and the
        // soft-keyboard request are applied after show() on every call.
        if (wrongDialog == null) {
            wrongDialog = new SendWrongDialog(this);
            wrongDialog.setCanceledOnTouchOutside(true);
            wrongDialog.setHint(getString(R.string.show_thissheet_wrong));
            wrongDialog.setListener(controller);
        }
        wrongDialog.show();
        wrongDialog.setDimEnabled(false);
        wrongDialog.showInput();

    }

    @Override
    public void dismissWrongDialog() {
        if (wrongDialog == null) {
            return;
        }
        wrongDialog.dismiss();
    }

    @Override
    public void nextPage() {
        // Moves forward one page. ViewPager clamps a target past the last page to the last page,
        // so calling this on the final question leaves the pager there.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    @Override
    public void setCurrentPage(int position) {
        // Ignores the request if the pager has not been found yet.
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void showExitDialog() {
        // tipsDialog is shared with the submit and time-over prompts, so its listener and texts
        // are set again on every call.
        if (tipsDialog == null) {
            tipsDialog = new TwoButtonDialog(this);
        }
        tipsDialog.setListener(new TwoButtonDialog.OnTwoButtonListener() {

            @Override
            public void onCancel() {
                tipsDialog.dismiss();
            }

            @Override
            public void onSubmit() {
                controller.saveAndExit();
            }
        });
        tipsDialog.setTitleText(getString(R.string.tips_string));
        tipsDialog.show();
        tipsDialog.setContentText(getString(R.string.exit_tips_string));
    }

    @Override
    public void goBack() {
        // Calls the framework's back handling directly, bypassing this class's override, which
        // would otherwise route the press to the controller again.
        super.onBackPressed();
    }

    @Override
    public int getLeftTime() {
        // The remaining time is read from the timer in the bottom menu.
        return bottomMenu.getLeftTime();
    }

    @Override
    public void setCollectState(boolean issave) {
        bottomMenu.setcollectstate(issave);
    }

    @Override
    public String getWrongText() {
        // Requires the report dialog to have been built by showWrongDialog.
        return wrongDialog.getText();
    }

    @Override
    public void clearWrongDialog() {
        // The text is cleared before dismissing, so the next report starts empty.
        wrongDialog.setText("");
        wrongDialog.dismiss();

    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void setFunctionText(String title) {
        functionText.setText(title);
    }

    @Override
    public void setTimer(ExamBottomMenuNormalView.TimerType type, int time) {
        bottomMenu.setTimer(type, time);
    }

    @Override
    public void showLoading(boolean show) {
        // Built lazily with the default loading text. setLoadingText builds it the same way, so
        // either method can be called first.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getString(R.string.loading_string));
        }
        if (show) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setLoadingText(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getString(R.string.loading_string));
        }
        loadingDialog.setMessage(msg);
    }

    @Override
    public void showSubmitDialog(int totalNum, int doneNum) {
        // Shares tipsDialog with the exit and time-over prompts. For example, totalNum 20 and
        // doneNum 15 give "还有5题未做，是否提交", while doneNum 0 uses a separate message instead.
        if (tipsDialog == null) {
            tipsDialog = new TwoButtonDialog(this);
        }
        tipsDialog.setTitleText(getString(R.string.tips_string));
        tipsDialog.setListener(new TwoButtonDialog.OnTwoButtonListener() {
            @Override
            public void onCancel() {
                tipsDialog.dismiss();
            }

            @Override
            public void onSubmit() {
                controller.submitExam();
            }
        });
        tipsDialog.show();
        if (doneNum == 0) {
            tipsDialog.setContentText("一道题都没做，是否提交");
        } else {
            tipsDialog.setContentText("还有" + (totalNum - doneNum) + "题未做，是否提交");
        }

    }

    @Override
    public void showTimeOverDialog() {
        // Cancelling here leaves the page rather than returning to the questions: it saves the
        // exam time, then finishes. Submitting shows the loading state before handing off to the
        // controller.
        if (tipsDialog == null) {
            tipsDialog = new TwoButtonDialog(this);
        }
        tipsDialog.setTitleText(getString(R.string.tips_string));
        tipsDialog.setListener(new TwoButtonDialog.OnTwoButtonListener() {
            @Override
            public void onCancel() {
                tipsDialog.dismiss();
                controller.saveExamTime();
                finish();
            }

            @Override
            public void onSubmit() {
                showState(BaseCallBack.State.Lodding);
                controller.submitExam();
            }
        });
        tipsDialog.show();
        tipsDialog.setContentText(getString(R.string.timeover_commit_string));
    }

    @Override
    public void hideTopLayout() {
        topLayout.setVisibility(View.GONE);
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Same mapping as the history page, except the empty message says the category has no
        // questions.
        switch (state) {
            case Success:
                statusView.setStatus(CStatusView.STATUS.INVISIBLE);
                break;
            case Error:
                statusView.setStatus(CStatusView.STATUS.ERROR);
                break;
            case NoData:
                statusView.setStatus(CStatusView.STATUS.NOTHING, "该分类暂无题目", "去做做其他题吧");
                break;
            case Lodding:
                statusView.setStatus(CStatusView.STATUS.LOADING);
                break;
        }
    }

}
