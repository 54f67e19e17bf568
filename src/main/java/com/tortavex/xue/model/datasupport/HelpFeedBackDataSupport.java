/*
 * Fetches the help and feedback list in one request of up to 200 entries and forwards the response
 * or a network error. It also holds an item list that callers set and read.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.HelpFeedBackItemBean;
import com.tortavex.xue.model.bean.HelpFeedBackResponseBean;
import com.tortavex.xue.model.dataaction.HelpFeedBackDataAction;
import com.tortavex.xue.model.datacallback.HelpFeedBackDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HelpFeedBackDataSupport extends BaseDataSupport implements HelpFeedBackDataAction {
    private static final String TAG = HelpFeedBackDataSupport.class.getSimpleName();

    /**
     * Not filled by requestData; callers replace it wholesale through setHelpFeedBackItemBeans.
     */
    private ArrayList<HelpFeedBackItemBean> mHelpFeedBackItemBeans = new ArrayList<HelpFeedBackItemBean>();

    private HelpFeedBackDataCallBack mHelpFeedBackDataCallBack;

    public HelpFeedBackDataSupport(HelpFeedBackDataCallBack helpFeedBackDataCallBack){
        mHelpFeedBackDataCallBack = helpFeedBackDataCallBack;
    }

    @Override
    public void init() {

    }

    @Override
    public void requestData() {
        Map<String,String> params = new HashMap<String,String>();
        // No page index is sent, so only this one page is requested.
        params.put("psize", String.valueOf(200)); // 每页数量
        TOkHttpClientManager.getAsync(new UrlConstant().HELP_FEEDBACK_LIST, new TOkHttpClientManager.ResultCallback<HelpFeedBackResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mHelpFeedBackDataCallBack.netError();
            }

            @Override
            public void onResponse(HelpFeedBackResponseBean inHelpFeedBackResponseBean) {
                // Forwarded unchanged, even when null or when it reports a failure state.
                mHelpFeedBackDataCallBack.setResponse(inHelpFeedBackResponseBean);
            }
        }, TAG, params);
    }

    /**
     * Replaces the reference rather than copying, so later changes to the caller's list show up
     * here.
     */
    public void setHelpFeedBackItemBeans(ArrayList<HelpFeedBackItemBean> helpFeedBackItemBeans) {
        mHelpFeedBackItemBeans = helpFeedBackItemBeans;
    }

    public ArrayList<HelpFeedBackItemBean> getHelpFeedBackItemBeans() {
        return mHelpFeedBackItemBeans;
    }
}
