/*
 * Shows the report for one finished exam and leads from it to answer explanations, a redo, or an
 * exam point's link. handleIntent must read the exam id and report type before attachView, which
 * registers on the event bus and requests the report. setResponse stores the sheet info, then
 * showReport turns the report cards into a header, titled groups of numbered items and a footer.
 * While doing so it counts wrong answers and reads whether explaining and redoing are allowed. The
 * explain, redo and card-click handlers check those flags and that count, so they rely on a report
 * having been shown.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerBean;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.ExamPointBean;
import com.tortavex.xue.model.bean.ExamReportBean;
import com.tortavex.xue.model.bean.ExamReportCardBean;
import com.tortavex.xue.model.bean.ExamReportResponseBean;
import com.tortavex.xue.model.bean.SheetConfigBean;
import com.tortavex.xue.model.bean.SheetInfoBean;
import com.tortavex.xue.model.datacallback.ExamReportDataCallBack;
import com.tortavex.xue.model.datasupport.ExamReportDataSupport;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.ExamReportPresenter;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ExamResultCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.ExamReportAdapter;
import com.tortavex.xue.view.custom.ExamCorePointView;
import com.tortavex.xue.view.dialog.TwoButtonCheckDialog;
import com.tortavex.xue.view.listener.OnItemClick;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 考试答卷报告Controller
 */
public class ExamReportController extends BaseController<ExamResultCallBack> implements ExamReportDataCallBack, ExamReportPresenter,
		ExamCorePointView.OnExamCorePointClick, OnItemClick {
	private ExamResultCallBack viewCallback;
	private ExamReportDataSupport dataSupport;

	/**
	 * Set in setResponse. getTypeName reads its conf list to title each group.
	 */
	private SheetInfoBean sheetInfo;

	/**
	 * Null until onRedo builds the confirmation. Kept so a theme event can restyle the dialog.
	 */
	private TwoButtonCheckDialog confirmDialog;

	private int examId;
	/**
	 * Raised once per wrong card in showReport. onWrongExplain refuses to open when it is 0.
	 */
	private int wrongCount = 0;
	private int reportType;

	/**
	 * Both stay true until a report is shown, so these checks refuse nothing before then.
	 */
	private boolean explainable = true;
	private boolean replayable = true;

	@Override
	public void attachView(ExamResultCallBack viewCallback) {
		EventBusManager.getInstance().register(this);
		this.viewCallback = viewCallback;
		this.dataSupport = new ExamReportDataSupport(this);
		dataSupport.requestData(examId);
		this.viewCallback.showState(BaseCallBack.State.Lodding);
	}

	@Override
	public void detachView(ExamResultCallBack viewCallback) {
		EventBusManager.getInstance().unregister(this);
	}

	@Override
	public void setView(ActivityNavigator activityNavigator) {
		this.view = activityNavigator;
	}

	@Override
	public void netError(int... state) {
		viewCallback.showMessage(view.getString2(R.string.net_error));
		viewCallback.showState(BaseCallBack.State.Error);
	}

	@Override
	public void setResponse(ExamReportResponseBean response) {
		if (response == null) {
			viewCallback.showState(BaseCallBack.State.Error);
			return;
		}
		if (response.state <= 0) {
			viewCallback.showMessage(response.errmsg);
			viewCallback.showState(BaseCallBack.State.Error);
		} else {
			viewCallback.showState(BaseCallBack.State.Success);
			// sheetInfo has to be set before showReport, since group titles are looked up in it.
			this.sheetInfo = response.res.info;
			showReport(response.res);
		}
	}

	/**
	 * Searches the sheet's type configs in order. A type id with no match gives an empty title.
	 */
	private String getTypeName(int cid) {
		for (SheetConfigBean re : sheetInfo.conf) {
			if (re.typeid == cid) {
				return re.typename;
			}
		}
		return "";
	}

	private void showReport(ExamReportBean report) {
		if (report == null) {
			return;
		}
		// Any non-zero isexplain or isreplay value allows the action.
		explainable = report.info.isexplain == 0 ? false : true;
		replayable = report.info.isreplay == 0 ? false : true;

		ArrayList<AnswerCardNumBean> cardBeans = new ArrayList<>();
		int i = 0;
		int cid = 0;
		AnswerCardNumBean cardItem;

		// card types: 2 header, 1 group title, 0 item, 3 footer
		cardItem = new AnswerCardNumBean();
		cardItem.type = 2;
		cardBeans.add(cardItem);

		for (ExamReportCardBean cardReportItem : report.card) {
			// A title row is inserted whenever converge differs from the previous card's, so cards
			// of one type must be contiguous to form one group. cid starts at 0, so a first card
			// whose converge is 0 gets no title.
			if (cardReportItem.converge != cid) {
				cid = cardReportItem.converge;

				cardItem = new AnswerCardNumBean();
				cardItem.type = 1;
				cardItem.title = getTypeName(cardReportItem.converge);

				cardBeans.add(cardItem);
			}
			cardItem = new AnswerCardNumBean();
			cardItem.type = 0;
			cardItem.title= "";
			// Numbering runs from 1 across all groups. For example, converge values 5, 5, 7 give
			// header, title 5, item 1, item 2, title 7, item 3, footer.
			cardItem.index = ++i;
			// An isright value other than 0, 1 or 2 leaves content unset and does not count as
			// wrong.
			switch (cardReportItem.isright) {
				case 0:
					cardItem.content = ExamReportAdapter.CARDITEMTYPE.WRONG;
					wrongCount++;
					break;
				case 2:
					cardItem.content = ExamReportAdapter.CARDITEMTYPE.UNCOMPLETE;
					break;
				case 1:
					cardItem.content = ExamReportAdapter.CARDITEMTYPE.RIGHT;
					break;
			}
			cardBeans.add(cardItem);
		}

		cardItem = new AnswerCardNumBean();
		cardItem.type = 3;
		cardBeans.add(cardItem);

		viewCallback.showReport(cardBeans, report, reportType);

		// If answers for this exam id are stored locally, the view offers to continue.
		final ArrayList<AnswerBean> answerBeans = DBManager.getAnswerList(this.examId + "");

		if (answerBeans != null && answerBeans.size() > 0) {
			viewCallback.showError("继续做题");
		}
	}

	@Override
	public void handleIntent(Intent i) {
		this.examId = i.getIntExtra(ExamPagerController.sheetIdKey, 0);
		reportType = i.getIntExtra("type", 0);
	}

	@Subscribe
	public void onEvent(Message message) {
		switch (message.what) {
			case 63:
				if (confirmDialog != null) {
					confirmDialog.applyTheme();
				}
				viewCallback.hideLoading();
				break;
		}
	}

	@Override
	public void onWrongExplain() {
		Map<String, String> values = new HashMap<>();
		values.put("done", "错题解析");
		// The event is tracked before the checks, so refused taps are counted too.
		trackEvent("lianxi", values);
		if (!explainable) {
			viewCallback.showMessage("抱歉，该试题暂不支持查看解析");
			return;
		}
		if (wrongCount == 0) {
			viewCallback.showMessage("没有错题");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean(ExamPagerController.explainKey, true);
		bundle.putInt(ExamPagerController.sheetIdKey, examId);
		bundle.putBoolean(ExamPagerController.wrongExplainKey, true);
		bundle.putBoolean(ExamPagerController.sheetSplitKey, false);
		bundle.putString(ExamPagerController.pageTitleKey, view.getString2(R.string.wrong_explain_string));
		view.startExamPagerActivity(bundle);
	}

	@Override
	public void onAllExplain() {
		Map<String, String> values = new HashMap<>();
		values.put("done", "全部解析");
		trackEvent("lianxi", values);
		if (!explainable) {
			viewCallback.showMessage("抱歉，该试题暂不支持查看解析");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean(ExamPagerController.explainKey, true);
		bundle.putInt(ExamPagerController.sheetIdKey, examId);
		bundle.putBoolean(ExamPagerController.wrongExplainKey, false);
		bundle.putBoolean(ExamPagerController.sheetSplitKey, false);
		bundle.putString(ExamPagerController.pageTitleKey, view.getString2(R.string.all_explain_string));
		view.startExamPagerActivity(bundle);
	}

	@Override
	public void onRedo() {
		Map<String, String> values = new HashMap<>();
		values.put("done", "重新做题");
		trackEvent("lianxi", values);
		if (!replayable) {
			viewCallback.showMessage("抱歉，该试题暂不支持重新做题");
			return;
		}
		// Without the redo-confirm setting the redo starts at once. With it, the same steps run
		// only from the dialog's submit. Both paths open the pager with the redo flag, show
		// loading and delete the stored exam time for this exam id.
		if (!SettingsManager.getInstance(XApplication.getInstance()).isRedoConfirmEnabled()) {
			Bundle bundle = new Bundle();
			bundle.putBoolean(ExamPagerController.explainKey, false);
			bundle.putInt(ExamPagerController.sheetIdKey, examId);
			bundle.putBoolean("redo", true);
			view.startExamPagerActivity(bundle);
			viewCallback.showLoading();
			DBManager.deleteExamTime(examId + "");
		} else {
			confirmDialog = new TwoButtonCheckDialog(view.getContext());
			confirmDialog.setContentText("重新做题会清空上一次做题记录,确定重新做题吗?");
			confirmDialog.setListener(new TwoButtonCheckDialog.OnTwoButtonCheckListener() {
				@Override
				public void onCancel() {
					confirmDialog.dismiss();
				}

				@Override
				public void onSubmit() {
					confirmDialog.dismiss();
					Bundle bundle = new Bundle();
					bundle.putBoolean(ExamPagerController.explainKey, false);
					bundle.putInt(ExamPagerController.sheetIdKey, examId);
					bundle.putBoolean("redo", true);
					view.startExamPagerActivity(bundle);
					viewCallback.showLoading();
					DBManager.deleteExamTime(examId + "");
				}
			});
			// Outside taps cannot dismiss the dialog; only cancel or submit close it.
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
		}
	}

	@Override
	public void onClick(int i) {
		if (!explainable) {
			viewCallback.showMessage("抱歉，该试题暂不支持查看解析");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean(ExamPagerController.explainKey, true);
		bundle.putInt(ExamPagerController.sheetIdKey, examId);
		bundle.putBoolean(ExamPagerController.wrongExplainKey, false);
		bundle.putBoolean(ExamPagerController.sheetSplitKey, false);
		// Opens the full explanation at the index the card click passed in.
		bundle.putInt(ExamPagerController.jumpIndexKey, i);
		view.startExamPagerActivity(bundle);
	}

	@Override
	public void onClick(ExamPointBean item) {
		// The point's url goes to the scheme router with no browser callback.
		UrlSchemeRouter.handleScheme(view, item.url, null);
	}
}
