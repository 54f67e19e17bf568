/*
 * Fetches live-course data for one id through TOkHttpClientManager and reports the result to the
 * callback given to the constructor. getLiveData sends a GET with a single "id" parameter. A
 * request failure goes to netError and a parsed VideoLiveBean goes to setDataList. An exception
 * thrown while the callback handles the bean is also reported as netError.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.VideoLiveBean;
import com.tortavex.xue.model.dataaction.VideoLiveDataAction;
import com.tortavex.xue.model.datacallback.VideoLiveDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: TODO(获取直播信息的数据支持层)
 * 
 */
public class VideoLiveDataSupport extends BaseDataSupport implements VideoLiveDataAction {

    /**
     * Passed as the tag argument of every GET issued by this class.
     */
    public static final String TAG = VideoLiveDataSupport.class.getSimpleName();
    
    private VideoLiveDataCallBack mCallBack = null;

    public VideoLiveDataSupport(VideoLiveDataCallBack callBack) {
        super();
        mCallBack = callBack;
    }

    @Override
    public void init() {
        
    }

    @Override
    public void getLiveData(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        
        TOkHttpClientManager.get(new UrlConstant().COURSE_LIVE_GET, new TOkHttpClientManager.ResultCallback<VideoLiveBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mCallBack.netError();
            }

            @Override
            public void onResponse(VideoLiveBean response) {
                // If setDataList throws, the trace is printed and netError follows, so the caller
                // still hears of the failure.
                try {
                    mCallBack.setDataList(response);
                } catch (Exception e){
                    e.printStackTrace();
                    mCallBack.netError();
                }
            }
        }, TAG, params);
    }

}
