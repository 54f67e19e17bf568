/*
 * Lists and posts comments on a sheet through the COURSE_COMMENT_LIST and COURSE_COMMENT_ADD
 * endpoints, reporting results to the SheetCommentDataCallBack given at construction. Both
 * requests identify the target by fid set to the sheet id, with ftype fixed at 6, so reads and
 * writes address the same thread. Listing is paged by skip with a page size of 20. It passes an
 * isCleardata flag through to the callback so the listener can decide whether to replace or extend
 * what it shows.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.VideoCommunityBean;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.model.dataaction.SheetCommentDataAction;
import com.tortavex.xue.model.datacallback.SheetCommentDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SheetCommentDataSupport extends BaseDataSupport implements SheetCommentDataAction {
    private final String TAG = SheetCommentDataSupport.class.getSimpleName();
    private SheetCommentDataCallBack mSheetCommentDataCallBack;
    private List<VideoCommunityListBean> mListEntities = new ArrayList<>();

    public SheetCommentDataSupport(SheetCommentDataCallBack callBack) {
        mSheetCommentDataCallBack = callBack;
    }

    @Override
    public void init() {
    }

    /**
     * isCleardata is declared final so the anonymous callback can read it when the response
     * arrives; the request itself does not use it.
     */
    @Override
    public void requestData(int sheetId, int skip, final boolean isCleardata) {
        Map<String, String> map = new HashMap<>();
        map.put("fid",String.valueOf(sheetId));
        map.put("ftype",String.valueOf(6));
        map.put("skip", String.valueOf(skip));
        map.put("psize", "20");

        TOkHttpClientManager.getAsync(new UrlConstant().COURSE_COMMENT_LIST,
                new TOkHttpClientManager.ResultCallback<VideoCommunityBean>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // No branch in this class checks the callback for null, so the callback
                        // given to the constructor must not be null.
                        mSheetCommentDataCallBack.netError();
                    }

                    @Override
                    public void onResponse(VideoCommunityBean response) {
                        mSheetCommentDataCallBack.setResponse(response,isCleardata);
                    }
                }, TAG, map);
    }

    @Override
    public void submitContent(int sheetId, String content, String pid, String spid) {
        Map<String, String> map = new HashMap<>();
        map.put("fid",String.valueOf(sheetId));
        map.put("ftype",String.valueOf(6));
        map.put("content",content);
        // pid and spid are taken from the caller unchanged. HashMap accepts null values, so
        // nothing here rejects a missing one.
        map.put("pid",pid);
        map.put("spid",spid);

        TOkHttpClientManager.postAsync(new UrlConstant().COURSE_COMMENT_ADD,
                new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        mSheetCommentDataCallBack.netError();
                    }

                    @Override
                    public void onResponse(BaseResponseBean response) {
                        mSheetCommentDataCallBack.setCommitResponse(response);
                    }
                }, TAG, map);
    }

    /**
     * Returns the list instance itself, not a copy. Nothing in this class adds to it, so its
     * contents come only from code holding this reference.
     */
    public List<VideoCommunityListBean> getListEntities() {
        return mListEntities;
    }
}
