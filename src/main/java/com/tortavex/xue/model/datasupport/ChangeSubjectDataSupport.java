/*
 * Loads the subject list and submits a changed subject selection, reporting both through a single
 * ChangeSubjectDataCallBack. requestData sends a GET and passes the result to requestRespones
 * before keeping it for getResponseBean. submitModify posts the chosen ids and reports through
 * modifyResponse. The full subject list in mItemBeans is only stored and returned for callers; no
 * request here fills it.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.ChangeSubjectResponseBean;
import com.tortavex.xue.model.bean.SubjectItemBean;
import com.tortavex.xue.model.dataaction.ChangeSubjectDataAction;
import com.tortavex.xue.model.datacallback.ChangeSubjectDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 重新选择科目数据请求
 */
public class ChangeSubjectDataSupport extends BaseDataSupport implements ChangeSubjectDataAction {

    private static String TAG = ChangeSubjectDataSupport.class.getSimpleName();
    private ChangeSubjectDataCallBack mChangeSubjectDataCallBack;
    private ChangeSubjectResponseBean mResponseBean;  //服务器返回的bean
    /**
     * Only set through setItemBeans; it stays null until a caller supplies a list.
     */
    private ArrayList<SubjectItemBean> mItemBeans;   //所有科目列表

    public ChangeSubjectDataSupport(ChangeSubjectDataCallBack callBack) {
        mChangeSubjectDataCallBack = callBack;
    }

    @Override
    public void init() {

    }


    @Override
    public void requestData() {

        TOkHttpClientManager.getAsync(new UrlConstant().SUBJECT_LIST, new TOkHttpClientManager.ResultCallback<ChangeSubjectResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mChangeSubjectDataCallBack.netError();
            }

            @Override
            public void onResponse(ChangeSubjectResponseBean response) {

                // The callback runs before the bean is stored, so calling getResponseBean from
                // inside requestRespones still returns the previous response.
                mChangeSubjectDataCallBack.requestRespones(response);
                mResponseBean = response;

            }
        }, TAG);
    }

    public ChangeSubjectResponseBean getResponseBean() {
        return mResponseBean;
    }

    public ArrayList<SubjectItemBean> getItemBeans() {
        return mItemBeans;
    }

    public void setItemBeans(ArrayList<SubjectItemBean> itemBeans) {
        mItemBeans = itemBeans;
    }

    @Override
    public void submitModify(String ids) {
        Map<String, String> params = new HashMap<>();
        // ids is sent unchanged as one string; any joining of several subject ids is done by the
        // caller.
        params.put("ids", ids);

        TOkHttpClientManager.postAsync(new UrlConstant().MODIFY_SUBJECT, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // A null callback simply drops the result, whereas requestData assumes the
                // callback is set.
                if (mChangeSubjectDataCallBack != null) {
                    mChangeSubjectDataCallBack.netError();
                }
            }

            @Override
            public void onResponse(BaseResponseBean response) {
                if (mChangeSubjectDataCallBack != null) {
                    mChangeSubjectDataCallBack.modifyResponse(response);
                }
            }
        }, TAG, params);
    }
}
