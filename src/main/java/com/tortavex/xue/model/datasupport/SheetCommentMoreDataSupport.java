/*
 * Posts one comment to COURSE_COMMENT_ADD with ftype 6, the same endpoint and type that
 * SheetCommentDataSupport uses. It forwards the parsed BaseResponseBean, or a network failure, to
 * the SheetCommentMoreDataCallBack from the constructor. It implements only
 * SheetCommentMoreDataAction and does not extend BaseDataSupport.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.dataaction.SheetCommentMoreDataAction;
import com.tortavex.xue.model.datacallback.SheetCommentMoreDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class SheetCommentMoreDataSupport implements SheetCommentMoreDataAction {
    /**
     * Built from SheetCommentDataSupport's simple name, so requests from this class carry the same
     * tag string as that class's requests.
     */
    private static String TAG = SheetCommentDataSupport.class.getSimpleName();

    private SheetCommentMoreDataCallBack mSheetCommentMoreDataCallBack;

    public SheetCommentMoreDataSupport(SheetCommentMoreDataCallBack sheetCommentMoreDataCallBack) {
        mSheetCommentMoreDataCallBack = sheetCommentMoreDataCallBack;
    }

    /**
     * The type argument is not put into the map, so ftype is always sent as 6 whatever the caller
     * passes.
     */
    @Override
    public void submitComment(String sid, String pid, String type, String spid, String content) {
        Map<String, String> map = new HashMap<>();
        map.put("fid", sid);
        map.put("ftype", "6");
        map.put("pid", pid);
        map.put("spid", spid);
        map.put("content", content);

        TOkHttpClientManager.postAsync(new UrlConstant().COURSE_COMMENT_ADD,
                new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        mSheetCommentMoreDataCallBack.netError();
                    }

                    @Override
                    public void onResponse(BaseResponseBean response) {
                        mSheetCommentMoreDataCallBack.setResponse(response);
                    }
                }, TAG, map);
    }
}
