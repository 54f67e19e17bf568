/*
 * Presenter for the teacher detail page. attachView takes a shared TeacherDetailDataSupport from
 * DataSupportFactory and registers itself as its callback. loadTeacherInfo asks for a teacher by
 * id, and the result returns to setTeacherInfo or netError, which switch the view to Success with
 * the detail or to Error.
 */
package com.tortavex.xue.presenter.controller;

import com.tortavex.xue.model.bean.TeacherDetailBean;
import com.tortavex.xue.model.datacallback.TeacherDetailDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.TeacherDetailDataSupport;
import com.tortavex.xue.presenter.contract.TeacherDetailContract;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.TeacherDetailCallBack;
import com.tortavex.xue.view.ActivityNavigator;

/**
 * 老师详情页面
 */
public class TeacherDetailPresenter extends BaseController implements TeacherDetailDataCallBack, TeacherDetailContract {

    /**
     * The class's simple name, used as the factory tag. The factory must return a
     * TeacherDetailDataSupport for this tag or the cast in attachView fails.
     */
    public static final String EMPTY = TeacherDetailPresenter.class.getSimpleName();
    private TeacherDetailCallBack view = null;
    private TeacherDetailDataSupport dataSupport = null;

    @Override
    public void attachView(BaseCallBack baseCallBack) {
        view = (TeacherDetailCallBack) baseCallBack;
        // The support comes from the factory rather than being built here, so it can be shared
        // with other callers of the same tag.
        dataSupport = (TeacherDetailDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(EMPTY);
        dataSupport.registCallBack(this); //注册为回调
    }

    @Override
    public void detachView(BaseCallBack baseCallBack) {

    }

    @Override
    public void setView(ActivityNavigator view) {
        this.navigator = view;
    }

    @Override
    public void loadTeacherInfo(String id) {
        // Must follow attachView, which sets dataSupport; the reply comes back asynchronously
        // through the callbacks below.
        dataSupport.getTeacherInfo(id);
    }

    @Override
    public void setTeacherInfo(TeacherDetailBean.ResEntity teacherBean) {
        view.showState(BaseCallBack.State.Success);
        view.showTeacherDetail(teacherBean);
    }

    @Override
    public void netError(int... cmd) {
        view.showState(BaseCallBack.State.Error);
    }

}
