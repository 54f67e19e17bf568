/*
 * Requests the list for one exam id and passes the raw response bean, or a network error, to the
 * ChapterSectionDataCallBack given at construction. The bean is not kept, so every result reaches
 * the caller only through the callback.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.ChapterSectionResponseBean;
import com.tortavex.xue.model.dataaction.ChapterSectionDataAction;
import com.tortavex.xue.model.datacallback.ChapterSectionDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class ChapterSectionDataSupport extends BaseDataSupport implements ChapterSectionDataAction {
    private static final String TAG = ChapterSectionDataSupport.class.getSimpleName();
    private ChapterSectionDataCallBack mChapterSectionDataCallBack;

    public ChapterSectionDataSupport(ChapterSectionDataCallBack callBack) {
        mChapterSectionDataCallBack = callBack;
    }

    @Override
    public void init() {

    }

    @Override
    public void requestData(int eid) {
        Map<String, String> params = new HashMap<>();
        // The id is sent under the query key "sid".
        params.put("sid", String.valueOf(eid));

        TOkHttpClientManager.getAsync(new UrlConstant().EXAM_LIST, new TOkHttpClientManager.ResultCallback<ChapterSectionResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // Without a callback set, this line and setResponse below throw
                // NullPointerException.
                mChapterSectionDataCallBack.netError();
            }

            @Override
            public void onResponse(ChapterSectionResponseBean response) {
                mChapterSectionDataCallBack.setResponse(response);
            }
        }, TAG, params);
    }
}
