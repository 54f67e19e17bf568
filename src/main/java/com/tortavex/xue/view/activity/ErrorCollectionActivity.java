/*
 * Collects a correction or question entry: the user picks a category, types text, may attach a
 * photo and submits from the title bar. AddQuestionPresenter owns the flow and drives this screen
 * through the SettingsCallBack methods, each mapped to a concrete UI action. For example,
 * resetSettings opens the photo picker, showSettingError loads the chosen image and
 * setSettingEnabled shows or hides the loading dialog. Activity and permission results are
 * forwarded to the presenter, which is also handed to the photo window.
 */
package com.tortavex.xue.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.AddQuestionPresenter;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SettingsCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.SelectGetPhotoWindow;
import com.tortavex.xue.view.dialog.LoadingDialog;
import com.tortavex.xue.view.dialog.SelectYearDialog;

/**
 * 错题本
 */

public class ErrorCollectionActivity extends BaseActivity2 implements View.OnClickListener, SettingsCallBack {
    public static final String TAG = "ErrorCollectionActivity";
    private SelectYearDialog sortDialog = null;//选择
    private CTitleBar titleBar = null;
    private RelativeLayout typeLayout = null;
    private EditText contentEdit = null;
    private AddQuestionPresenter presenter = null;
    private TextView sortText = null;
    private EditText titleEdit = null;//题目编号
    private LoadingDialog loadingDialog = null;

    private ImageView photoImage = null;//上传照片

    private SelectGetPhotoWindow photoWindow = null;//拍照选择框

    private String[] typeNames = null;//纠错类型

    @Override
    public int getLayoutId() {
        return R.layout.activity_error_collection_main;
    }

    @Override
    public String getPageName() {
        // Reads presenter, so it is only valid once initData has created it; type 0 and all other
        // types map to separate page names.
        if (presenter.getType() == 0) {
            return "";
        } else {
            return "";
        }
    }

    @Override
    public void initView() {
        titleBar = (CTitleBar) findView(R.id.ctb_error_collection_titlebar);
        typeLayout = (RelativeLayout) findView(R.id.rl_error_collection_type);
        contentEdit = (EditText) findView(R.id.et_error_collection_content);
        sortText = (TextView) findView(R.id.tv_error_collection_sort);
        titleEdit = (EditText) findView(R.id.et_error_collection_title);
        photoImage = (ImageView) findView(R.id.iv_error_takephoto);

        // The loading dialog is built up front so setSettingEnabled can show or hide it at any
        // point.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("");
    }

    @Override
    public void initListener() {
        typeLayout.setOnClickListener(this);
        photoImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
        titleBar.initTitle(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_TEXT, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void onFunctionClick() {
                // Only the content text is passed here; the number field stays reachable through
                // getSettingValue.
                presenter.submit(contentEdit.getText().toString());
            }
        });
        presenter = new AddQuestionPresenter();
        presenter.attachView(this);
        presenter.setView(new ActivityNavigator(this));
        presenter.readIntentExtras(getIntent());
    }

    @Override
    protected void onDestroy() {
        presenter.detachView(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_error_collection_type:
                // 纠错时为纠错类型，否则为科目
                String[] names = presenter.getSubjectNames() != null ? presenter.getSubjectNames() : typeNames;
                // Presenter subject names take priority, and typeNames is filled only by
                // setSettingOptions. If neither is available, the tap does nothing.
                if (names == null) {
                    return;
                }
                if (names.length >= 1) {
                    // 首项留空，其后为各分类名称
                    String[] temp = new String[names.length + 1];
                    // Example: names {A, B} become options {"", A, B}. Picking index 2 shows B and
                    // selects presenter item 1, so onYearSelected undoes the offset of one.
                    temp[0] = "";
                    final String[] options = temp;
                    for (int i = 0; i < names.length; i++) {
                        options[i + 1] = names[i];
                    }
                    // The dialog is built once and keeps the options array from its first opening.
                    if (null == sortDialog) {
                        sortDialog = new SelectYearDialog(this, R.style.CommonDialog, options, new SelectYearDialog.OnYearSelectedListener() {
                            @Override
                            public void onYearSelected(int year) {
                                sortText.setText(options[year]);
                                presenter.selectItem(year-1);
                                sortDialog.dismiss();
                            }
                        });
                    }
                    sortDialog.show();
                }
                break;
            case R.id.iv_error_takephoto:
                // Tapping the photo calls presenter.finishWithResult; the picker itself opens
                // through resetSettings.
                presenter.finishWithResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public void setSettingOptions(String[] options) {
        typeNames = options;
        // Storing the options and rerunning the click handler opens the picker as soon as the
        // presenter supplies them.
        onClick(typeLayout);
    }

    @Override
    public void setSettingValue(String value) {
        sortText.setText(value);
    }

    @Override
    public String getSettingValue() {
        // Returns the number field's text, not the content field's.
        return titleEdit.getText().toString();
    }

    @Override
    public String getSettingLabel() {
        return contentEdit.getText().toString();
    }

    @Override
    public void setSettingIndex(int index) {
        titleEdit.setVisibility(index);


    }

    @Override
    public void setSettingLabel(String value) {
        Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void clearSettings() {
        onBackPressed();
    }

    @Override
    public void showSettingHint(String value) {
        titleBar.setTitle(value);
    }

    @Override
    public void setSettingEnabled(boolean enabled) {
        // Does nothing if the dialog was never built; true shows it and false dismisses it.
        if (loadingDialog != null) {
            if (enabled) {
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void resetSettings() {
        // The keyboard is hidden first so it does not cover the bottom photo window. The window is
        // created once and anchored at the bottom centre of the content field's window.
        InputMethodManager inputM = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputM.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        if (photoWindow == null) {
            photoWindow = new SelectGetPhotoWindow(this, presenter);
        }
        photoWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        photoWindow.showAtLocation(findViewById(R.id.et_error_collection_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void saveSettings() {

        // Closes the photo window only if it has been created.
        if (photoWindow != null) {
            photoWindow.dismiss();
        }
    }

    @Override
    public void showSettingError(String url) {
        //加载图片
        if (TextUtils.isEmpty(url)) {
            // An empty or null url restores the camera placeholder image.
            photoImage.setImageResource(R.mipmap.xuetang_takephoto);
        } else {
            ImageLoader.getInstance().displayBlankImage(photoImage, url);
        }

    }

    @Override
    public void showSettingToast(String value) {
        // Puts the text into the content field as its hint.
        contentEdit.setHint(value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity itself is passed along with the result so the presenter can act on this
        // screen.
        presenter.onActivityResult(requestCode, resultCode, data,this);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the presenter after the base class has handled them.
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Activity getSettingActivity() {
        // Returns this activity as the context the presenter works with.
        return this;
    }
}
