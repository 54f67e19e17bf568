/*
 * Collects a new password typed twice and hands both strings to PasswordModifyPresenter, which
 * also reads the launching intent and answers through the RefreshLoadCallBack methods. initData
 * creates the presenter, attaches this view and gives it an ActivityNavigator, and onDestroy
 * detaches it again. The progress callbacks all funnel into setRefreshing, which shows or
 * dismisses the one LoadingDialog built in initViews, and showEmpty closes the screen.
 */
package com.tortavex.xue.view.activity;

import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.PasswordModifyPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.RefreshLoadCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.dialog.LoadingDialog;

public class PassWordConfirmActivity extends BaseActivity2 implements RefreshLoadCallBack {

    private PasswordModifyPresenter presenter;

    private ActivityNavigator activityHelper;
    private EditText etPassword;
    private EditText etRepeatPassword;
    private Button btnNext;
    private CTitleBar titleBar;

    private LoadingDialog loadingDialog;

    /**
     * One listener instance is shared by both password fields, so they accept the same characters.
     * The allowed set is read from the pass_only_can_input string each time getAcceptedChars is
     * called, so editing that resource changes what can be typed.
     */
    private DigitsKeyListener keyListener = new DigitsKeyListener() {
        @Override
        protected char[] getAcceptedChars() {
            return getString(R.string.pass_only_can_input).toCharArray();
        }

        @Override
        public int getInputType() {
            return android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
    };

    @Override
    public void initViews() {
        etPassword = findView(R.id.et_passwordconfirm_pass);
        etRepeatPassword = findView(R.id.et_passwordconfirm_passrepeat);
        btnNext = findView(R.id.btn_passwordconfirm_next);
        titleBar = findView(R.id.titlebar);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.loading_string));
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void initListeners() {
        // Both raw texts go to submitPassword unchecked, so comparing and validating them is left
        // to the presenter. The presenter field is read only on a tap, which relies on initData
        // having set it by then.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交重新设置密码
                presenter.submitPassword(etPassword.getText().toString(), etRepeatPassword.getText().toString());
            }
        });

        etPassword.setKeyListener(keyListener);
        etRepeatPassword.setKeyListener(keyListener);

        titleBar.setup(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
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
    public void initData() {
        presenter = new PasswordModifyPresenter();
        activityHelper = new ActivityNavigator(this);
        presenter.attachPasswordView(this);
        presenter.setView(activityHelper);

        presenter.readIntent(getIntent());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_confirm;
    }

    @Override
    public void showMessage(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Undoes the attachPasswordView call from initData. It needs presenter to be non-null, so
        // initData must have run.
        presenter.detachPasswordView(this);
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        setRefreshing(false);
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public void showEmpty() {
        finish();
    }

    @Override
    public void setRefreshing(boolean isEnable) {
        // The null check lets a loading callback that arrives before initViews builds the dialog
        // pass without failing. showLoading and hideLoading both come through here.
        if (loadingDialog != null) {
            if (isEnable) loadingDialog.show();
            else loadingDialog.dismiss();
        }
    }
}
