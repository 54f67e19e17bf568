/*
 * A profile completion form: the user picks an undergraduate school, a major, target schools, a
 * year and a subject. Each tap is forwarded to PerfectInfoPresenter, which makes the choice and
 * pushes values back through SchoolListCallBack. The callbacks map onto widgets this way:
 * showMessage, showProvince, showTitle and showSchool fill the school, major, year and subject
 * labels; showLoading opens the year picker; setChecked drives the loading dialog; hideLoading
 * closes the screen; and showCity shows a toast. showSchools rebuilds the target-school list,
 * whose rows can be opened or deleted by id.
 */
package com.tortavex.xue.view.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SchoolItemBean;
import com.tortavex.xue.presenter.controller.PerfectInfoPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SchoolListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.dialog.LoadingDialog;
import com.tortavex.xue.view.dialog.SelectYearDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 完善信息
 */
public class PerfectInfoActivity extends BaseActivity2 implements View.OnClickListener, SchoolListCallBack {

    private PerfectInfoPresenter presenter;

    private ActivityNavigator activityHelper;
    private CTitleBar titleBar;

    private LinearLayout llUndergraduateSchool;
    private TextView tvUndergraduateSchool;
    private LinearLayout llMajor;
    private TextView tvMajor;
    private LinearLayout llAddSchool;
    private LinearLayout llUniversityList;
    private LinearLayout llTime;
    private TextView tvTime;
    private LinearLayout llSubject;
    private TextView tvSubject;
    private Button btnEnter;

    /**
     * Built once in initViews and reused. showLoading shows it, and choosing a year dismisses it.
     */
    private Dialog yearDialog;
    private LoadingDialog loadingDialog;

    @Override
    public void initViews() {
        llUndergraduateSchool = findView(R.id.ll_activity_perfectinfo_undergraduate_schoollayout);
        llMajor = findView(R.id.ll_activity_perfectinfo_majorlayout);
        llUniversityList = findView(R.id.ll_activity_perfectinfomation_universitylayout);
        llTime = findView(R.id.ll_activity_perfectinfo_timelayout);

        tvUndergraduateSchool = findView(R.id.tv_activity_perfectinfo_undergraduate_school);
        tvMajor = findView(R.id.tv_activity_perfectinfo_major);
        llAddSchool = findView(R.id.ll_activity_perfectinfomation_addschool);
        llSubject = findView(R.id.ll_activity_perfectinfo_subjectlayout);
        tvSubject = findView(R.id.tv_activity_perfectinfo_subject);
        tvTime = findView(R.id.tv_activity_perfectinfo_time);
        titleBar = findView(R.id.titlebar);

        btnEnter = findView(R.id.btn_activity_perfectinfo_enter);

        // The dialog's listener reads presenter and yearDialog only when a year is chosen, not
        // while the dialog is being built.
        yearDialog = createYearDialog();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.loading_string));
    }

    @Override
    public String getTitleText() {
        return getString(R.string.perfectinfo_string);
    }

    @Override
    public void initListeners() {
        llUndergraduateSchool.setOnClickListener(this);
        llMajor.setOnClickListener(this);
        llAddSchool.setOnClickListener(this);
        llTime.setOnClickListener(this);
        llSubject.setOnClickListener(this);
        btnEnter.setOnClickListener(this);

        titleBar.setup(false, getString(R.string.perfectinfo_string), CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes bindView from initData, and assumes initData has run so that presenter is set.
        presenter.unbindView(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
        presenter = new PerfectInfoPresenter();
        presenter.bindView(this);
        activityHelper = new ActivityNavigator(this);
        presenter.setView(activityHelper);

    }

    /**
     * 创建年份dialog
     *
     * @return 创建的dialog
     */
    public Dialog createYearDialog() {
        // There are six entries. Index 0 is the date_string label and indexes 1 to 5 hold years.
        String[] items = new String[6];
        items[0] = getString(R.string.date_string);

        for (int i = 1; i < 6; ++i) {
            // The arithmetic runs before + "" turns the result into text. With current year Y, i =
            // 1 gives Y - 1 and i = 5 gives Y + 3, which spans last year to three years ahead.
            // Calendar.getInstance() is called on every pass.
            items[i] = Calendar.getInstance().get(Calendar.YEAR) + i - 2 + "";
        }

        return new SelectYearDialog(this, R.style.CommonDialog, items,new SelectYearDialog.OnYearSelectedListener() {
            @Override
            public void onYearSelected(int year) {
                // The listener's argument is used as a position in items, and the chosen entry's
                // text, not a number, goes to the presenter.
                presenter.setYear(items[year]);
                yearDialog.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_perfectinfo;
    }

    @Override
    public void onClick(View v) {
        // Every tap only forwards to the matching presenter method. Nothing here reads the labels
        // back, so submit works from state the presenter already holds.
        switch (v.getId()) {
            case R.id.ll_activity_perfectinfo_undergraduate_schoollayout:
                presenter.selectBachelorSchool();
                break;
            case R.id.ll_activity_perfectinfo_majorlayout:
                presenter.selectBachelorMajor();
                break;
            case R.id.ll_activity_perfectinfomation_addschool:
                presenter.selectMasterSchool();
                break;
            case R.id.ll_activity_perfectinfo_subjectlayout:
                presenter.selectSubject();
                break;
            case R.id.ll_activity_perfectinfo_timelayout:
                presenter.selectYear();
                break;
            case R.id.btn_activity_perfectinfo_enter:
                presenter.submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(String text) {
        tvUndergraduateSchool.setText(text);
    }

    @Override
    public void showSchools(ArrayList<SchoolItemBean> schools) {
        // Clearing first makes each call a full rebuild, so a list that shrank after removeSchool
        // leaves no stale rows. An empty list leaves the container empty.
        llUniversityList.removeAllViews();

        for (int i = 0; i < schools.size(); ++i) {

            // Declared final so each row's two listeners capture their own school and act on its
            // id.
            final SchoolItemBean school = schools.get(i);
            View v = LayoutInflater.from(this).inflate(R.layout.item_addschool, null, false);

            ImageView ivDelete = (ImageView) v.findViewById(R.id.iv_item_delete);
            TextView tvName = (TextView) v.findViewById(R.id.tv_item_addschool);
            TextView tvSchoolName = (TextView) v.findViewById(R.id.tv_item_schoolname);

            // Row labels are numbered from 1 in list order, so the third school reads as the
            // wantschool text followed by 3.
            tvName.setText(getString(R.string.wantschool_string) + (i + 1));
            tvSchoolName.setText(shortenName(school.name));

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.removeSchool(school.id);
                }
            });

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.selectSchoolAt(school.id);
                }
            });

            llUniversityList.addView(v);
        }
    }

    /**
     * A name longer than 10 characters is cut to its first 10 plus "...". For example, a
     * 14-character name becomes 13 characters. A name of exactly 10 stays as it is, and a null
     * name throws.
     */
    String shortenName(String name) {
        final int sz = name.length();
        if (sz > 10) return name.substring(0, 10) + "...";
        else return name;
    }

    @Override
    public void showTitle(String text) {
        tvTime.setText(text);
    }

    @Override
    public void showProvince(String text) {
        tvMajor.setText(text);
    }

    @Override
    public void showLoading() {
        yearDialog.show();
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // GONE takes the add-school row out of the layout entirely instead of just disabling it.
        if (isEnabled) llAddSchool.setVisibility(View.VISIBLE);
        else llAddSchool.setVisibility(View.GONE);
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public void showCity(String text) {
        // Null or empty text is ignored, so no blank toast appears.
        if (TextUtils.isEmpty(text)) return;
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {
        // Here the presenter's hideLoading callback closes the screen.
        finish();
    }

    @Override
    public void setChecked(boolean isChecked) {
        // The guard lets the loading callback arrive before initViews has created the dialog.
        if (loadingDialog != null) {
            if (isChecked) loadingDialog.show();
            else loadingDialog.dismiss();
        }
    }

    @Override
    public void showSchool(String text) {
        tvSubject.setText(text);
    }
}
