/*
 * Submits user feedback and fetches one text for display, both through TOkHttpClientManager, and
 * delivers the results to the callback given at construction. submitData turns its eight arguments
 * into same-named form parameters, POSTs them to ADD_FEEDBACK and passes the BaseResponseBean or a
 * network error to the callback. getText GETs TEXT_GET with position fixed to "1" and hands the
 * nested text string to setText. Errors from getText never reach the callback.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.TextBean;
import com.tortavex.xue.model.dataaction.WriteFeedBackDataAction;
import com.tortavex.xue.model.datacallback.WriteFeedBackDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class WriteFeedBackDataSupport extends BaseDataSupport implements WriteFeedBackDataAction{
    private WriteFeedBackDataCallBack mWriteFeedBackDataCallBack;
    private static final String TAG = WriteFeedBackDataSupport.class.getSimpleName();

    public WriteFeedBackDataSupport(WriteFeedBackDataCallBack callback){
        super();
        mWriteFeedBackDataCallBack = callback;
    }

    @Override
    public void init() {
    }
    @Override
    public void submitData(String token, String content, String contact, String sysdev, String sysver, String syswlan, String apptype, String appver) {
        // Every argument is put into the map under its own name, null values included.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("content", content);
        map.put("contact", contact);
        map.put("sysdev", sysdev);
        map.put("sysver", sysver);
        map.put("syswlan", syswlan);
        map.put("apptype", apptype);
        map.put("appver", appver);
        String url = new UrlConstant().ADD_FEEDBACK;
        TOkHttpClientManager.post(url, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // A null callback makes both outcomes of the post pass silently.
                if(mWriteFeedBackDataCallBack != null){
                    mWriteFeedBackDataCallBack.netError();
                }
            }

            @Override
            public void onResponse(BaseResponseBean response) {
                if(mWriteFeedBackDataCallBack != null){
                    mWriteFeedBackDataCallBack.setResponse(response);
                }
            }
        }, TAG, map);
    }

    @Override
    public void getText() {
        HashMap<String, String> param = new HashMap<>();
        // This class only ever requests position "1".
        param.put("position", "1");

        String url = new UrlConstant().TEXT_GET;
        TOkHttpClientManager.get(url, new TOkHttpClientManager.ResultCallback<TextBean>() {
            // Failures of the text request are ignored, so the callback is never told about them.
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(TextBean response) {
                // A null response, a null res or an exception from setText is printed and
                // swallowed here.
                try {
                    mWriteFeedBackDataCallBack.setText(response.getRes().getText());
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, TAG, param);
    }
}
