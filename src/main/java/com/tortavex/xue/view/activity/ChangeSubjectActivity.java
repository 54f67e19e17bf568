/*
 * Lets the user choose subjects in a three-column grid and save the choice.
 * ChangeSubjectController does the loading and saving, and this activity answers through
 * SubjectListCallBack. initData attaches the controller and gives it the intent and a navigator.
 * The callback methods switch the status view, the loading dialog and the list, and finish the
 * screen. The title bar's text button submits, a click on the status view reloads, and both back
 * paths tell the controller before finishing.
 */
package com.tortavex.xue.view.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SubjectItemBean;
import com.tortavex.xue.presenter.controller.ChangeSubjectController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SubjectListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.SubjectChangeAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.dialog.LoadingDialog;
import com.tortavex.xue.view.listener.OnCompleteListener;

import java.util.ArrayList;

public class ChangeSubjectActivity extends BaseActivity2 implements
		SubjectListCallBack{

	private SubjectChangeAdapter adapter;
	private ChangeSubjectController controller;
	private RecyclerView recyclerView;
	private CTitleBar titleBar;
	private CStatusView statusView;
	private GridLayoutManager layoutManager;
	private ActivityNavigator navigator;
	private LoadingDialog loadingDialog;

	@Override
	public int getLayoutId() {
		return R.layout.activity_changesubject;
	}

	@Override
	public void initViews() {
		recyclerView = (RecyclerView) findView(R.id.rv_changesubject_list);
		// Separator positions reported by the adapter span all three columns and act as row
		// headers; every other item takes one column. adapter is read only after showSubjectList
		// has attached it, because the grid asks for span sizes only for an attached adapter's
		// items.
		layoutManager = new GridLayoutManager(this, 3);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				boolean isHeaderOrFoot = adapter.isSeparator(position);
				return isHeaderOrFoot ? layoutManager.getSpanCount() : 1;
			}
		});
		titleBar = (CTitleBar) findView(R.id.titlebar);
		recyclerView.setLayoutManager(layoutManager);
		statusView = (CStatusView) findView(R.id.status_view);
		// Created once here; setSubjectLoading only shows or dismisses this instance.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(getString(R.string.loading_string));
	}

	@Override
	public String getTitleText() {
		return getString(R.string.change_subject_string);
	}

	@Override
	public void setupTitleBar() {
		titleBar.setup(true, getString(R.string.change_subject_string), CTitleBar.FUNCTION_TYPE.FUNCTION_TEXT,
				getString(R.string.save_string), new CTitleBar.TitleBarCallback() {
					@Override
					public void back() {
						onBackPressed();//返回
					}

					@Override
					public void onFunctionClick() {
						//保存
						controller.submit();
					}
				});
        // A tap on the status view, for example in the error state, makes the controller load
        // again.
        statusView.setOnclickCallBack(new OnCompleteListener() {
			@Override
			public void onComplete() {
				controller.reload();
			}
		});

	}

	@Override
	public void initData() {
		controller = new ChangeSubjectController();
		controller.onAttach(this);
		navigator = new ActivityNavigator(this);
		controller.setView(navigator);
		controller.readIntent(getIntent());
	}

	@Override
	public void showSubjectMessage(String msg) {
		Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showSubjectList(ArrayList<SubjectItemBean> list) {
		// Only the first list creates the adapter and registers the controller as its change
		// listener; later calls keep the existing adapter and its data.
		if(adapter == null){
			adapter = new SubjectChangeAdapter(this,list);
			recyclerView.setAdapter(adapter);
			adapter.setChangeListener(controller);
		}
	}

	@Override
	public void onThemeChanged() {
	}

	@Override
	protected void onDestroy() {
		controller.onDetach(this);
		super.onDestroy();
	}

	/**
	 * Needs showSubjectList to have run first, since that is where adapter is created; it only
	 * redraws the adapter's current data.
	 */
	@Override
	public void hideSubjects(){
		adapter.notifyDataSetChanged();
	}

	/**
	 * Refreshing here means closing this screen.
	 */
	@Override
	public void refreshSubjects() {
		finish();
	}

	@Override
	public void setSubjectLoading(boolean visible) {
		if(loadingDialog != null){
			if(visible){
				loadingDialog.show();
			}else{
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	public void showState(BaseCallBack.State state) {
		// Success hides the status view so the grid underneath becomes visible.
		switch (state){
			case NoData:
				statusView.setStatus(CStatusView.STATUS.NOTHING);
				break;
			case Lodding:
				statusView.setStatus(CStatusView.STATUS.LOADING);
				break;
			case Error:
				statusView.setStatus(CStatusView.STATUS.ERROR);
				break;
			case Success:
				statusView.setStatus(CStatusView.STATUS.INVISIBLE);
				break;
		}
	}

	/**
	 * super is not called: the controller is told through back() and the activity then finishes
	 * itself. The title bar's back arrow also comes through here.
	 */
	@Override
	public void onBackPressed() {
		controller.back();
		finish();
	}
}
