/*
 * Loads the discover list with a parameterless GET. A response with a positive state is reported
 * as loaded; any other outcome is reported as a network error.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.FindItemBean;
import com.tortavex.xue.model.bean.FindResponseBean;
import com.tortavex.xue.model.dataaction.FindDataAction;
import com.tortavex.xue.model.datacallback.FindDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class FindDataSupport extends BaseDataSupport implements FindDataAction {

    /**
     * Uses getName, the fully qualified class name, rather than the simple name used by the other
     * classes.
     */
    static final String TAG = FindDataSupport.class.getName();

    /**
     * Never filled by this class; returned by reference to callers.
     */
    private ArrayList<FindItemBean> mFindItemBeanArrayList = new ArrayList<FindItemBean>();

    private FindDataCallBack mFindDataCallBack;

    public FindDataSupport(FindDataCallBack findDataCallBack){
        mFindDataCallBack = findDataCallBack;
    }

    @Override
    public void loadData() {
        TOkHttpClientManager.getAsync(new UrlConstant().FIND_LIST, new TOkHttpClientManager.ResultCallback<FindResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mFindDataCallBack.netError();
            }

            @Override
            public void onResponse(FindResponseBean inFindResponseBean) {
                // A state of zero or below takes the same netError path as a failed request, so
                // the callback cannot tell the two apart.
                if (inFindResponseBean.state > 0){
                    mFindDataCallBack.dataLoadOk(inFindResponseBean);
                } else {
                    mFindDataCallBack.netError();
                }
            }
        }, TAG);
    }

    @Override
    public void init() {

    }

    public ArrayList<FindItemBean> getFindItemBeanArrayList() {
        return mFindItemBeanArrayList;
    }
}
