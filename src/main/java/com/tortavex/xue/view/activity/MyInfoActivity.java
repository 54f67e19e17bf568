/*
 * Edits the user's profile on one screen, with rows for avatar, city, undergraduate school, year,
 * major, target school, phone and password. Each row's tap is forwarded to MyInfoPresenter in
 * onClick. The presenter answers through SchoolPickerCallBack methods that set row texts, load the
 * avatar, or open pickers. The pickers are a year dialog built in initView and city, school and
 * photo popups built lazily on first use, and each receives the presenter to report choices.
 * Activity results and permission results are also forwarded to the presenter, which is detached
 * in onDestroy.
 */
package com.tortavex.xue.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ProvinceBean;
import com.tortavex.xue.model.bean.SchoolItemBean;
import com.tortavex.xue.presenter.controller.MyInfoPresenter;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SchoolPickerCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.SelectCityPopupWindow;
import com.tortavex.xue.view.custom.SelectGetPhotoWindow;
import com.tortavex.xue.view.custom.SelectSchoolPopupWindow;
import com.tortavex.xue.view.dialog.LoadingDialog;
import com.tortavex.xue.view.dialog.SelectYearDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 我的信息
 */
public class MyInfoActivity extends BaseActivity2 implements View.OnClickListener, SchoolPickerCallBack {
    private MyInfoPresenter presenter;
    private ActivityNavigator helper;
    private CTitleBar titleBar;
    private LinearLayout avatarLayout;
    private ImageView avatarImage;
    private LinearLayout locationLayout;
    private TextView locationText;
    private LinearLayout undergraduateSchoolLayout;
    private TextView undergraduateSchoolText;
    private LinearLayout yearLayout;
    private TextView yearText;
    private LinearLayout majorLayout;
    private TextView majorText;
    private LinearLayout masterSchoolLayout;
    private TextView masterSchoolText;
    private LinearLayout phoneLayout;
    private TextView phoneText;
    private LinearLayout modifyPassLayout;
    /**
     * The three popups are created on first use and then reused, so later data lists are not
     * passed to an existing popup.
     */
    private SelectCityPopupWindow cityPopup;
    private SelectSchoolPopupWindow schoolPopup;
    private SelectGetPhotoWindow photoPopup;
    /**
     * Built once in initView; its selection listener refers back to this field to close itself.
     */
    private Dialog dateDialog;
    private LoadingDialog loadingDialog;

    @Override
    public void initView() {
        titleBar = (CTitleBar) findView(R.id.titlebar);

        avatarLayout = (LinearLayout) findView(R.id.ll_activity_myinfo_avatarlayout);// 头像
        avatarImage = (ImageView) findView(R.id.sdv_activity_myinfo_avatar);

        locationLayout = (LinearLayout) findView(R.id.ll_activity_myinfo_locationlayout);// 所在城市
        locationText = (TextView) findView(R.id.tv_activity_myinfo_location);

        undergraduateSchoolLayout = (LinearLayout) findView(R.id.ll_activity_myinfo_undergraduate_schoollayout);// 本科院校
        undergraduateSchoolText = (TextView) findView(R.id.tv_activity_myinfo_undergraduate_school);

        yearLayout = (LinearLayout) findView(R.id.ll_activity_myinfo_yearlayout);// 年份
        yearText = (TextView) findView(R.id.tv_activity_myinfo_year);

        majorLayout = (LinearLayout) findView(R.id.ll_activity_myinfo_majorlayout);// 专业
        majorText = (TextView) findView(R.id.tv_activity_myinfo_major);

        masterSchoolLayout = (LinearLayout) findView(R.id.ll_activity_myinfo_masterschoollayout);// 意向院校
        masterSchoolText = (TextView) findView(R.id.tv_activity_myinfo_masterschool);

        phoneLayout = (LinearLayout) findView(R.id.ll_activity_myinfo_phonelayout);// 电话
        phoneText = (TextView) findView(R.id.tv_activity_myinfo_phone);

        modifyPassLayout = (LinearLayout) findView(R.id.ll_activity_myinfo_modifypasslayout);// 修改密码

        // The dialog must exist before any year tap, because showLoading calls show on it without
        // a null check.
        dateDialog = createDateDialog();
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_myinfo;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.myinfotitle_string);
    }

    @Override
    public void initListener() {
        avatarLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        undergraduateSchoolLayout.setOnClickListener(this);
        yearLayout.setOnClickListener(this);
        majorLayout.setOnClickListener(this);
        masterSchoolLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        modifyPassLayout.setOnClickListener(this);

        titleBar.setup(true, getString(R.string.myinfotitle_string), CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void onFunctionClick() {

            }
        });
    }

    @Override
    public void initPresenter() {
        helper = new ActivityNavigator(this);
        presenter = new MyInfoPresenter();
        // Registers this activity as the callback and then sets the navigator the presenter uses
        // for screen changes.
        presenter.attachView(this);
        presenter.setView(helper);
    }

    @Override
    protected void onDestroy() {
        // Detaches before super.onDestroy so the presenter stops calling into the activity as it
        // is torn down.
        presenter.detachView(this);
        super.onDestroy();
    }

    @Override
    public void showMessage(String info) {
        // Null or empty messages are dropped rather than shown as a blank toast.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTitle(String title) {
        // The presenter's title text goes into the city row.
        locationText.setText(title);
    }

    @Override
    public void showStatus(String s) {
        // Loads the avatar from the given value as a circular image, falling back to the default
        // avatar drawable.
        ImageLoader.getInstance().displayCircleImageWithDefault(avatarImage, s, R.mipmap.xuetang_avatar_defalt);
    }

    @Override
    public void showProvince(String text) {
        // Each of these callbacks writes into one profile row: province text to the undergraduate
        // school row, city text to the major row, school text to the target school row, area text
        // to the phone row, and tip text to the year row.
        undergraduateSchoolText.setText(text);
    }

    @Override
    public void showCity(String text) {
        majorText.setText(text);
    }

    @Override
    public void showSchool(String text) {
        masterSchoolText.setText(text);
    }

    @Override
    public void showArea(String text) {
        phoneText.setText(text);
    }

    @Override
    public void showTip(String text) {
        yearText.setText(text);
    }

    @Override
    public void showLoading() {
        // Opens the year selection dialog.
        dateDialog.show();
    }

    @Override
    public void hideLoading() {
        // Refreshes the school popup's contents only if showSchools has already created it.
        if (schoolPopup != null) {
            schoolPopup.refresh();
        }
    }

    @Override
    public void setEnabled(boolean state) {
        if (loadingDialog != null) {
            // A true state shows the loading dialog with an empty message, and a false state
            // dismisses it.
            loadingDialog.setMessage("");
            if (state) {
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void showEmpty() {
        // Builds the photo source popup on first use with the presenter as its handler, then
        // anchors it to the bottom centre of the scroll view.
        if (photoPopup == null) {
            photoPopup = new SelectGetPhotoWindow(this, presenter);
        }
        photoPopup.showAtLocation(findViewById(R.id.activity_myinfo_scrollview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void showPicker() {
        // Closes the photo popup if it was ever shown.
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }

    @Override
    public void dismissPicker() {
        // Closes this screen.
        finish();
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    /**
     * Exposes this activity through the callback interface.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 创建年份选择Dialog，第一项为提示文字
     */
    public Dialog createDateDialog() {
        // Holds one prompt entry plus five years.
        final String[] items = new String[5 + 1];
        items[0] = getString(R.string.date_string);
        // Entry i is the current year plus i minus 2, so for a current year Y the list reads
        // prompt, Y-1, Y, Y+1, Y+2, Y+3.
        for (int i = 1; i < items.length; i++) {
            items[i] = (Calendar.getInstance().get(Calendar.YEAR) + i - 2) + "";
        }
        return new SelectYearDialog(MyInfoActivity.this, R.style.CommonDialog, items, new SelectYearDialog.OnYearSelectedListener() {
            @Override
            public void onYearSelected(int year) {
                // The listener's value is used as an index into items, and the chosen string is
                // passed to the presenter; index 0 would pass the prompt text.
                presenter.onYearChanged(items[year]);
                dateDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes each row tap by its view id to the matching presenter method.
        switch (v.getId()) {
            case R.id.ll_activity_myinfo_avatarlayout:// 头像
                presenter.onActivityReady(MyInfoActivity.this);
                break;
            case R.id.ll_activity_myinfo_locationlayout:// 所在城市
                presenter.loadLocationData();
                break;
            case R.id.ll_activity_myinfo_undergraduate_schoollayout:// 本科院校
                presenter.openPreschoolPicker();
                break;
            case R.id.ll_activity_myinfo_yearlayout:// 年份
                // The year row's tap goes to dismissLoading, whose effect belongs to the
                // presenter.
                presenter.dismissLoading();
                break;
            case R.id.ll_activity_myinfo_majorlayout:// 专业
                presenter.openMajorPicker();
                break;
            case R.id.ll_activity_myinfo_masterschoollayout:// 意向院校
                presenter.loadSchoolList();
                break;
            case R.id.ll_activity_myinfo_phonelayout:// 手机号
                presenter.onPhoneClick();
                break;
            case R.id.ll_activity_myinfo_modifypasslayout:// 修改密码
                presenter.onPhoneBindTap();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands all activity results, such as those from the photo popup's flow, to the presenter
        // together with this activity.
        presenter.onPhotoResult(requestCode, resultCode, data, MyInfoActivity.this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the presenter after the base class has handled them.
        presenter.onPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 展示所在省份列表
     */
    @Override
    public void showProvinces(ArrayList<ProvinceBean> provinceList, int selectedPId, int selectedCId) {
        // The popup is built only on the first call, from that call's province list; later calls
        // just show it again.
        if (cityPopup == null) {
            cityPopup = new SelectCityPopupWindow(this, 0, 0, provinceList, presenter);
        }
        cityPopup.showAtLocation(findViewById(R.id.activity_myinfo_scrollview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 展示院校列表
     */
    @Override
    public void showSchools(ArrayList<SchoolItemBean> schoolList) {
        if (schoolPopup == null) {
            // Like the city popup, the school list is bound only on first creation; later lists
            // reach it only through refresh in hideLoading.
            schoolPopup = new SelectSchoolPopupWindow(this, schoolList, presenter);
        }
        schoolPopup.showAtLocation(findViewById(R.id.activity_myinfo_scrollview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
