/*
 * Loads the practice home page from the server and caches its subject list, so pages can later be
 * looked up by position or by subject id without another request. A second request fetches sheet
 * information for one subject id. Results reach a callback registered through setBaseDataCallBack.
 * The response handlers call that callback without a null check, so it has to be registered before
 * either request completes.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.PracticeResponseBean;
import com.tortavex.xue.model.bean.PracticeSubjectBean;
import com.tortavex.xue.model.bean.UserSheetInfoResponseBean;
import com.tortavex.xue.model.dataaction.PracticeDataAction;
import com.tortavex.xue.model.datacallback.BaseDataCallBack;
import com.tortavex.xue.model.datacallback.PracticeDataCallBack;
import com.tortavex.xue.presenter.controller.PracticePresenter;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;

public class PracticeDataSupport extends BaseDataSupport implements PracticeDataAction {
    private static final String TAG = PracticeDataSupport.class.getSimpleName();
    private PracticeDataCallBack mPracticeDataCallBack;
    /**
     * Subject list from the latest home response; null until a response with non-null res arrives,
     * and replaced rather than merged on each later one.
     */
    private ArrayList<PracticeSubjectBean> mList;

    public void setBaseDataCallBack(BaseDataCallBack baseDataCallBack, String tag) {
        // Only the practice presenter's tag is accepted; any other tag leaves the current callback
        // in place, and the cast requires the object to implement PracticeDataCallBack.
        if (tag.equals(PracticePresenter.TAG)) {
            mPracticeDataCallBack = (PracticeDataCallBack) baseDataCallBack;
        }
    }

    @Override
    public void requestData() {
        TOkHttpClientManager.getAsync(new UrlConstant().PRACTICE_HOME,
                new TOkHttpClientManager.ResultCallback<PracticeResponseBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mPracticeDataCallBack.netError();
                    }

                    @Override
                    public void onResponse(PracticeResponseBean response) {
                        // A null body counts as a network error and leaves mList unchanged.
                        if (null == response) {
                            mPracticeDataCallBack.netError();
                            return;
                        }
                        if (null != response.res) {
                            mList = response.res.list;
                        }
                        // The whole response is forwarded even when res is null, in which case
                        // mList keeps its earlier value.
                        mPracticeDataCallBack.practiceRespones(response);
                    }
                }, TAG);
    }

    @Override
    public PracticeSubjectBean getPageData(int position) {
        // Null before the list is loaded; otherwise position must lie in 0..size-1, since
        // ArrayList.get throws for any other index.
        return null == mList ? null : mList.get(position);
    }

    /**
     * get page data by sid
     * @param sid
     * @return
     */
    @Override
    public PracticeSubjectBean getPageDataBySid(int sid) {
        if(null != mList){
            // Linear scan that returns the first subject whose id equals sid, or null when the
            // list is absent or nothing matches.
            for(PracticeSubjectBean i:mList){
                if(i.id == sid){
                    return i;
                }
            }
        }
        return null;
    }

    @Override
    public void requestData(final int sid) {
        HashMap<String,String> map = new HashMap<String,String>();
        // sid travels as a decimal string, and the final parameter is echoed to sheetInfoResponse
        // so the receiver knows which subject the sheet belongs to.
        map.put("sid",String.valueOf(sid));
        TOkHttpClientManager.getAsync(new UrlConstant().PRACTICE_HOME_DATA,
                new TOkHttpClientManager.ResultCallback<UserSheetInfoResponseBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mPracticeDataCallBack.netError();
                    }

                    @Override
                    public void onResponse(UserSheetInfoResponseBean response) {
                        if (null == response) {
                            mPracticeDataCallBack.netError();
                            return;
                        }
                        mPracticeDataCallBack.sheetInfoResponse(response, sid);
                    }
                }, TAG, map);
    }

    @Override
    public void init() {

    }
}
