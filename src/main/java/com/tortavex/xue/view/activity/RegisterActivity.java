/*
 * Collects phone number, username, password and verification code for sign-up and hands every
 * action to RegisterPresenter. Clicks are dispatched by view id. Register checks the agreement box
 * first, and send-code passes only the phone number. The QQ, Weibo, trial, agreement and
 * back-to-login controls each map to one presenter call. The presenter answers through the
 * callback methods: they set the send-code label and enabled look, show or hide the loading
 * dialog, show toasts, or close the screen.
 */
package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.RegisterPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SettingCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.dialog.LoadingDialog;

public class RegisterActivity extends BaseActivity2 implements View.OnClickListener, SettingCallBack {

	private RegisterPresenter presenter = null;
	/**
	 * Kept as a field after being handed to the presenter in initData.
	 */
	private ActivityNavigator activityContext = null;

	private EditText phoneInput = null;
	private EditText usernameInput = null;
	private EditText passwordInput = null;
	private EditText verifyCodeInput = null;

	private TextView showPassText = null;
	private TextView sendCodeText = null;

	private ImageView qqButton = null;
	private ImageView weiboButton = null;
	private ImageView tryButton = null;

	private Button registerButton = null;
	private CheckBox agreeCheckBox = null;
	private TextView articleText = null;

	private CTitleBar titleBar = null;
	private TextView backLoginText = null;

	/**
	 * Shown and dismissed only through setChecked.
	 */
	private LoadingDialog loadingDialog = null;

	@Override
	public int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	public String getPageName() {
		return "";
	}
	
	@Override
	public void initView() {
		phoneInput = (EditText) findView(R.id.et_register_phone);
		usernameInput = (EditText) findView(R.id.et_register_username);
		passwordInput = (EditText) findView(R.id.et_register_userpass);
		verifyCodeInput = (EditText) findView(R.id.et_register_verifycode);
		showPassText = (TextView) findView(R.id.tv_register_showpass);
		sendCodeText = (TextView) findView(R.id.tv_register_sendcode);
		qqButton = (ImageView) findView(R.id.iv_register_qq);
		weiboButton = (ImageView) findView(R.id.iv_register_weibo);
		tryButton = (ImageView) findView(R.id.iv_register_try);
		registerButton = (Button) findView(R.id.bt_register_register);
		agreeCheckBox = (CheckBox) findView(R.id.cb_register_article);
		articleText = (TextView) findView(R.id.tv_register_article_textview);
		titleBar = (CTitleBar) findView(R.id.titlebar);
		backLoginText = (TextView) findView(R.id.tv_register_backlogin);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(getString(R.string.loading_string));
		// Hides the title bar's bottom separator on this page.
		titleBar.setBottomSpeVisible(View.GONE);
	}

	@Override
	public void initListener() {
		registerButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		tryButton.setOnClickListener(this);
		sendCodeText.setOnClickListener(this);
		articleText.setOnClickListener(this);
		backLoginText.setOnClickListener(this);
		// Back behaves like the system back key; the hidden function slot ignores clicks.
		titleBar.initTitleBar(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "",
				new CTitleBar.TitleBarListener() {

					@Override
					public void onFunctionClick() {

					}

					@Override
					public void back() {
						onBackPressed();
					}
				});
	}

	@Override
	public void initData() {
		// The presenter gets the navigator, this activity as its SettingCallBack, and the activity
		// itself. The cast fixes the static type that attachView sees, and onDestroy detaches with
		// the same cast.
		presenter = new RegisterPresenter();
		activityContext = new ActivityNavigator(this);
		presenter.setView(activityContext);
		presenter.attachView((SettingCallBack) this);
		presenter.setActivity(this);
	}

	@Override
	public void showState(BaseCallBack.State state) {
	}

	@Override
	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showTitle(String title) {
		// The presenter uses this to set the send-code button's text.
		this.sendCodeText.setText(title);
	}

	@Override
	protected void onDestroy() {
		presenter.detachView((SettingCallBack) this);
		super.onDestroy();
	}

	@Override
	public void setEnabled(boolean enable) {
		// Enabled state and look change together. When enabled, the text is blue on the normal
		// background; otherwise it is grey on the disabled background.
		this.sendCodeText.setEnabled(enable);
		if (enable) {
			sendCodeText.setBackgroundResource(R.drawable.normal_button_bg);
			sendCodeText.setTextColor(ContextCompat
					.getColor(this, R.color.blue_289ff3));
		} else {
			sendCodeText.setBackgroundResource(R.drawable.disable_button_bg);
			sendCodeText.setTextColor(ContextCompat
					.getColor(this, R.color.gray_bbbbbb));
		}
	}

	@Override
	public void showLoading() {
		// Closes the registration screen whenever the presenter calls this.
		finish();
	}

	@Override
	public void setChecked(boolean isChecked) {
		// Does nothing if initView has not built the dialog yet.
		if (loadingDialog != null) {
			if (isChecked) {
				loadingDialog.show();
			} else {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_register_register:
			// registering requires the agreement to be accepted
			if (!agreeCheckBox.isChecked()) {
				showMessage(getString(R.string.please_read_string));
				return;
			}
			// Sends the raw text of the four fields in the order phone, username, password, code.
			// No trimming or checks happen in this class.
			presenter.register(phoneInput.getText().toString(),
					usernameInput.getText().toString(), passwordInput.getText()
							.toString(), verifyCodeInput.getText().toString());
			break;
		case R.id.tv_register_backlogin:
			presenter.backToLogin();
			break;
		case R.id.tv_register_sendcode:
			// Only the phone field is read, so the other inputs may still be empty.
			presenter.sendVerifyCode(phoneInput.getText().toString());
			break;
		case R.id.iv_register_qq:
			presenter.loginWithQQ(this);
			break;
		case R.id.iv_register_weibo:
			presenter.loginWithWeibo(this);
			break;
		case R.id.iv_register_try:
			presenter.startTrial();
			break;
		case R.id.tv_register_article_textview:
			presenter.showAgreement();
			break;
		// Ids not listed above are ignored.
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result is passed on after the framework has handled it. The presenter received this
		// activity from setActivity and from the QQ and Weibo calls, so it can act on results of
		// activities started from here.
		presenter.onActivityResult(requestCode, resultCode, data);
	}


}
