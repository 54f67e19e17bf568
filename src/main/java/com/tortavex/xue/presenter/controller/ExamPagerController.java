/*
 * Loads an exam sheet through a data support, reshapes its question list into pager pages, and
 * drives the exam screen from user actions, server responses and event-bus messages. parseIntent
 * fills the fields that attachPagerView uses to request either a new or an existing sheet, and a
 * successful setResponse runs handleSheetData to prune, mark and paginate the questions before
 * handing them to the view. The sheet bean held by the data support is shared state that many
 * methods change in place, together with its current page and sub-index. Integer message codes
 * travel over the event bus, and some that this controller posts come back to its own onEvent.
 * Selected answers and the timer value are stored locally per sheet id, so a later session can
 * restore them.
 */
package com.tortavex.xue.presenter.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerBean;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.AnswerDataBean;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.QuestionBean;
import com.tortavex.xue.model.bean.SheetConfigBean;
import com.tortavex.xue.model.bean.SheetInfoBean;
import com.tortavex.xue.model.bean.SheetResponseBean;
import com.tortavex.xue.model.datacallback.ExamPagerDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.ExamPagerDataSupport;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.ExamPagerPresenter;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ExamCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.AnswerCardAdapter;
import com.tortavex.xue.view.custom.ExamBottomMenuNormalView;
import com.tortavex.xue.view.dialog.SelectModelPopupWindow;
import com.tortavex.xue.view.dialog.SendWrongDialog;
import com.tortavex.xue.view.listener.OnCompleteListener;
import com.tortavex.xue.view.listener.OnPageSelectListener;
import com.tortavex.xue.view.listener.OnPlayerControlListener;
import com.tortavex.xue.view.listener.OnTimeChangeListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Presenter for the exam pager: it also acts as the page-change listener, the data callback and
 * the listener for the menu, popup and correction dialog, so most view events end up in one of its
 * methods.
 */
public class ExamPagerController extends BaseController implements ViewPager.OnPageChangeListener, ExamPagerDataCallBack,
        ExamPagerPresenter, SelectModelPopupWindow.ModelSelectListener, SendWrongDialog.OnWrongListener,
        OnPageSelectListener, OnPlayerControlListener, OnTimeChangeListener, OnCompleteListener {

    /**
     * Tag under which the data support is fetched in attachPagerView and cleared in
     * detachPagerView.
     */
    public static final String tag = "ExamPagerController";

    /**
     * Intent extra keys read by parseIntent.
     */
    public static String pageTypeKey = "PAGE_TYPE";
    public static String explainKey = "EXPLAIN";
    public static String sheetIdKey = "SHEETID";
    public static String wrongExplainKey = "WRONGEXPLAIN";
    public static String sheetSplitKey = "SHEETSPLIT";
    public static String jumpIndexKey = "JUMPINDEX";
    public static String createSheetKey = "CREATE_SHEET";
    public static String pageTitleKey= "PAGE_TITLE";

    /**
     * Exam view set in attachPagerView; nearly every method calls it, so nothing that touches the
     * view may run before attach.
     */
    private ExamCallBack view2;
    /**
     * Entry mode from the intent; it picks the menu and title in initMenu and decides whether
     * de-collecting removes the question from the list.
     */
    private ComeType comeType = ComeType.COMMON;
    /**
     * Source of the sheet bean, the current page and sub-index, the timer count, the result map
     * and the answer-card list; requests go through it and answers come back through the callback
     * methods here.
     */
    private ExamPagerDataSupport dataSupport;
    /**
     * Starts as the intent value; initTimer replaces it with the loaded sheet's id in COMMON mode,
     * and later saves and pause requests use that value.
     */
    private int sheetId;
    /**
     * Request type passed to requestData; parseIntent sets it to 0 when extras exist but carry no
     * "type".
     */
    private int requestType = 1;
    /**
     * Lets hideMenuIfNeeded skip starting the timer on its first call.
     */
    private boolean firstShow = true;
    /**
     * Set while the pause dialog is shown, so the timer is not restarted or stopped by the
     * show/hide callbacks.
     */
    private boolean paused = false;
    /**
     * When true, handleSheetData inserts a header page wherever the converge value changes.
     */
    private boolean splitEnabled = true;
    private int jumpIndex = -1; //jump to index
    /**
     * Number of the first group with no saved answer, set by selectSavedAnswers and then used for
     * a jump; -1 means no jump.
     */
    private int firstUnansweredIndex = -1;
    /**
     * Chooses requestCreateSheetData over requestData in attach and reload.
     */
    private boolean createSheet = false;

    /**
     * Count of answer groups on question pages; it is the denominator of the "n/total" label and
     * the jump target when every question is answered.
     */
    private int questionTotal;

    /**
     * Explain mode shows the sheet's recorded answers: no commit page, no pausing, and a different
     * timer setup.
     */
    private boolean showExplain = false;
    /**
     * When set, only groups answered wrongly are kept by filterWrongQuestions.
     */
    private boolean wrongExplain = false;
    /**
     * Set on detach so a late network error shows no toast.
     */
    private boolean detached = false;

    private ArrayList<AnswerBean>savedAnswers;  //用来存储本地缓存的答案列表

    /**
     * Intent values forwarded unchanged to the sheet requests.
     */
    private int bid, cid, nid;
    private int stype, qtype, sid;
    private String title; //页面title
    /**
     * Intent flag forwarded to requestData.
     */
    private boolean redo;

    @Override
    public void detachView(BaseCallBack view) {
        detachPagerView((ExamCallBack) view);
    }

    @Override
    public void attachView(BaseCallBack view) {
        attachPagerView((ExamCallBack) view);
    }

    @Override
    public void onViewResume() {

    }

    @Override
    public void onViewPause() {

    }

    @Override
    public void onViewDestroy() {

    }

    /**
     * Entry modes; each maps to its own bottom-menu type in initMenu.
     */
    public enum ComeType {
        COLLECT, WRONG, COMMON
    }

    /**
     * Gets the data support by tag, registers this as its callback and fires the sheet request;
     * the result arrives later in setResponse or netError. Needs parseIntent to have run first,
     * otherwise field defaults are sent.
     */
    public void attachPagerView(ExamCallBack view) {
        view2 = view;

        dataSupport = (ExamPagerDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(tag);
        dataSupport.setDataCallBack(this, "");

        // Same branch as onComplete, so a reload repeats exactly the first request.
        if (createSheet) {
            dataSupport.requestCreateSheetData(stype, qtype, sid, bid, cid, nid);
        }else{
            dataSupport.requestData(sheetId, requestType, bid, cid, nid, sid, redo);
        }

        // Loading state stays until setResponse or netError replaces it.
        view2.showState(BaseCallBack.State.Lodding);
        EventBusManager.getInstance().register(this);
        initMenu();
    }

    @Override
    public void setView(ActivityNavigator navigator) {
        view = navigator;
    }

    /**
     * Reverses attach: marks detached, stops bus delivery, cancels any pending request and drops
     * the data support from the factory.
     */
    public void detachPagerView(ExamCallBack view) {
        detached = true;
        EventBusManager.getInstance().unregister(this);
        dataSupport.cancleRequest();
        DataSupportFactory.getInstance().clearDataSupportByTag(tag);
    }

    /**
     * Reload after an error: shows loading again and repeats the request chosen in attach.
     */
    @Override
    public void onComplete() {
        view2.showState(BaseCallBack.State.Lodding);

        if (createSheet) {
            dataSupport.requestCreateSheetData(stype, qtype, sid, bid, cid, nid);
        }else{
            dataSupport.requestData(sheetId, requestType, bid, cid, nid, sid, redo);
        }
    }

    /**
     * A null response means a network failure; a positive state means success and triggers page
     * building; any other state shows the server message with the no-data state.
     */
    @Override
    public void setResponse(SheetResponseBean response) {
        if (response == null) {
            view2.showToast(view.getString2(R.string.net_error));
            view2.showState(BaseCallBack.State.Error);
            return;
        }
        if (response.state > 0) {
            view2.showState(BaseCallBack.State.Success);
            handleSheetData();
        } else {
            view2.showToast(response.errmsg);
            view2.showState(BaseCallBack.State.NoData);
        }
    }

    /**
     * Loading is hidden before the null check, so a null response still clears the spinner but
     * shows nothing else.
     */
    @Override
    public void setCollectResponse(BaseResponseBean response, int kid) {
        view2.showLoading(false);
        if (response == null) {
            return;
        }
        if (response.state > 0) {
            view2.showToast(view.getString2(R.string.collect_ok_string));
            updateCollectState(kid, true);
        } else {
            view2.showToast(response.errmsg);
        }
    }

    /**
     * Sets the flag on every answer group with id kid across all pages, so a question shown on
     * several pages stays in sync, then updates the icon directly instead of through the bus.
     */
    private void updateCollectState(int kid, boolean b) {
        for (QuestionBean qb : dataSupport.getSheetBean().qlist) {
            if (qb.answerdata == null) {
                continue;
            }

            for (AnswerDataBean adb : qb.answerdata) {
                if (adb.id == kid) {
                    adb.iscollect = b;
                }
            }
        }
        view2.setCollectState(b);
    }

    /**
     * After a successful de-collect the flag is cleared; in COLLECT mode the current group is also
     * taken out of the list, since that list holds only collected items.
     */
    @Override
    public void setDeCollectResponse(BaseResponseBean response, int kid) {
        view2.showLoading(false);
        if (response == null) {
            return;
        }
        if (response.state > 0) {
            updateCollectState(kid, false);
            view2.showToast("取消收藏成功");
            if (comeType == ComeType.COLLECT) {
                // The page is kept in qb before removal so its bid, cid and nid can still be
                // posted after the page itself may be gone.
                QuestionBean qb = dataSupport.getSheetBean().qlist.get(dataSupport.getCurrentSelectIndex());
                dataSupport.getSheetBean().qlist.get(dataSupport.getCurrentSelectIndex()).answerdata.remove(dataSupport.getCurrentSelectSubIndex());
                // A page left with no groups is removed and the adapter notified, so the pager
                // never shows an empty question page.
                if (dataSupport.getSheetBean().qlist.get(dataSupport.getCurrentSelectIndex()).answerdata.size() == 0) {
                    dataSupport.getSheetBean().qlist.remove(dataSupport.getCurrentSelectIndex());
                    view2.notifyQuestionsChanged();
                }

                // Posts code 10 with the removed question's bid, cid and nid.
                Message message = Message.obtain();
                message.what = 10;
                Bundle b = new Bundle();
                b.putInt("bid", qb.bid);
                b.putInt("cid", qb.cid);
                b.putInt("nid", qb.nid);
                message.setData(b);
                EventBusManager.getInstance().post(message);

                // When the last item is removed, the no-data state replaces the pager and the
                // index label is cleared.
                if (dataSupport.getSheetBean().qlist == null || dataSupport.getSheetBean().qlist.size() == 0) {
                    view2.showState(BaseCallBack.State.NoData);
                    view2.setFunctionText("");
                }

                // Renumbering must come before the labels are refreshed, because the label shows
                // num over questionTotal.
                renumberQuestions();
                refreshCurrentLabels();
            }

        } else {
            view2.showToast(response.errmsg);
        }
    }

    /**
     * Gives groups on question pages (split 0 or 1) consecutive numbers from 1 and stores the
     * count in questionTotal; for example, groups numbered 1, 2, 3 with the middle one removed
     * become 1, 2 with a total of 2.
     */
    private void renumberQuestions() {
        int questionIndex = 0;
        for (QuestionBean qb : dataSupport.getSheetBean().qlist) {
            if (qb.split == 0 || qb.split == 1) {
                if (qb.answerdata == null) {
                    continue;
                }
                for (AnswerDataBean adb : qb.answerdata) {
                    adb.num = ++questionIndex;
                }
            }
        }
        questionTotal = questionIndex;
    }

    /**
     * Clamps the stored page and sub-index to the shrunken list before posting labels; for
     * example, with current page 4 and the list cut to 4 pages, index 3 is used. On an empty list
     * the index is -1, but both update methods return before indexing.
     */
    private void refreshCurrentLabels() {
        int index = Math.min(dataSupport.getCurrentSelectIndex(), dataSupport.getSheetBean().qlist.size() - 1);
        int subIndex = dataSupport.getCurrentSelectSubIndex();
        if (index >= 0 && dataSupport.getSheetBean().qlist.get(index).answerdata != null) {
            subIndex = Math.min(subIndex, dataSupport.getSheetBean().qlist.get(index).answerdata.size() - 1);
        }
        updateCollectIcon(index);
        updateSubIndexLabel(index, subIndex);
    }

    /**
     * Same removal flow as de-collecting in COLLECT mode, but it runs in any mode and posts code
     * 11 with the question's bid, cid and nid.
     */
    @Override
    public void setDeleteWrongResponse(BaseResponseBean response) {
        view2.showLoading(false);
        if (response == null) {
            return;
        }
        if (response.state > 0) {
            QuestionBean qb = dataSupport.getSheetBean().qlist.get(dataSupport.getCurrentSelectIndex());
            dataSupport.getSheetBean().qlist.get(dataSupport.getCurrentSelectIndex()).answerdata.remove(dataSupport.getCurrentSelectSubIndex());
            if (dataSupport.getSheetBean().qlist.get(dataSupport.getCurrentSelectIndex()).answerdata.size() == 0) {
                dataSupport.getSheetBean().qlist.remove(dataSupport.getCurrentSelectIndex());
                view2.notifyQuestionsChanged();
            }

            Message message = Message.obtain();
            message.what = 11;
            Bundle b = new Bundle();
            b.putInt("bid", qb.bid);
            b.putInt("cid", qb.cid);
            b.putInt("nid", qb.nid);
            message.setData(b);
            EventBusManager.getInstance().post(message);

            if (dataSupport.getSheetBean().qlist == null || dataSupport.getSheetBean().qlist.size() == 0) {
                view2.showState(BaseCallBack.State.NoData);
                view2.setFunctionText("");
            }

            renumberQuestions();
            refreshCurrentLabels();
        } else {
            view2.showToast(response.errmsg);
        }
    }

    /**
     * On a successful commit, the locally cached answers are dropped, the report screen opens with
     * the sheet id and countdown flag, this page closes, and code 1011 is posted with sheetid and
     * sid.
     */
    @Override
    public void setCommitResponse(BaseResponseBean response) {
        if (response == null) {
            return;
        }
        if (response.state > 0) {
            view2.showState(BaseCallBack.State.Success);
            DBManager.deleteAnswerList(String.valueOf(dataSupport.getSheetBean().sheet.id));
            Bundle bundle = new Bundle();
            bundle.putInt(sheetIdKey, dataSupport.getSheetBean().sheet.id);
            // The report receives the sheet's countdown value under the key "type".
            bundle.putInt("type", dataSupport.getSheetBean().sheet.countdown);
            view.startExamReportActivity(bundle);
            view2.closePage();

            Message message = Message.obtain();
            message.what = 1011;
            Bundle b = new Bundle();
            b.putInt("sheetid", dataSupport.getSheetBean().sheet.id);
            b.putInt("sid", dataSupport.getSheetBean().sheet.sid);
            message.setData(b);
            EventBusManager.getInstance().post(message);
        } else {
            view2.showToast(response.errmsg);
        }
    }

    /**
     * On success the correction text is cleared; on failure the dialog stays open with the server
     * message.
     */
    @Override
    public void setCommitWrongResponse(BaseResponseBean response) {
        if (response == null) {
            return;
        }
        if (response.state > 0) {
            view2.showToast("添加纠错成功");
            view2.clearWrongDialog();
        } else {
            view2.showToast(response.errmsg);
        }
    }

    /**
     * Only a successful pause or resume posts code 1011, carrying just the sheet id passed to the
     * request.
     */
    @Override
    public void setPauseResponse(BaseResponseBean response, int sheetId) {
        if (response == null || response.state <= 0) {
            return;
        } else {
            Message message = Message.obtain();
            message.what = 1011;
            Bundle b = new Bundle();
            b.putInt("sheetid", sheetId);
            message.setData(b);
            EventBusManager.getInstance().post(message);
        }
    }

    /**
     * Marks the sheet's recorded answers as selected, then keeps in each page only the groups that
     * were answered and not fully correct; pages left empty are dropped and qlist is replaced by
     * the survivors.
     */
    private void filterWrongQuestions() {
        ArrayList<QuestionBean> qbs = new ArrayList<QuestionBean>();

        for (QuestionBean qb : dataSupport.getSheetBean().qlist) {
            ArrayList<AnswerDataBean> adbToDel = new ArrayList<AnswerDataBean>();
            for (AnswerDataBean adb : qb.answerdata) {
                if (adb.answer == null) {
                    continue;
                }
                for (AnswerBean ab : adb.answer) {
                    if (isSheetAnswer(ab.id)) {
                        ab.isSelect = true;
                    }
                }
                // A group with no selection counts as unanswered, not wrong, so it is dropped too.
                if (hasSelectedAnswer(adb.answer) && !isAllAnswersCorrect(adb.answer)) {
                    adbToDel.add(adb);
                }
            }
            qb.answerdata = adbToDel;

            if (qb.answerdata.size() > 0) {
                qbs.add(qb);
            }
        }

        dataSupport.getSheetBean().qlist = qbs;
    }

    /**
     * Removes pages whose answerdata is null; the later passes in handleSheetData loop over
     * answerdata without null checks and rely on this running first.
     */
    private void removeEmptyQuestions() {
        Iterator<QuestionBean> it = dataSupport.getSheetBean().qlist.iterator();

        while (it.hasNext()) {
            QuestionBean qb = it.next();
            if (qb.answerdata == null) {
                it.remove();
            }
        }
    }

    /**
     * Builds the pager pages in order: read cached answers, drop empty pages, count, optionally
     * filter wrong groups, mark selections and collect flags, add header and commit pages, hand
     * the list to the view, set up the timer and labels, then jump.
     */
    private void handleSheetData() {
        // Reads with the sheetId from the intent, before initTimer swaps in the loaded sheet's id.
        savedAnswers = DBManager.getAnswerList(String.valueOf(sheetId));
        removeEmptyQuestions();
        // Counted before the wrong-answer filter and before selectSavedAnswers, which falls back
        // to this value when everything is answered.
        questionTotal = countQuestions()[0];

        if (wrongExplain) {
            filterWrongQuestions();
        }

        if (showExplain) {
            selectSheetAnswers();
        } else {
            selectSavedAnswers();  //将本地缓存的答案选中
        }
        markCollected();
        ArrayList<QuestionBean> qbsWithAnalysis = new ArrayList<QuestionBean>();

        // A header page (split 3) is added before each run of equal converge values; for converge
        // values 1, 1, 2 the pages become header, q, q, header, q. Its intro and type name come
        // from the config whose typeid matches, or are empty.
        if (splitEnabled) {
            int converge = -1;
            for (QuestionBean qb : dataSupport.getSheetBean().qlist) {
                if (converge != qb.converge) {
                    QuestionBean qbTitle = new QuestionBean();
                    qbTitle.split = 3;
                    SheetConfigBean scb = findSheetConfig(dataSupport.getSheetBean().sheet, qb.converge);
                    if (scb != null) {
                        qbTitle.intro = scb.intro;
                        qbTitle.typename = scb.type;
                    } else {
                        qbTitle.intro = "";
                        qbTitle.typename = "";
                    }
                    converge = qb.converge;
                    qbsWithAnalysis.add(qbTitle);
                }

                qbsWithAnalysis.add(qb);
            }
        } else {
            qbsWithAnalysis.addAll(dataSupport.getSheetBean().qlist);
        }

        // The commit page (split 2) is added last only in answering mode; onPageSelected treats
        // the last index as that page.
        if (!showExplain) {
            QuestionBean qbCommit = new QuestionBean();
            qbCommit.split = 2;
            qbsWithAnalysis.add(qbCommit);
        }

        dataSupport.getSheetBean().qlist = qbsWithAnalysis;

        // qlist now holds the extra pages too, so later indexes are pager positions, not question
        // positions.
        view2.setQuestions(dataSupport.getSheetBean().qlist);
        initTimer();

        // Only a COMMON answering session on a live activity starts the timer or shows sheet info,
        // and sets the sheet title.
        if (comeType == ComeType.COMMON && !dataSupport.isShowExplain()
                && !((Activity) view.getContext()).isFinishing()) {
            // A sheet with no prior attempts (utotal 0 and a rate of "0%" or "0") starts the timer
            // at once instead of showing sheet info.
            if (dataSupport.getSheetBean().sheet.utotal == 0 &&
                    (dataSupport.getSheetBean().sheet.rpercent.equals("0%") ||
                            dataSupport.getSheetBean().sheet.rpercent.equals("0"))) {
                view2.startTimer();
            } else {
                view2.showSheetInfoDialog(dataSupport.getSheetBean().sheet);
            }

            // Titles longer than 10 characters keep the first 10 followed by "..."; a 14-character
            // title becomes 10 characters plus "...".
            String title = dataSupport.getSheetBean().sheet.title;
            if (!TextUtils.isEmpty(title)) {
                if (title.length() > 10) {
                    title = title.substring(0, 10) + "...";
                }
            }

            view2.setTitleBarText(title);
        }

        // Labels start with page 0, which onPageSelected has not reported yet.
        updateCollectIcon(0);
        updateIndexLabel(0);

        // Both jumps may be sent; the intent's jump goes first and the first unanswered group
        // second.
        if (jumpIndex != -1) {
            sendJumpMessage(jumpIndex);
        }

        if (firstUnansweredIndex != -1) {
            sendJumpMessage(firstUnansweredIndex);  //自动跳转到第一个未做的题目
        }
    }

    /**
     * 根据缓存的用时初始化计时器
     */
    void initTimer() {
        // Only COMMON mode sets a timer. Countdown 0 gives a counting-up timer and any other value
        // a countdown; a stored time of -1 means none was saved.
        if (comeType == ComeType.COMMON) {
            if (dataSupport.getSheetBean() != null && dataSupport.getSheetBean().sheet != null) {
                // Replaces the intent sheet id with the loaded one, so saved time, answers and
                // pause calls use the real sheet id.
                sheetId = dataSupport.getSheetBean().sheet.id;
            }
            int savedTime = DBManager.getExamTime(String.valueOf(sheetId));
            ExamBottomMenuNormalView.TimerType timerType;
            if (dataSupport.getSheetBean().sheet.countdown == 0) {
                timerType = ExamBottomMenuNormalView.TimerType.INC;
            } else {
                timerType = ExamBottomMenuNormalView.TimerType.DEC;
            }
            // In explain mode a stored countdown is shown as timers * 60 minus the stored value,
            // e.g. 30 and 1500 give 300; with nothing stored a countdown gets no setTimer call at
            // all.
            if (showExplain) {
                if (savedTime != -1) {
                    if (timerType.equals(ExamBottomMenuNormalView.TimerType.INC)) {
                        view2.setTimer(timerType, savedTime);
                    } else {
                        int time = dataSupport.getSheetBean().sheet.timers * 60 - savedTime;
                        view2.setTimer(timerType, time);
                    }
                } else {
                    if (timerType.equals(ExamBottomMenuNormalView.TimerType.INC)) {
                        view2.setTimer(timerType, 0);
                    }
                }
            } else {
                // A countdown with timers 0 ignores any stored time and so starts at 0 * 60 = 0.
                if (dataSupport.getSheetBean().sheet.timers == 0 && timerType.equals(ExamBottomMenuNormalView.TimerType.DEC)) {
                    savedTime = -1;
                }
                if (savedTime != -1) {
                    view2.setTimer(timerType, savedTime);
                } else {
                    if (timerType.equals(ExamBottomMenuNormalView.TimerType.INC)) {
                        view2.setTimer(timerType, 0);
                    } else {
                        // A fresh countdown starts at timers * 60, for example 2700 for a timers
                        // value of 45.
                        view2.setTimer(timerType, dataSupport.getSheetBean().sheet.timers * 60);
                    }
                }
            }

        }
    }

    /**
     * Sets the collect flag from the sheet's collected id list on every group with a positive id;
     * when that list is null, the flags stay as loaded.
     */
    private void markCollected() {
        if (dataSupport.getSheetBean().collqid == null) {
            return;
        }

        for (QuestionBean qb : dataSupport.getSheetBean().qlist) {
            for (AnswerDataBean adb : qb.answerdata) {
                if (adb.id > 0) {
                    if (isCollectedQuestion(adb.id)) {
                        adb.iscollect = true;
                    } else {
                        adb.iscollect = false;
                    }
                }
            }
        }
    }

    /**
     * Explain mode: selects every option whose id is in the sheet's answer list, so the view shows
     * what was recorded.
     */
    private void selectSheetAnswers() {
        if (dataSupport.getSheetBean().answer == null) {
            return;
        }

        for (QuestionBean qb : dataSupport.getSheetBean().qlist) {
            for (AnswerDataBean adb : qb.answerdata) {
                if (adb.answer == null) {
                    continue;
                }

                for (AnswerBean ab : adb.answer) {
                    if (isSheetAnswer(ab.id)) {
                        ab.isSelect = true;
                    }
                }
            }
        }
    }

    /**
     * Answering mode: restores selections cached locally and records the num of the first group
     * with no restored selection as the jump target.
     */
    private void selectSavedAnswers() {
        boolean hasUndone = false;
        for (QuestionBean qb : dataSupport.getSheetBean().qlist) {
            for (AnswerDataBean adb : qb.answerdata) {
                boolean isAnswerExists = false;
                if (adb.answer != null) {
                    for (AnswerBean ab : adb.answer) {
                        if (isSavedAnswer(ab.id)) {
                            ab.isSelect = true;
                            isAnswerExists = true;
                        }
                    }
                }
                if (!isAnswerExists) {
                    if (!hasUndone) {
                        hasUndone = true;
                        // Uses the group's num, which sendJumpMessage later maps back to a pager
                        // position.
                        firstUnansweredIndex = adb.num;
                    }
                }
            }
        }
        if (!hasUndone) {
            firstUnansweredIndex = questionTotal;  //如果所有题全部做完的话，视为最后一页
        }
    }

    /**
     * Linear search of the sheet config for the entry whose typeid equals converge; null when
     * there is no config or no match.
     */
    private SheetConfigBean findSheetConfig(SheetInfoBean sheet, int converge) {
        if (sheet.conf == null) {
            return null;
        }
        for (SheetConfigBean scb : sheet.conf) {
            if (converge == scb.typeid) {
                return scb;
            }
        }
        return null;
    }

    @Override
    public void netError(int... errors) {
        // The message is skipped after detach, but the state and loading updates still run.
        if (!detached) {
            view2.showToast(view.getString2(R.string.net_error));
        }
        view2.showState(BaseCallBack.State.Error);
        view2.showLoading(false);
    }

    /**
     * Toggles the collect state of the current group: the guard checks the page and sub-index
     * against the list sizes, and any out-of-range case shows a "cannot collect" toast instead of
     * sending a request.
     */
    @Override
    public void onPlay() {
        int currentIndex = dataSupport.getCurrentSelectIndex();
        int currentSubIndex = dataSupport.getCurrentSelectSubIndex();
        int id = 0, sid = 0;
        if (dataSupport.getSheetBean() != null && dataSupport.getSheetBean().qlist != null &&
                dataSupport.getSheetBean().qlist.size() > 0 && currentIndex < dataSupport.getSheetBean().qlist.size()
                && dataSupport.getSheetBean().qlist.get(currentIndex).answerdata != null) {
            if (currentIndex < dataSupport.getSheetBean().qlist.size() &&
                    currentSubIndex < dataSupport.getSheetBean().qlist.get(currentIndex).answerdata.size()) {
                id = dataSupport.getSheetBean().qlist.get(currentIndex).answerdata.get(currentSubIndex).id;
                sid = dataSupport.getSheetBean().qlist.get(currentIndex).sid;
            } else {
                view2.showToast(view.getString2(R.string.cannot_collect_string));
                return;
            }
        } else {
            view2.showToast(view.getString2(R.string.cannot_collect_string));
            return;
        }

        // The current iscollect flag chooses between the de-collect and collect request; the reply
        // lands in setDeCollectResponse or setCollectResponse, which hide the loading view.
        if (dataSupport.getSheetBean().qlist.get(currentIndex).answerdata.get(currentSubIndex).iscollect) {
            dataSupport.decollectSheet(id, sid);
        } else {
            dataSupport.collectSheet(id, sid, dataSupport.getSheetBean().sheet.id);
        }
        view2.showLoading(true);
    }

    /**
     * 显示答题卡
     */
    @Override
    public void onResume() {
        // Rebuilds the card items from the current selections before showing them, so the card
        // reflects answers made since the last time.
        buildAnswerCard();
        view2.showAnswerCard(dataSupport.getAnswerCardNumBeans(), showExplain);
    }

    /**
     * 显示收藏按钮
     */
    @Override
    public void onPrevious() {
        view2.showTimeOverDialog();
    }

    /**
     * Requests deletion of the current group from the wrong-answer list; the reply lands in
     * setDeleteWrongResponse.
     */
    @Override
    public void onNext() {
        int currentIndex = dataSupport.getCurrentSelectIndex();
        int currentSubIndex = dataSupport.getCurrentSelectSubIndex();
        if (dataSupport.getSheetBean() != null && dataSupport.getSheetBean().qlist != null
                && currentIndex < dataSupport.getSheetBean().qlist.size()
                && dataSupport.getSheetBean().qlist.get(currentIndex).answerdata != null) {
            int id = dataSupport.getSheetBean().qlist.get(currentIndex).answerdata.get(currentSubIndex).id;
            // Uses the sid field from the intent, not the page's own sid as onPlay does.
            dataSupport.deleteWrongSheet(id, sid);
            view2.showLoading(true);
        } else {
            view2.showToast(view.getString2(R.string.cannot_delete_string));
        }
    }

    /**
     * The mode popup is offered only while answering in COMMON mode.
     */
    @Override
    public void onMoreClick() {
        if (!showExplain && comeType.equals(ComeType.COMMON)) {
            view2.showModelPopup();
        }
    }

    /**
     * 传入的是int,代表下标，这个回调的作用是某一页滑动到了。
     * 需要在这里刷新收藏按钮
     */
    @Override
    public void onPageSelected(int position) {
        // In answering mode the last index is the commit page: it hides the bottom menu and shows
        // the answer-card title instead of the sheet title.
        if (!showExplain) {
            if (position == dataSupport.getSheetBean().qlist.size() - 1) {
                view2.hideBottomMenu();
                view2.setTitleBarText(view.getString2(R.string.answercard_string));
            } else {
                view2.showBottomMenu();
                String title = dataSupport.getSheetBean().sheet.title;
                if (!TextUtils.isEmpty(title)) {
                    if (title.length() > 10) {
                        title = title.substring(0, 10) + "...";
                    }
                }
                view2.setTitleBarText(title);
            }
        }

        // The index is stored before the labels are posted, and later collect, delete and
        // correction actions read it.
        dataSupport.setCurrentSelectIndex(position);
        updateCollectIcon(position);
        updateIndexLabel(position);

        // Posts code 1012 with the new position.
        Message message = Message.obtain();
        message.what = 1012;
        Bundle b = new Bundle();
        b.putInt("index", position);
        message.setData(b);
        EventBusManager.getInstance().post(message);
    }

    /**
     * Posts 1006 if the page's first answer group is collected and 1007 otherwise. Pages without
     * answer data always get 1007. onEvent maps these to setCollectState.
     */
    void updateCollectIcon(int position) {
        if (dataSupport.getSheetBean().qlist == null || dataSupport.getSheetBean().qlist.size() == 0) {
            return;
        }
        QuestionBean qb = dataSupport.getSheetBean().qlist.get(position);
        Message message = Message.obtain();
        if (qb.answerdata != null && qb.answerdata.size() > 0) {
            if (qb.answerdata.get(0) != null) {
                if (qb.answerdata.get(0).iscollect) {
                    message.what = 1006;
                } else {
                    message.what = 1007;
                }
            } else {
                message.what = 1007;
            }
        } else {
            message.what = 1007;
        }
        EventBusManager.getInstance().post(message);
    }

    /**
     * Posts code 1010 with the num of the page's first group, or 0 for a page without groups;
     * onEvent shows "3/20" for num 3 of 20 and clears the label for 0.
     */
    void updateIndexLabel(int position) {
        if (dataSupport.getSheetBean().qlist == null || dataSupport.getSheetBean().qlist.size() == 0) {
            return;
        }
        QuestionBean qb = dataSupport.getSheetBean().qlist.get(position);
        Message message = Message.obtain();
        message.what = 1010;
        Bundle b = new Bundle();
        if (qb.answerdata != null && qb.answerdata.size() > 0) {
            if (qb.answerdata.get(0) != null) {
                b.putInt("index", qb.answerdata.get(0).num);
            } else {
                b.putInt("index", 0);
            }
        } else {
            b.putInt("index", 0);
        }
        message.setData(b);
        EventBusManager.getInstance().post(message);
    }

    /**
     * Like updateIndexLabel, but a page with several groups reports the group at subIndex, which
     * must be within the list; refreshCurrentLabels clamps it first.
     */
    void updateSubIndexLabel(int position, int subIndex) {
        if (dataSupport.getSheetBean().qlist == null || dataSupport.getSheetBean().qlist.size() == 0) {
            return;
        }
        QuestionBean qb = dataSupport.getSheetBean().qlist.get(position);
        Message message = Message.obtain();
        message.what = 1010;
        Bundle b = new Bundle();
        if (qb.answerdata != null && qb.answerdata.size() > 0) {
            if (qb.answerdata.get(0) != null && qb.answerdata.size() == 1) {
                b.putInt("index", qb.answerdata.get(0).num);
            } else if (qb.answerdata.get(0) != null && qb.answerdata.size() > 1) {
                b.putInt("index", qb.answerdata.get(subIndex).num);
            } else {
                b.putInt("index", 0);
            }
        } else {
            b.putInt("index", 0);
        }
        message.setData(b);
        EventBusManager.getInstance().post(message);
    }

    /**
     * When every counted group has a selection the exam is submitted at once; otherwise the dialog
     * shows total and answered counts, e.g. 20 and 17.
     */
    @Override
    public void onPageReset() {
        int[] counts = countQuestions();
        if (counts[0] == counts[1]) {
            submitExam();
        } else {
            view2.showSubmitDialog(counts[0], counts[1]);
        }
    }

    /**
     * Sends the sheet id, sid, elapsed time and the answer string built by getAnswerResult; the
     * reply lands in setCommitResponse.
     */
    public void submitExam() {
        int id = dataSupport.getSheetBean().sheet.id;
        int sid = dataSupport.getSheetBean().sheet.sid;
        long time = dataSupport.getTimerCount();
        // A countdown timer holds time left, so elapsed time is timers * 60 minus it, e.g. 3600 -
        // 600 = 3000.
        if (dataSupport.getSheetBean().sheet.countdown == 1) {
            time = dataSupport.getSheetBean().sheet.timers * 60 - time;
        }
        String results = getAnswerResult();
        // The timer value is stored locally before the request, so it survives even if the commit
        // fails.
        saveExamTime();
        dataSupport.commitResult(id, sid, time, results, 0);
    }

    /**
     * Answer-card taps carry a question num, which sendJumpMessage converts to a pager position
     * before the card closes.
     */
    @Override
    public void onPageSelected2(int index) {
        sendJumpMessage(index);
        view2.dismissAnswerCard();
    }

    /**
     * Opens the correction dialog; onCancel and onConfirm close or submit it.
     */
    @Override
    public void onStop() {
        view2.showWrongDialog();
    }

    @Override
    public void onCancel() {
        view2.dismissWrongDialog();
    }

    @Override
    public void onConfirm() {
        // An empty correction text stops the request.
        if (TextUtils.isEmpty(view2.getWrongText())) {
            view2.showToast("请输入纠错内容");
            return;
        }

        // The correction is tied to the current group's id; the reply lands in
        // setCommitWrongResponse.
        int currentIndex = dataSupport.getCurrentSelectIndex();
        int currentSubIndex = dataSupport.getCurrentSelectSubIndex();
        int id = 0;
        if (dataSupport.getSheetBean() != null && dataSupport.getSheetBean().qlist != null &&
                dataSupport.getSheetBean().qlist.size() > 0 &&
                dataSupport.getSheetBean().qlist.get(currentIndex).answerdata != null) {
            id = dataSupport.getSheetBean().qlist.get(currentIndex).answerdata.get(currentSubIndex).id;
        } else {
            view2.showToast("纠错只针对试题");
            return;
        }

        dataSupport.commitWrongInfo(id, view2.getWrongText());
    }

    /**
     * Receives bus messages, including ones this controller posts itself, as long as it stays
     * registered between attach and detach.
     */
    @Subscribe
    public void onEvent(Message message) {
        switch (message.what) {
            case 1004:
                // 1004 carries a question num that still has to be mapped to a page.
                int index = message.getData().getInt("index");
                sendJumpMessage(index);
                break;
            case 1005:
                // 1005 carries the 1-based position from sendJumpMessage, so one is subtracted for
                // the pager.
                index = message.getData().getInt("index");
                view2.setCurrentPage(index - 1);
                break;
            case 1006:
                view2.setCollectState(true);
                break;
            case 1007:
                view2.setCollectState(false);
                break;
            case 1009:
                view2.closePage();
                break;
            case 1010:
                // questionTotal is read when the message arrives, so renumbering before posting
                // keeps the label consistent.
                index = message.getData().getInt("index", 0);
                if (index == 0) {
                    view2.setFunctionText("");
                } else {
                    view2.setFunctionText(index + "/" + questionTotal);
                }
                break;
            case 12:
                // The next page is shown after a 100 ms delay on a Handler tied to the calling
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view2.nextPage();
                    }
                }, 100);
                break;
        }
    }

    /**
     * Finds the page holding the group whose num equals index and posts code 1005 with its 1-based
     * page position and 1-based position inside the page. With pages [header, groups 1 and 2,
     * group 3], num 3 gives index 3 and subindex 1. If nothing matches, the loop runs to the end
     * and the last page is posted.
     */
    private void sendJumpMessage(int index) {
        int subIndex = 0;
        int questionIndex = 0;
        boolean break2 = false;
        for (QuestionBean qb : dataSupport.getSheetBean().qlist) {
            questionIndex++;
            if (qb.answerdata == null) {
                subIndex = 0;
                continue;
            }
            subIndex = 0;
            for (AnswerDataBean adb : qb.answerdata) {
                subIndex++;
                if (adb.num == index) {
                    break2 = true;
                    break;
                }
            }
            if (break2) {
                break;
            }
        }
        Message message = Message.obtain();
        message.what = 1005;
        Bundle b = new Bundle();
        b.putInt("index", questionIndex);
        b.putInt("subindex", subIndex);
        message.setData(b);
        EventBusManager.getInstance().post(message);
    }

    /**
     * Clears the shared result map, groups the ids of selected options by their qid, and joins
     * them; qid 5 with options 7 and 9 gives "5_7|9", and entries are joined by commas with no
     * trailing comma.
     */
    private String buildResultString() {
        dataSupport.getResultMap().clear();
        for (QuestionBean qb : dataSupport.getSheetBean().qlist) {
            if (qb.answerdata == null) {
                continue;
            }
            for (AnswerDataBean adb : qb.answerdata) {
                if (adb.answer == null) {
                    continue;
                }
                for (AnswerBean ab : adb.answer) {
                    if (ab.isSelect) {
                        if (dataSupport.getResultMap().get(ab.qid) != null) {
                            dataSupport.getResultMap().get(ab.qid).add(ab.id);
                        } else {
                            ArrayList<Integer> list = new ArrayList<Integer>();
                            list.add(ab.id);
                            dataSupport.getResultMap().put(ab.qid, list);
                        }
                    }
                }
            }
        }
        String results = "";

        // Each list holds at least one id, because a key is only added along with its first id, so
        // cutting the last "|" is always safe.
        for (Map.Entry<Integer, ArrayList<Integer>> entry : dataSupport.getResultMap().entrySet()) {
            String answers = "";
            for (int i : entry.getValue()) {
                answers += i + "|";
            }
            answers = answers.substring(0, answers.length() - 1);
            results += entry.getKey() + "_" + answers + ",";
        }

        if (results.length() == 0) {
            return results;
        }
        return results.substring(0, results.length() - 1);
    }

    /**
     * Each selected option adds its own entry, so a group with two selected options appears twice;
     * an empty string means nothing was selected.
     */
    public String getAnswerResult() {
        //格式: 题目id_答案id|答案标题_题型id，多个之间以逗号分隔
        String results = "";
        for (QuestionBean qb : dataSupport.getSheetBean().qlist) {
            if (qb.answerdata == null) {
                continue;
            }
            for (AnswerDataBean adb : qb.answerdata) {
                if (adb.answer == null) {
                    continue;
                }
                for (AnswerBean ab : adb.answer) {
                    if (ab.isSelect) {
                        // For group 12, option 34 titled "A" and type 2 this adds "12_34|A_2,";
                        // the final comma is cut after the loop.
                        results += adb.id + "_" + ab.id + "|" + ab.title + "_" + adb.typeid + ",";
                    }
                }
            }
        }

        if (TextUtils.isEmpty(results)) {
            return results;
        }

        return results.substring(0, results.length() - 1);
    }

    /**
     * Pausing is ignored in explain mode; otherwise the timer stops, the dialog shows total and
     * answered counts, and a pause request with type 1 is sent.
     */
    @Override
    public void onPause() {
        if (showExplain) {
            return;
        }
        view2.stopTimer();
        paused = true;
        int[] counts = countQuestions();
        view2.showPauseDialog(counts[0], counts[1]);

        dataSupport.pauseAndResume(sheetId, 1);
    }

    /**
     * 返回{题目总数, 已作答题数}
     */
    int[] countQuestions() {
        // Only question pages (split 0 or 1) are counted, so header and commit pages never change
        // the totals.
        int[] result = new int[2];
        result[0] = result[1] = 0;

        for (QuestionBean qb : dataSupport.getSheetBean().qlist) {
            if (qb.split == 0 || qb.split == 1) {
                if (qb.answerdata == null) {
                    continue;
                }
                for (AnswerDataBean adb : qb.answerdata) {
                    // A group with a null option list is counted in the total before the null
                    // check, so it always counts as unanswered.
                    result[0]++;
                    boolean hasFinished = false;
                    if (adb.answer == null) {
                        continue;
                    }
                    for (AnswerBean ab : adb.answer) {
                        if (ab.isSelect) {
                            hasFinished = true;
                        }
                    }
                    if (hasFinished) {
                        result[1]++;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Fills the shared card list in page order: header pages become title items (type 1), and each
     * group on a question page becomes a numbered item. A page with null answerdata gets one
     * uncomplete item without a number.
     */
    private void buildAnswerCard() {
        dataSupport.getAnswerCardNumBeans().clear();
        for (QuestionBean qb : dataSupport.getSheetBean().qlist) {
            if (qb.split == 0 || qb.split == 1) {
                if (qb.answerdata == null) {
                    AnswerCardNumBean cardBean = new AnswerCardNumBean();
                    cardBean.type = 0;
                    cardBean.content = AnswerCardAdapter.CARDITEMTYPE.UNCOMPLETE;
                    dataSupport.getAnswerCardNumBeans().add(cardBean);
                    continue;
                }
                for (AnswerDataBean adb : qb.answerdata) {
                    boolean hasSelect = false;
                    boolean isRight = false;
                    if (adb.answer != null) {
                        for (AnswerBean ab : adb.answer) {
                            if (ab.isSelect) {
                                hasSelect = true;
                            }
                        }

                        if (hasSelect && isAllAnswersCorrect(adb.answer)) {
                            isRight = true;
                        }
                    }
                    AnswerCardNumBean cardBean = new AnswerCardNumBean();
                    cardBean.type = 0;
                    cardBean.title = "";
                    cardBean.index = adb.num;

                    // Explain mode marks items right, wrong or uncomplete; answering mode only
                    // marks them complete or uncomplete.
                    if (dataSupport.isShowExplain()) {
                        if (hasSelect) {
                            if (isRight) {
                                cardBean.content = AnswerCardAdapter.CARDITEMTYPE.RIGHT;
                            } else {
                                cardBean.content = AnswerCardAdapter.CARDITEMTYPE.WRONG;
                            }
                        } else {
                            cardBean.content = AnswerCardAdapter.CARDITEMTYPE.UNCOMPLETE;
                        }
                    } else {
                        if (hasSelect) {
                            cardBean.content = AnswerCardAdapter.CARDITEMTYPE.COMPLETE;
                        } else {
                            cardBean.content = AnswerCardAdapter.CARDITEMTYPE.UNCOMPLETE;
                        }
                    }

                    dataSupport.getAnswerCardNumBeans().add(cardBean);
                }
            } else if (qb.split == 3){
                AnswerCardNumBean cardBean = new AnswerCardNumBean();
                cardBean.type = 1;
                cardBean.title = qb.typename;
                dataSupport.getAnswerCardNumBeans().add(cardBean);
            }
        }
    }

    /**
     * True when any option is selected; false for a null or empty list.
     */
    public boolean hasSelectedAnswer(ArrayList<AnswerBean> abs) {
        if (abs == null) {
            return false;
        }
        for (AnswerBean ab : abs) {
            if (ab.isSelect) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the selected options are exactly those with state 1; with A and B at state 1
     * and C not, selecting A alone fails and A with B passes. An empty list passes, so callers
     * also check hasSelectedAnswer.
     */
    public boolean isAllAnswersCorrect(ArrayList<AnswerBean> abs) {
        for (AnswerBean ab : abs) {
            if (ab.state == 1) {
                if (!ab.isSelect) {
                    return false;
                }
            } else {
                if (ab.isSelect) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Linear search through the sheet's recorded answer ids; false when there is no list.
     */
    private boolean isSheetAnswer(int id) {
        if (dataSupport.getSheetBean().answer == null) {
            return false;
        }
        for (Integer answerId : dataSupport.getSheetBean().answer) {
            if (id == answerId.intValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search through the collected ids; the Integer is compared by value with the boxed id.
     */
    private boolean isCollectedQuestion(int id) {
        if (dataSupport.getSheetBean().collqid == null) {
            return false;
        }
        for (Integer collectedId : dataSupport.getSheetBean().collqid) {
            if (collectedId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches on kid, which saveAnswers set to the option id when caching.
     */
    private boolean isSavedAnswer(int id) {
        if (savedAnswers != null) {
            for (AnswerBean ab : savedAnswers) {
                if (ab.kid == id) {
                    return true;
                }
            }
        }
        return false;
    }

    public ComeType getComeType() {
        return comeType;
    }

    public boolean isShowExplain() {
        return showExplain;
    }

    /**
     * 0 until the sheet has loaded, so the pager can ask before data arrives.
     */
    public int getPageCount() {
        if (dataSupport.getSheetBean() != null && dataSupport.getSheetBean().qlist != null) {
            return dataSupport.getSheetBean().qlist.size();
        }

        return 0;
    }

    /**
     * Without extras every field keeps its default. With extras present, absent keys fall back to
     * the defaults given here.
     */
    @Override
    public void parseIntent(Intent intent) {
        if (intent.getExtras() != null) {
            if (intent.getExtras().get(pageTypeKey) != null) {
                // The mode is stored in the extras as a ComeType value and cast back here.
                comeType = (ComeType) (intent.getExtras().get(pageTypeKey));
            }
            showExplain = intent.getExtras().getBoolean(explainKey, false);
            createSheet = intent.getExtras().getBoolean(createSheetKey, false);
            sheetId = intent.getIntExtra(sheetIdKey, 0);
            wrongExplain = intent.getBooleanExtra(wrongExplainKey, false);
            splitEnabled = intent.getBooleanExtra(sheetSplitKey, true);
            jumpIndex = intent.getIntExtra(jumpIndexKey, -1);
            bid = intent.getIntExtra("bid", 0); //从起始方法获取传递过来的参数
            cid = intent.getIntExtra("cid", 0);
            nid = intent.getIntExtra("nid", 0);
            requestType = intent.getIntExtra("type", 0);
            stype = intent.getIntExtra("stype", 0);
            qtype = intent.getIntExtra("qtype", 0);
            sid = intent.getIntExtra("sid", 0);
            title = intent.getStringExtra(pageTitleKey);
            // Same 10-character cut as the sheet title, e.g. 14 characters become 10 plus "...".
            if (!TextUtils.isEmpty(title)) {
                if (title.length() > 10) {
                    title = title.substring(0, 10) + "...";
                }
            }
            redo = intent.getBooleanExtra("redo", false);
        }
    }

    /**
     * Passes explain mode to the data support, which buildAnswerCard and hideMenuIfNeeded read
     * back, and sets menu, title and loading text for the entry mode.
     */
    void initMenu() {
        dataSupport.setIsShowExplain(showExplain);

        switch (comeType) {
            case COLLECT:
                view2.setMenuType(ExamBottomMenuNormalView.MenuType.COLLECT);
                view2.setTitleBarText(view.getString2(R.string.collect_folder_string));
                view2.setLoadingText("正在取消收藏");
                break;
            case COMMON:
                view2.setMenuType(ExamBottomMenuNormalView.MenuType.NORMAL);

                // A title from the intent wins; without one, only explain mode sets a title, and
                // otherwise handleSheetData sets the sheet title later.
                if (TextUtils.isEmpty(title)) {
                    if (showExplain) {
                        view2.setTitleBarText(view.getString2(R.string.answer_explain_string));
                    }
                } else {
                    view2.setTitleBarText(title);
                }
                break;
            case WRONG:
                view2.setMenuType(ExamBottomMenuNormalView.MenuType.WRONG_BOOK);
                view2.setTitleBarText(view.getString2(R.string.wrong_book_string));
                view2.setLoadingText("正在删除");
                break;
        }


    }

    /**
     * Stops the timer unless the pause dialog already stopped it.
     */
    @Override
    public void hideLoadingIfRunning() {
        if (!paused) {
            view2.stopTimer();
        }
    }

    @Override
    public void hideLoadingView() {
        view2.stopTimer();
    }

    /**
     * Restarts the timer on every call after the first, unless paused or in explain mode.
     */
    @Override
    public void hideMenuIfNeeded() {
        // 第一次调用时不隐藏菜单
        if (!paused && !dataSupport.isShowExplain() && !firstShow) {
            view2.startTimer();
        }
        firstShow = false;
    }

    /**
     * Keeps the latest timer value in the data support, where submitExam reads it.
     */
    @Override
    public void onTimeChanged(long timerCount) {
        dataSupport.setTimerCount(timerCount);
    }

    /**
     * Undoes onPause: restarts the timer, closes the dialog, clears the paused flag and sends a
     * pause request with type 2.
     */
    @Override
    public void resumeExam() {
        view2.startTimer();
        view2.dismissPauseDialog();
        paused = false;

        dataSupport.pauseAndResume(sheetId, 2);
    }

    /**
     * Before any data arrives the page just goes back. In explain mode it closes; when answering
     * with nothing selected it saves the time, sends a type-1 pause request and leaves; otherwise
     * it asks through the exit dialog.
     */
    @Override
    public void onBackClick() {
        if (dataSupport.getSheetBean() == null) { //还没有数据返回
            view2.goBack();
            return;
        }

        if (showExplain) {
            view2.closePage();
        } else {
            if (dataSupport.getSheetBean() == null || countQuestions()[1] <= 0) {
                saveExamTime();
                dataSupport.pauseAndResume(sheetId, 1);
                view2.goBack();
            } else {
                view2.showExitDialog();
            }
        }
    }

    /**
     * Caches the selected answers locally, sends a type-1 pause request and leaves, so
     * selectSavedAnswers can restore the session next time.
     */
    @Override
    public void saveAndExit() {
        saveAnswers();
        // The timer value is stored as the exam time; initTimer reads it back as the saved time.
        DBManager.setExamTime(String.valueOf(sheetId), view2.getLeftTime());
        dataSupport.pauseAndResume(sheetId, 1);
        view2.goBack();
    }

    /**
     * Keyed by sheetId, which initTimer reads back on the next load.
     */
    @Override
    public void saveExamTime() {
        DBManager.setExamTime(String.valueOf(sheetId), view2.getLeftTime());
    }

    /**
     * Hides the top layout and turns the keep-screen-on setting on.
     */
    @Override
    public void restart() {
        view2.hideTopLayout();
        SettingsManager.getInstance(XApplication.getInstance()).setScreenOn(true);
    }

    /**
     * Explain mode never caches, because its selections are the recorded answers, not the user's.
     */
    private void saveAnswers() {
        if (showExplain) {
            return;
        }

        // Old rows are deleted first, so the cache holds only the current selections, with no
        // duplicates.
        DBManager.deleteAnswerList(String.valueOf(sheetId));
        ArrayList<AnswerBean> abs = new ArrayList<AnswerBean>();

        for (QuestionBean qb : dataSupport.getSheetBean().qlist) {
            if (qb.answerdata == null) {
                continue;
            }

            for (AnswerDataBean adb : qb.answerdata) {
                if (adb.answer == null) {
                    continue;
                }
                for (AnswerBean ab : adb.answer) {
                    if (ab.isSelect) {
                        // Tags each option with the sheet and copies its id into kid, the field
                        // isSavedAnswer matches.
                        ab.sheetid = sheetId;
                        ab.kid = ab.id;
                        abs.add(ab);
                    }
                }
            }
        }

        // Stores all selected options through LitePal in one batch call.
        DataSupport.saveAll(abs);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
