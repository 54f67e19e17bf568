/*
 * Screen that binds an account either by registering a new username or by logging in with an
 * existing username and password, chosen by a radio group that swaps which input container is
 * visible. Input goes to BindAccountController through onClick. The controller talks back through
 * the StringInfoCallBack methods: a toast for messages, the loading dialog for progress, finish()
 * to close, and three getters that return the raw text of the three fields. The listeners and the
 * presenter both rely on the views found in initViews.
 */
package com.tortavex.xue.view.activity;

import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.BindAccountController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.StringInfoCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.dialog.LoadingDialog;

public class BindAccountActivity extends BaseActivity2 implements View.OnClickListener, StringInfoCallBack {
    private RadioGroup radioGroup;
    private RelativeLayout newAccountContainer;
    private RelativeLayout existAccountContainer;
    private Button submitButton;
    private EditText newUsernameInput;
    private EditText existUsernameInput;
    private EditText passwordInput;
    private LoadingDialog loadingDialog;

    private BindAccountController presenter;
    private CTitleBar titleBar;
    private ActivityNavigator viewHelper;

    /**
     * Limits the password field to the characters listed in the pass_only_can_input string
     * resource, read again each time the listener asks for them, and reports the password text
     * variation as its input type.
     */
    private DigitsKeyListener passwordKeyListener = new DigitsKeyListener() {
        @Override
        protected char[] getAcceptedChars() {

            return getString(R.string.pass_only_can_input).toCharArray();
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_bindaccount;
    }

    @Override
    public void initViews() {
        radioGroup = (RadioGroup) findView(R.id.rg_activity_bindaccount_radiogroup);
        newAccountContainer = (RelativeLayout) findView(R.id.rl_newaccount_container);
        existAccountContainer = (RelativeLayout) findView(R.id.rl_exsistaccount_container);
        submitButton = (Button) findView(R.id.btn_bindaccount_over);
        newUsernameInput = (EditText) findView(R.id.et_bind_new_username);
        existUsernameInput = (EditText) findView(R.id.et_bind_exsist_username);
        passwordInput = (EditText) findView(R.id.et_bind_pass);
        titleBar = (CTitleBar) findView(R.id.titlebar);

        // The dialog is created once here and reused; setStringInfoVisible only shows or dismisses
        // it.
        loadingDialog = new LoadingDialog(BindAccountActivity.this);
        loadingDialog.setMessage(getString(R.string.loading_string));
    }

    @Override
    public void initListeners() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only one container is visible at a time; an id that matches neither button
                // leaves the current visibility unchanged.
                switch (checkedId) {
                    case R.id.rb_activity_bindaccount_radiobtn_exsist:
                        newAccountContainer.setVisibility(View.GONE);
                        existAccountContainer.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_activity_bindaccount_radiobtn_new:
                        newAccountContainer.setVisibility(View.VISIBLE);
                        existAccountContainer.setVisibility(View.GONE);
                        break;
                }
            }
        });
        submitButton.setOnClickListener(this);
        passwordInput.setKeyListener(passwordKeyListener);
        titleBar.initTitle(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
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
    public String getPageName() {
        return "";
    }

    @Override
    public void initData() {
        // The presenter gets this activity as its callback and the navigator before handleIntent
        // runs, so anything it does while reading the intent can already reach the view.
        presenter = new BindAccountController();
        presenter.bindView(this);
        viewHelper = new ActivityNavigator(this);
        presenter.setView(viewHelper);
        presenter.handleIntent(getIntent());
    }

    @Override
    public void showState(BaseCallBack.State state) {
    }

    @Override
    public void showStringInfo(String msg) {
        Toast.makeText(BindAccountActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void clearStringInfo() {
        // The controller uses this as its close signal, so it ends the activity rather than
        // clearing any field.
        finish();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_bindaccount_over) {
            // Any state other than the new-account button, including no selection at all, falls
            // through to the existing-account login, which sends username and password;
            // registration sends only the new username.
            if (radioGroup.getCheckedRadioButtonId() == R.id.rb_activity_bindaccount_radiobtn_new) {
                presenter.registerNewAccount(newUsernameInput.getText().toString());
            } else {
                presenter.loginWithPhone(existUsernameInput.getText().toString(), passwordInput.getText().toString());
            }

        }
    }

    @Override
    public void setStringInfoVisible(boolean isVisible) {
        // The null check turns a call that arrives before initViews has created the dialog into a
        // no-op.
        if (loadingDialog != null) {
            if (isVisible) {
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public String getStringInfoTitle() {

        // Title, subtitle and content map to the new username, existing username and password
        // fields, so the controller can read the current text of each without touching the views.
        return newUsernameInput.getText().toString();
    }

    @Override
    public String getStringInfoSubtitle() {

        return existUsernameInput.getText().toString();
    }

    @Override
    public String getStringInfoContent() {
        return passwordInput.getText().toString();
    }
}
