/*
 * Shows the detail page for one common question. handleIntent stores the "id" extra, and
 * attachView then keeps the view, creates the data support with this presenter as its callback,
 * and hands the view a URL built from that id. onComplete starts the data request and shows the
 * loading state. setResponse and netError then report the result to the view. handleIntent must
 * run before attachView, or the URL carries id 0.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.CommonQADetailResponseBean;
import com.tortavex.xue.model.datacallback.CommonQuestionDetailDataCallBack;
import com.tortavex.xue.model.datasupport.CommonQuestionDetailDataSupport;
import com.tortavex.xue.presenter.contract.QuestionDetailContract;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.NameCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.listener.OnCompleteListener;

public class CommonQuestionDetailPresenter extends BaseController implements CommonQuestionDetailDataCallBack, QuestionDetailContract, OnCompleteListener {

	private NameCallBack detailView;
	private CommonQuestionDetailDataSupport dataSupport;
	private int questionId;

	@Override
	public void attachView(BaseCallBack callBack) {
		loadDetail((NameCallBack) callBack);
	}

	@Override
	public void detachView(BaseCallBack callBack) {
		releaseView((NameCallBack) callBack);
	}

	public void loadDetail(NameCallBack callBack){
		detailView = callBack;
		dataSupport = new CommonQuestionDetailDataSupport(this);
		UrlConstant urlConstant = new UrlConstant();
		// The id is read at attach time, so with questionId 12 the view gets FAG_DETAIL followed
		// by "?id=12&h5=1".
		detailView.showNameTag(urlConstant.FAG_DETAIL+"?id="+questionId+"&h5=1");
	}
	public void releaseView(NameCallBack callBack){
	}

	@Override
	public void setView(ActivityNavigator view) {
		this.view = view;
	}

	@Override
	public void handleIntent(Intent intent) {
		questionId = intent.getIntExtra("id",0);
	}

	@Override
	public void setResponse(CommonQADetailResponseBean bean) {
		// A null bean or a null res is shown as an error with no message text.
		if (bean == null || bean.res == null){
			detailView.showState(BaseCallBack.State.Error);
			return;
		}
		// A state of zero or below is a failure reported by the server, so its errmsg is shown
		// before the error state.
		if (bean.state <= 0) {
			detailView.showNameText(bean.errmsg);
			detailView.showState(BaseCallBack.State.Error);
			return;
		}
		// The view gets the title and the content, then the success state.
		detailView.showNameError(bean.res.title);
        detailView.showNameHint(bean.res.content);
		detailView.showState(BaseCallBack.State.Success);
	}

	@Override
	public void netError(int... error) {
        detailView.showNameText(view.getString2(R.string.net_error));
        detailView.showState(BaseCallBack.State.Error);
	}

	@Override
	public void onComplete() {
        // dataSupport is created in loadDetail, so onComplete before attachView throws a
        // NullPointerException.
        dataSupport.requestData(questionId);
		// The loading state is set only after the request has been issued.
		detailView.showState(BaseCallBack.State.Lodding);
	}
}
