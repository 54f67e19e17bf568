/*
 * Lets the user edit profile fields (subject, year, school, major), each row being a value
 * TextView plus an "add" TextView that forwards clicks to ModifySubjectPresenterImpl. The
 * presenter answers through the callback methods, which write into these views by their own
 * naming: showTitle fills the year, showProvince the subject, showCity the school and showSchool
 * the major. showLoading opens the year dialog. showSchools and hideLoading drive the school
 * popup.
 */
package com.tortavex.xue.view.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SchoolItemBean;
import com.tortavex.xue.presenter.controller.ModifySubjectPresenterImpl;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SchoolSelectCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.SelectSchoolPopupWindow;
import com.tortavex.xue.view.dialog.SelectYearDialog;
import com.tortavex.xue.view.listener.OnCompleteListener;

import java.util.ArrayList;
import java.util.Calendar;

public class ModifySubjectActivity extends BaseActivity2 implements View.OnClickListener, SchoolSelectCallBack {

    private CTitleBar titleBar = null;
    private TextView subjectView = null;
    private TextView yearView = null;
    private TextView schoolView = null;
    private TextView majorView = null;
    private TextView subjectAddView = null;
    private TextView yearAddView = null;
    private TextView schoolAddView = null;
    private TextView majorAddView = null;

    private CStatusView statusView = null;
    private ModifySubjectPresenterImpl presenter = null;
    private Dialog dateDialog = null;
    /**
     * Built lazily on the first showSchools call and kept for the activity's life.
     */
    private SelectSchoolPopupWindow schoolPopup = null;

    @Override
    public void initViews() {
        titleBar = (CTitleBar) findView(R.id.titlebar);
        schoolView = (TextView) findView(R.id.tv_modifyinfo_school);
        schoolAddView = (TextView) findView(R.id.tv_modifyinfo_school_add);
        yearView = (TextView) findView(R.id.tv_modifyinfo_year);
        yearAddView = (TextView) findView(R.id.tv_modifyinfo_year_add);
        subjectView = (TextView) findView(R.id.tv_modifyinfo_subject);
        subjectAddView = (TextView) findView(R.id.tv_modifyinfo_subject_add);
        majorView = (TextView) findView(R.id.tv_modifyinfo_zhuanye);
        majorAddView = (TextView) findView(R.id.tv_modifyinfo_zhuanye_add);
        statusView = (CStatusView) findView(R.id.status_view);
        // Built once here; its listener dismisses this same field, which is assigned before any
        // year can be picked.
        dateDialog = createYearDialog();
    }

    @Override
    public void bindListeners() {
        //标题栏监听
        titleBar.setup(true, "修改资料", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarCallback() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
        subjectAddView.setOnClickListener(this);
        yearAddView.setOnClickListener(this);
        schoolAddView.setOnClickListener(this);
        //状态栏监听
        statusView.setOnclickCallBack(new OnCompleteListener() {
            @Override
            public void onComplete() {
                // Tapping the status view asks the presenter to load again.
                presenter.reloadData();
            }
        });
        majorAddView.setOnClickListener(this);


    }


    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy so the presenter stops calling back into a destroyed
        // view.
        presenter.detachView(this);
        super.onDestroy();
    }

    @Override
    public void initPresenter() {
        presenter = new ModifySubjectPresenterImpl();
        presenter.attachView(this);
        presenter.setView(new ActivityNavigator(this));
    }

    public Dialog createYearDialog() {
        // Index 0 holds a resource string and indexes 1 to 5 hold years from last year to three
        // years ahead. With the current year Y, i=1 gives Y-1 and i=5 gives Y+3.
        final String[] years = new String[6];
        years[0] = getString(R.string.date_string);
        for (int i = 1; i < years.length; i++) {
            years[i] = "" + (Calendar.getInstance().get(Calendar.YEAR) + i - 2);
        }

        SelectYearDialog dialog = new SelectYearDialog(this, R.style.CommonDialog, years, new SelectYearDialog.OnYearSelectedListener() {
            @Override
            public void onYearSelected(int which) {
                // The string at the chosen index, including the index 0 text, is passed to the
                // presenter unparsed.
                presenter.modifyYear(years[which]);
                dateDialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Any other state value leaves the status view as it is.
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

    @Override
    public void showMessage(String message) {
        // Null or empty messages are dropped instead of showing an empty toast.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTitle(String title) {
        yearView.setText(title);
    }

    @Override
    public void showProvince(String province) {
        subjectView.setText(province);
    }

    @Override
    public void showCity(String city) {
        schoolView.setText(city);
    }

    @Override
    public void showSchools(ArrayList<SchoolItemBean> schools) {
        // Created with the first list only; later calls reuse it without passing the new list,
        // then show it and call refresh.
        if (schoolPopup == null) {
            schoolPopup = new SelectSchoolPopupWindow(this, schools, presenter);
        }
        // Anchored at the bottom centre of the R.id.container view with no offset.
        schoolPopup.showAtLocation(findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        schoolPopup.refresh();
    }

    @Override
    public void showLoading() {
        if (dateDialog != null) {
            dateDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing until showSchools has built the popup.
        if (schoolPopup != null) {
            schoolPopup.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_modifyinfo_subject_add:
                presenter.openSubjectPicker();
                break;
            case R.id.tv_modifyinfo_year_add:
                // The year row's click goes to presenter.hideLoading; the year dialog itself opens
                // only through showLoading.
                presenter.hideLoading();
                break;
            case R.id.tv_modifyinfo_school_add:
                presenter.loadSelectedSchools();
                break;
            case R.id.tv_modifyinfo_zhuanye_add:
                presenter.openMajorSelect();
                break;
        }
    }

    @Override
    public void showSchool(String content) {
        majorView.setText(content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modifysubject;
    }

    @Override
    public String getPageName() {
        return "修改科目页面";
    }
}
