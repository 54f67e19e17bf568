/*
 * A phone verification screen: the user enters a number, requests a code by tapping the code
 * label, then submits number and code with the next button, all through PhoneConfirmPresenter.
 * initData links the presenter to an ActivityNavigator and this view, then has it read the
 * launching intent. Through FormCallBack the presenter can set the title, button text, tip text
 * and visibility, phone field visibility and the code label's enabled look. setChecked shows or
 * hides the loading dialog, and showLoading closes the screen.
 */
package com.tortavex.xue.view.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.PhoneConfirmPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.FormCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.dialog.LoadingDialog;

public class PhoneConfirmActivity extends BaseActivity2 implements View.OnClickListener, FormCallBack {

    private PhoneConfirmPresenter presenter;

    private ActivityNavigator activityHelper;

    private EditText etPhone;
    private EditText etCode;
    private TextView tvCodeLabel;
    private Button btnNext;
    private CTitleBar titleBar;
    private TextView tvTips;

    private LoadingDialog loadingDialog;


    @Override
    public void initViews() {
        titleBar = findView(R.id.titlebar);
        tvCodeLabel = findView(R.id.tv_phoneconfirm_code_label);
        btnNext = findView(R.id.btn_phoneconfirm_next);
        etCode = findView(R.id.et_phoneconfirm_code_input);
        etPhone = findView(R.id.et_phoneconfirm_phone);
        tvTips = findView(R.id.tv_phoneconfirm_tips);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.loading_string));
    }

    @Override
    public String getTitleText() {
        return getString(R.string.verifyphone_string);
    }

    @Override
    public void initListeners() {
        titleBar.setup(true, getString(R.string.verifyphone_string), CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });

        tvCodeLabel.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new PhoneConfirmPresenter();
        activityHelper = new ActivityNavigator(this);

        presenter.setView(activityHelper);
        presenter.bindView(this);

        // The next button is wired here rather than in initListeners alongside the code label, and
        // both reach the same onClick.
        btnNext.setOnClickListener(this);

        // Called after bindView, so any callback the presenter makes while reading the intent has
        // a view to reach.
        presenter.readIntent(getIntent());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phoneconfirm;
    }

    @Override
    public void showMessage(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTitle(String text) {
        tvCodeLabel.setText(text);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // The enabled state and the look change together: enabled uses the normal background with
        // blue text, and disabled uses the disabled background with gray text. A disabled label
        // also stops taking taps, so sendCode cannot be triggered from it.
        tvCodeLabel.setEnabled(isEnabled);

        if (isEnabled) {
            tvCodeLabel.setBackgroundResource(R.drawable.normal_button_bg);
            tvCodeLabel.setTextColor(ContextCompat.getColor(this,R.color.blue_289ff3));
        }
        else {
            tvCodeLabel.setBackgroundResource(R.drawable.disable_button_bg);
            tvCodeLabel.setTextColor(ContextCompat.getColor(this, R.color.gray_bbbbbb));
        }
    }

    @Override
    public void showLoading() {
        finish();
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public void showContent(String content) {
        btnNext.setText(content);
    }

    @Override
    public void showIndex(int index) {
        // The int goes straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE or
        // View.GONE.
        etPhone.setVisibility(index);
    }

    @Override
    public void setIndex(int index) {
        // The same applies here: the index is a View visibility constant for the tips text.
        tvTips.setVisibility(index);
    }

    @Override
    public void showDescription(String description) {
        tvTips.setText(description);
    }

    @Override
    public void showTip(String text) {
        titleBar.setTitle(text);
    }

    @Override
    public void onClick(View v) {
        // Requesting a code sends only the phone text, and submitting sends phone and code. Both
        // pass raw field text, so any checking is left to the presenter.
        switch (v.getId()) {
            case R.id.btn_phoneconfirm_next:
                //开始验证码认证
                presenter.submitCode(etPhone.getText().toString(), etCode.getText().toString());
                break;
            case R.id.tv_phoneconfirm_code_label:
                //发送验证码
                presenter.sendCode(etPhone.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void setChecked(boolean isChecked) {
        // The guard lets the loading callback arrive before initViews has created the dialog.
        if (loadingDialog != null) {
            if (isChecked) loadingDialog.show();
            else loadingDialog.dismiss();
        }
    }
}
