/*
 * Fetches a rights list for the given ids and sid with a GET and hands the parsed RightsBean, or a
 * network error, to the callback given at construction. The endpoint is chosen from activityId
 * before the request is built.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.RightsBean;
import com.tortavex.xue.model.dataaction.RightsListDataAction;
import com.tortavex.xue.model.datacallback.RightsListDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class RightsListDataSupport extends BaseDataSupport implements RightsListDataAction {

    /**
     * Tag
     */
    public static final String TAG = RightsListDataSupport.class.getSimpleName();

    /**
     * 版权列表回调接口
     */
    private RightsListDataCallBack mCallBack = null;

    public RightsListDataSupport(RightsListDataCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void init() {

    }

    @Override
    public void getListData(String sid, int activityId, String ids) {
        String tUrl = "";
        // activityId 1 selects the live-course list URL; any other value, such as 0 or 2, selects
        // the sheet-evaluation URL.
        if (activityId == 1) {
            tUrl = new UrlConstant().COURSE_LIVE_LIST;
        } else {
            tUrl = new UrlConstant().TIKU_SHEET_EVALUTION;
        }
        Map map = new HashMap();
        // ids and sid are sent unchanged as query parameters.
        map.put("ids", ids);
        map.put("sid", sid);
        TOkHttpClientManager.getAsync(tUrl, new TOkHttpClientManager.ResultCallback<RightsBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mCallBack.netError();
            }

            @Override
            public void onResponse(RightsBean response) {
                mCallBack.setResponse(response);
            }
        }, TAG, map);
    }
}
