/*
 * Loads the question list of one section for either wrong answers or collected items, with the
 * endpoint chosen by a flag. The parsed ChapterSectionResponseBean goes to the callback given at
 * construction. Network failures go to netError, and null responses are dropped.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.ChapterSectionResponseBean;
import com.tortavex.xue.model.dataaction.WrongOrCollectSheetDataAction;
import com.tortavex.xue.model.datacallback.WrongOrCollectSheetDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class WrongOrCollectSheetDataSupport extends BaseDataSupport implements WrongOrCollectSheetDataAction {
    @Override
    public void init() {
    }

    private static final String TAG = WrongOrCollectSheetDataSupport.class.getSimpleName();
    private WrongOrCollectSheetDataCallBack mWrongOrCollectSheetDataCallBack;

    public WrongOrCollectSheetDataSupport(WrongOrCollectSheetDataCallBack callBack){
        super();
        this.mWrongOrCollectSheetDataCallBack = callBack;
    }

    @Override
    public void requestData(int kid, int flag) {
        Map<String, String> params = new HashMap<String, String>();
        // The kid argument is sent under the parameter name "sid" as its decimal string, e.g. 12
        // becomes "12".
        params.put("sid", String.valueOf(kid));
        String url = "";
        // Flag 0 selects WRONG_LIST and flag 1 selects COLL_LIST.
        switch (flag){
            case 0:
                url = new UrlConstant().WRONG_LIST;
                break;
            case 1:
                url = new UrlConstant().COLL_LIST;
                break;
        }
        TOkHttpClientManager.get(url, new TOkHttpClientManager.ResultCallback<ChapterSectionResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mWrongOrCollectSheetDataCallBack.netError();
            }

            @Override
            public void onResponse(ChapterSectionResponseBean response) {
                // A null response triggers no callback, so the caller receives neither setResponse
                // nor netError.
                if(response != null){
                    mWrongOrCollectSheetDataCallBack.setResponse(response);
                }
            }
        }, TAG, params);
    }
}
