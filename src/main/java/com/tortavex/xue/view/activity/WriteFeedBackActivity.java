/*
 * Feedback form: the user types content and a contact, and the submit button passes both strings
 * to WriteFeedBackController. The controller replies through the InputCallBack methods. These show
 * a toast, the device info or an error hint, toggle the loading dialog, or close the screen.
 */
package com.tortavex.xue.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.WriteFeedBackController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.InputCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.dialog.LoadingDialog;

public class WriteFeedBackActivity extends BaseActivity2 implements View.OnClickListener ,InputCallBack {

	private EditText contentEdit = null;
	private EditText contactEdit = null;
	private Button submitButton = null;

	private WriteFeedBackController presenter = null;

	private CTitleBar titleBar;
	private LoadingDialog loadingDialog;
	
	private TextView deviceInfoText=null;
	private TextView hintText=null;

	@Override
	public int getLayoutId() {
		return R.layout.activity_write_feedback;
	}

	@Override
	public void initViews() {
		deviceInfoText=(TextView)findView(R.id.tv_writefeedback_deviceinfo);
		contentEdit = (EditText) findView(R.id.et_writefeedback_content);
		contactEdit = (EditText) findView(R.id.et_writefeedback_contactnum);
		submitButton = (Button) findView(R.id.bt_writefeedback_submmit);
		titleBar = (CTitleBar) findView(R.id.titlebar);
		// The loading dialog is built once here and reused for every show and dismiss in
		// setInputEnabled.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(getString(R.string.loading_string));
		hintText=(TextView)findView(R.id.tv_writefeedback_text);
	}

	@Override
	public void setListeners() {
		submitButton.setOnClickListener(this);

		titleBar.setup(true, "发表反馈", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
			@Override
			public void back() {
				// Back in the title bar goes through onBackPressed, the same path clearInput uses
				// to close the screen.
				onBackPressed();
			}

			@Override
			public void onFunctionClick() {
			}
		});
	}

	@Override
	public void initData() {
		presenter = new WriteFeedBackController();
		presenter.setView(new ActivityNavigator(this));
		presenter.attachView(this);
	}

	@Override
	public String getTitleText() {
		return "发表反馈";
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_writefeedback_submmit:
			// Both fields are read at click time and passed as they are, even if empty.
			presenter.submitFeedback(contentEdit.getText().toString(), contactEdit.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void setInputText(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showInputHint(String text) {
		deviceInfoText.setText(text);
	}

	@Override
	public void clearInput() {
		// Clearing the input closes the screen through onBackPressed instead of emptying the
		// fields.
		onBackPressed();
	}

	@Override
	public void setInputEnabled(boolean show) {
		// The null check skips the dialog if this runs before initViews has created it.
		if (loadingDialog != null) {
        	if (show) {
        		loadingDialog.show();
        	} else {
        		loadingDialog.dismiss();
        	}
        }
	}

	@Override
	public void showState(BaseCallBack.State state) {
		
	}

	@Override
	public String getInputText() {
		return contentEdit.getText().toString();
	}

	@Override
	public void showInputError(String errorText) {
		hintText.setText(errorText);
	}
}
