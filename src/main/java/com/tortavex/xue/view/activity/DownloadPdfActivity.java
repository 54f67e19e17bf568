/*
 * Shows a PDF download screen with a start panel and a progress panel, and leaves the download
 * itself to DownloadPdfController. A click on start asks the controller to begin and swaps to the
 * progress panel, and the cancel icon swaps back and asks it to stop. The controller reports
 * progress through onProgress, which hands the percentage to ProgressHandler so the bar and text
 * change on the handler's thread.
 */
package com.tortavex.xue.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.DownloadPdfController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.DownloadPdfView;
import com.tortavex.xue.view.ActivityNavigator;

import java.text.DecimalFormat;

/**
 * PDF下载界面
 */

public class DownloadPdfActivity extends BaseActivity implements View.OnClickListener,DownloadPdfView {
	private DownloadPdfController controller;
	
	private Button startButton;
	private ImageView cancelButton;
	private TextView titleText,sizeText,leftSpaceText,progressText;
	private ProgressBar progressBar;
	private LinearLayout progressContainer,startContainer;
	
	private ProgressHandler progressHandler;

	@Override
	public int getLayoutResId() {
		return R.layout.activity_downloadpdf;
	}

	@Override
	public void initViews() {
		titleText = findView(R.id.tv_downloadpdf_title);
		sizeText = findView(R.id.tv_downloadpdf_size);
		leftSpaceText = findView(R.id.tv_downloadpdf_leftspace);
		startButton = findView(R.id.bt_downloadpdf_start);
		progressBar = findView(R.id.pb_downloadpdf_progress);
		progressText = findView(R.id.tv_downloadpdf_downloadprogress);
		startContainer = findView(R.id.ll_downloadpdf_startcontainer);
		progressContainer = findView(R.id.ll_downloadpdf_progresscontainer);
		cancelButton = findView(R.id.iv_downloadpdf_cancle);
		// Progress arrives in percent, so the bar runs from 0 to 100 and a reported 42.5 fills 42
		// steps.
		progressBar.setMax(100);
		// Starts with only the start panel visible; onClick is the only place in this class that
		// swaps the two panels.
		startContainer.setVisibility(View.VISIBLE);
		progressContainer.setVisibility(View.GONE);
	}

	@Override
	public String getTitleText() {
		return null;//不显示标题
	}

	@Override
	public void bindListeners() {
		startButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void initPresenter() {
		controller = new DownloadPdfController();
		controller.initData(getIntent());
		controller.attachView(this);
		controller.setViewBridge(new ActivityNavigator(this));
		// A Handler built with no arguments binds to the looper of the thread running
		// initPresenter, so its messages are handled on that thread.
		progressHandler = new ProgressHandler();
	}

	@Override
	public void onStateChanged(BaseCallBack.State state) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_downloadpdf_start:
			controller.startDownload();
			progressContainer.setVisibility(View.VISIBLE);
			startContainer.setVisibility(View.GONE);
			break;
		case R.id.iv_downloadpdf_cancle:
			progressContainer.setVisibility(View.GONE);
			startContainer.setVisibility(View.VISIBLE);
			controller.cancelDownload();
			break;
		}

	}

	@Override
	public void onProgress(float percent) {
		// Wraps the value in a Bundle under the key "percent" and posts it instead of touching
		// views directly, so this callback can be made from a worker thread.
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putFloat("percent", percent);
		message.setData(bundle);
		progressHandler.sendMessage(message);
	}

	private class ProgressHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			float percent = bundle.getFloat("percent");
			DecimalFormat df = new DecimalFormat("0.00%");
			// The value is divided by 100 because the 0.00% pattern multiplies by 100: 42.5
			// becomes 0.425 and shows as 42.50%.
			progressText.setText(df.format(percent/100));
			progressBar.setProgress((int) percent);
		}
	}
}
