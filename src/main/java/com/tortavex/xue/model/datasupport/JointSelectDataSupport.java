/*
 * Fetches a server list for a type and a set of gids and forwards either the parsed
 * JointSelectBean or a network error to the callback given at construction.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.JointSelectBean;
import com.tortavex.xue.model.dataaction.JointSelectDataAction;
import com.tortavex.xue.model.datacallback.JointSelectDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class JointSelectDataSupport extends BaseDataSupport implements JointSelectDataAction {


    /**
     * Simple class name, passed along with each request made here.
     */
    public static final String TAG = JointSelectDataSupport.class.getSimpleName();

    /**
     * Receives every outcome of getJointData; set only in the constructor.
     */
    private JointSelectDataCallBack mCallBack = null;

    public JointSelectDataSupport(JointSelectDataCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void getJointData(int type, String gids) {

        // A raw Map: gids is stored as given, while type is stored as a boxed Integer rather than
        // a string.
        Map params = new HashMap<>();
        params.put("gids", gids);
        params.put("type", type);

        // Asynchronous GET. A failure maps to netError, and a parsed JointSelectBean is handed to
        // setSelectData unchanged.
        TOkHttpClientManager.getAsync(new UrlConstant().SHOP_ACTIVITY_HIT_LIST, new TOkHttpClientManager.ResultCallback<JointSelectBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mCallBack.netError();
            }

            @Override
            public void onResponse(JointSelectBean jointSelectBean) {
                mCallBack.setSelectData(jointSelectBean);
            }
        }, TAG, params);
    }

    @Override
    public void init() {

    }
}
