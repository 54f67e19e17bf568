/*
 * Shows an exam's result as a six-column grid built from answer-card numbers and report data,
 * above three buttons that show all explanations, only the wrong ones, or redo the exam. initData
 * creates an ExamReportController, lets it read the launch intent, hands it a navigator and then
 * attaches this screen as its callback. From then on the controller drives the screen through
 * showState, showReport, showMessage, showError, showLoading and hideLoading. The grid adapter
 * exists only after showReport has run, so hideLoading, which recolours the screen for day or
 * night mode, refreshes the list only when it is present.
 */
package com.tortavex.xue.view.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.ExamReportBean;
import com.tortavex.xue.presenter.controller.ExamReportController;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ExamResultCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.ExamReportAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.ExamCorePointView;
import com.tortavex.xue.view.listener.OnItemClick;

import java.util.ArrayList;

/**
 * 说明-考试交卷界面
 */

public class ExamReportActivity extends BaseActivity2 implements View.OnClickListener,ExamResultCallBack {

    private FrameLayout indexContainer;
    private LinearLayout wrongButton;
    private LinearLayout redoButton;
    private LinearLayout allButton;
    private CStatusView statusView;
    private RecyclerView reportList;
    private TextView redoText;
    private CTitleBar titleBar;

    /**
     * Created in initData. Every button click goes to it, and showReport also casts it to the
     * adapter's two listener types.
     */
    private ExamReportController controller;

    private ExamReportAdapter adapter;
    /**
     * Built in initViews before any data exists, so that showReport can attach a span lookup to it
     * later.
     */
    private GridLayoutManager layoutManager;

    @Override
    public void initViews() {
        indexContainer = (FrameLayout) findView(R.id.fl_exam_report_index);
        wrongButton = (LinearLayout) findView(R.id.ll_exam_report_wrong);
        redoButton = (LinearLayout) findView(R.id.ll_exam_report_redo);
        allButton = (LinearLayout) findView(R.id.ll_exam_report_all);
        statusView = (CStatusView) findView(R.id.status_view);
        reportList = (RecyclerView) findView(R.id.rv_exam_report_list);
        redoText = (TextView) findView(R.id.tv_exam_report_redo);
        titleBar = (CTitleBar) findView(R.id.titlebar);

        // Six spans per row. Number cells take one span each, so six of them share a row, while
        // content rows take all six.
        layoutManager = new GridLayoutManager(this,6);
    }

    @Override
    public void bindListeners() {
        // Back arrow only, with no function button; back behaves like the system back key.
        titleBar.setupTitle(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void onFunctionClick() {

            }
        });
        allButton.setOnClickListener(this);
        wrongButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_examreport;
    }

    @Override
    public void initData() {
        // The controller reads the launch intent before it receives the navigator and this
        // callback.
        controller = new ExamReportController();
        controller.handleIntent(getIntent());
        controller.setView(new ActivityNavigator(this));
        controller.attachView(this);
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Maps the controller's state onto the status overlay. Success hides it; a state with no
        // case here leaves it unchanged.
        switch (state){
            case Success:{
                statusView.setStatus(CStatusView.STATUS.INVISIBLE);
                break;
            }
            case Error:{
                statusView.setStatus(CStatusView.STATUS.ERROR);
                break;
            }
            case NoData:{
                statusView.setStatus(CStatusView.STATUS.NOTHING);
                break;
            }
            case Lodding:{
                statusView.setStatus(CStatusView.STATUS.LOADING);
                break;
            }
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showReport(ArrayList<AnswerCardNumBean> datas, ExamReportBean examReportBean, int examType) {
        // A new adapter is built on every call and replaces the previous one.
        adapter = new ExamReportAdapter(datas,examReportBean,examType);
        // Worked case: getSpanCount() is 6, so a position the adapter marks as content fills a
        // whole row, and any other position takes one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isContentPosition(position) ?layoutManager.getSpanCount() : 1 ;
            }
        });
        reportList.setLayoutManager(layoutManager);
        reportList.setAdapter(adapter);
        // The controller is cast to both listener interfaces, so if it does not implement them
        // this line throws ClassCastException.
        adapter.setOnItemClick((OnItemClick)controller);
        adapter.setOnExamCorePointClick((ExamCorePointView.OnExamCorePointClick)controller);
        // examReportBean must be non-null here; the adapter constructor above has already received
        // it.
        adapter.setAdsUrl(examReportBean.adsurl);
    }

    /**
     * The controller uses this callback to close the screen.
     */
    @Override
    public void showLoading() {
        finish();
    }

    /**
     * Error text is written into the redo button's label, not shown as a toast.
     */
    @Override
    public void showError(String error) {
        redoText.setText(error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_exam_report_all:{
                controller.onAllExplain();
                break;
            }
            case R.id.ll_exam_report_wrong:{
                controller.onWrongExplain();
                break;
            }
            // This is the last case, so leaving out the break changes nothing.
            case R.id.ll_exam_report_redo:{
                controller.onRedo();
            }
        }
    }

    /**
     * Restyles the title bar, status view and bottom menu for the current theme: dark backgrounds
     * with light text at night, light greys by day.
     */
    @Override
    public void hideLoading() {
        titleBar.changeTheme();
        statusView.changeTheme();

        if(ThemeManager.getInstance().isNightMode()) {
            setTheme(R.style.Theme_setting_night);

            findView(R.id.container).setBackgroundResource(R.color.black_191a1e);
            reportList.setBackgroundResource(R.color.black_1d1f23);
            findViewById(R.id.v_exam_report_list).setBackgroundResource(R.color.white_1Affffff);
            findViewById(R.id.ll_exam_report_menu).setBackgroundResource(R.color.black_191a1e);
            ((TextView) findView(R.id.tv_exam_report_wrong)).setTextColor(ContextCompat.getColor(this,R.color.white_b2ffffff));
            ((TextView) findView(R.id.tv_exam_report_all)).setTextColor(ContextCompat.getColor(this,R.color.white_b2ffffff));
            ((TextView) findView(R.id.tv_exam_report_redo)).setTextColor(ContextCompat.getColor(this,R.color.white_b2ffffff));
            findViewById(R.id.v_exam_report_wrong).setBackgroundResource(R.color.white_1Affffff);
            findViewById(R.id.v_exam_report_all).setBackgroundResource(R.color.white_1Affffff);
        } else {
            setTheme(R.style.Theme_setting_day);

            findView(R.id.container).setBackgroundResource(R.color.gray_f2f2f2);
            reportList.setBackgroundResource(R.color.white_ffffff);
            findViewById(R.id.v_exam_report_list).setBackgroundResource(R.color.gray_e5e5e5);
            findViewById(R.id.ll_exam_report_menu).setBackgroundResource(R.color.gray_f7f7f7);
            ((TextView) findView(R.id.tv_exam_report_wrong)).setTextColor(ContextCompat.getColor(this,R.color.gray_999999));
            ((TextView) findView(R.id.tv_exam_report_all)).setTextColor(ContextCompat.getColor(this,R.color.gray_999999));
            ((TextView) findView(R.id.tv_exam_report_redo)).setTextColor(ContextCompat.getColor(this,R.color.gray_999999));
            findViewById(R.id.v_exam_report_wrong).setBackgroundResource(R.color.gray_e5e5e5);
            findViewById(R.id.v_exam_report_all).setBackgroundResource(R.color.gray_e5e5e5);
        }
        // The adapter is null until showReport has run. Once it exists, rebinding every row lets
        // the rows pick up the new colours.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getTitleText() {
        return "";
    }
}
