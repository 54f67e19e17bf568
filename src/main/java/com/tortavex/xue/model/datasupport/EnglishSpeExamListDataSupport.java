/*
 * Requests the sheet list for a subject id asynchronously and forwards either the parsed response
 * or a network error to the callback. It also holds a list of sheet items that callers read and
 * replace through the getter and setter; requestData never fills that list.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.SpeSheetListResponseBean;
import com.tortavex.xue.model.dataaction.EnglishSpeExamListDataAction;
import com.tortavex.xue.model.datacallback.EnglishSpeExamListDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EnglishSpeExamListDataSupport extends BaseDataSupport implements EnglishSpeExamListDataAction {

    //请求TAG
    private static String TAG = EnglishSpeExamListDataSupport.class.getSimpleName();

    //数据回调
    private EnglishSpeExamListDataCallBack mEnglishSpeExamListDataCallBack;

    //素质测试数据实体
    private ArrayList<SpeSheetListResponseBean.SpeSheetListItem> mSpeSheetListItems = new ArrayList<SpeSheetListResponseBean.SpeSheetListItem>();

    public EnglishSpeExamListDataSupport(EnglishSpeExamListDataCallBack englishSpeExamListDataCallBack) {
        this.mEnglishSpeExamListDataCallBack = englishSpeExamListDataCallBack;
    }

    /**
     * 初始化
     */
    @Override
    public void init() {

    }

    @Override
    public void requestData(int sid) {
        // The id is sent as its decimal string, so sid 5 becomes "5" under the key "sid".
        Map<String, String> map = new HashMap<>();
        map.put("sid", String.valueOf(sid));
        UrlConstant urlConstant = new UrlConstant();
        TOkHttpClientManager.getAsyncWithMap(urlConstant.SPE_SHEETLIST,
                new TOkHttpClientManager.ResultCallback<SpeSheetListResponseBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mEnglishSpeExamListDataCallBack.netError();
                    }

                    @Override
                    public void onResponse(SpeSheetListResponseBean response) {
                        // The response is passed on unchanged, possibly null, and
                        // mSpeSheetListItems is not updated from it.
                        mEnglishSpeExamListDataCallBack.setResponse(response);
                    }
                },
                TAG,
                map
        );
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up here.
     */
    public ArrayList<SpeSheetListResponseBean.SpeSheetListItem> getSpeSheetListItems() {
        return mSpeSheetListItems;
    }

    /**
     * Replaces the stored reference. Passing null makes later getSpeSheetListItems calls return
     * null.
     */
    public void setSpeSheetListItems(ArrayList<SpeSheetListResponseBean.SpeSheetListItem> speSheetListItems) {
        this.mSpeSheetListItems = speSheetListItems;
    }
}
