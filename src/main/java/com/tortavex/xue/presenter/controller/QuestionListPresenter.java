/*
 * Loads one tab of a question list. readArguments stores the tab type. bindView then borrows the
 * data source owned by the hosting QuestionActivity, registers this presenter as its callback for
 * that type and requests the data. On success, setResponse stores the list, subjects, purchased
 * subjects and url in that shared data source before passing res to the view; onComplete requests
 * the same type again.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.QuestionListResponseBean;
import com.tortavex.xue.model.datacallback.QuestionSubDataCallBack;
import com.tortavex.xue.model.datasupport.QuestionDataSupport;
import com.tortavex.xue.presenter.contract.QuestionListContract;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.QuestionSearchCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.QuestionActivity;
import com.tortavex.xue.view.listener.OnCompleteListener;

/**
 * 问答子界面中的页面
 */
public class QuestionListPresenter extends BaseController  implements QuestionSubDataCallBack,
        QuestionListContract,OnCompleteListener{

    // 视图操作
    private QuestionSearchCallBack viewCallback;
    //为了取得问答首页的数据服务
    private QuestionDataSupport dataSupport;

    /**
     * Taken from the arguments and used as the request key, so readArguments must run before
     * attachView.
     */
    private String type;

    @Override
    public void detachView(BaseCallBack baseCallBack) {
        this.unbindView((QuestionSearchCallBack)baseCallBack);
    }

    @Override
    public void attachView(BaseCallBack baseCallBack) {
        bindView((QuestionSearchCallBack)baseCallBack);
    }

    public void bindView(QuestionSearchCallBack activity) {
        viewCallback = activity;
        // The view's getActivity3 must return a QuestionActivity. All tabs then share that
        // activity's single data source, and each tab is keyed by its type.
        this.dataSupport = ((QuestionActivity)viewCallback.getActivity3()).getDataSupport();

        dataSupport.setDataCallBack(this, "0", type);//设置指定内容回调

        // The loading state is shown before the request so the view has a state until setResponse
        // or netError arrives.
        viewCallback.showState(BaseCallBack.State.Lodding);
        dataSupport.requestData(type, type);
    }

    @Override
    public void setView(ActivityNavigator a) {
        this.view =a;

    }

    @Override
    public void readArguments(Bundle arguments) {
        this.type = arguments.getString("type");
    }




    public void unbindView(QuestionSearchCallBack viewCallback) {

    }

    @Override
    public void netError(int... state) {
        // Shows the network error text from resources and switches to the error state.
        viewCallback.showMessage(view.getString2(R.string. net_error));
        viewCallback.showState(BaseCallBack.State.Error);
    }

    // 获取响应数据
    @Override
    public void setResponse(QuestionListResponseBean responseWrapper, boolean isFromCache) {
        // A null wrapper or null res shows the error state. A state of 0 or below shows the error
        // state with errmsg. Only a positive state stores data and shows success.
        if (responseWrapper != null && responseWrapper.res != null) {
            if (responseWrapper.state <= 0)
            {
                viewCallback.showState(BaseCallBack.State.Error);
                viewCallback.showMessage(responseWrapper.errmsg);
            }
            else
            {
                viewCallback.showState(BaseCallBack.State.Success);
                // The list is stored at index 0 under this tab's type, and subjects are stored per
                // type as well.
                dataSupport.putData(0, responseWrapper.res.list, type);
                // 设置科目信息;
                dataSupport.setSubjectBeans(responseWrapper.res.subject, type);
                // 设置购买科目信息
                dataSupport.setBuyedSubjectBean(responseWrapper.res.allowadd);
                // 设置添加网址
                dataSupport.setUrl(responseWrapper.res.url);
                viewCallback.showQuestionItem(responseWrapper.res);

            }

        }
        else
            viewCallback.showState(BaseCallBack.State.Error);
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    @Override
    public void onComplete() {

        {
            // Reloads this tab with the loading state, in the same way bindView does.
            viewCallback.showState(BaseCallBack.State.Lodding);
            dataSupport.requestData(type, type);
        }
    }
}
