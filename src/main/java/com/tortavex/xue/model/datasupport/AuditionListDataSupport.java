/*
 * Loads the free audition list for a given gid and hands it, numbered, to a callback registered
 * after construction. Results are delivered only after registCallBack has been called; until then,
 * both handlers return silently and the result is dropped. A transport failure is reported as
 * netError(), and a response missing its result or list is reported as netError(1). Before
 * delivery, changeDataToUi numbers the entries from 1 in list order and copies them into a new
 * ArrayList.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.AuditionListBean;
import com.tortavex.xue.model.dataaction.AuditionListDataAction;
import com.tortavex.xue.model.datacallback.AuditionListDataCallBack;
import com.tortavex.xue.model.datacallback.BaseDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class AuditionListDataSupport extends BaseDataSupport implements AuditionListDataAction {
    private AuditionListDataCallBack mDataCallBack = null;
    public static final String TAG = AuditionListDataSupport.class.getSimpleName();
    @Override
    public void init() {

    }

    /**
     * Casts to the audition callback type, so passing any other callback type throws
     * ClassCastException here rather than later.
     */
    public void registCallBack(BaseDataCallBack callBack) {
        mDataCallBack = (AuditionListDataCallBack) callBack;
    }

    @Override
    public void getAuditionList(String gid) {
        String url = new UrlConstant().VIDEO_FREE_LIST;
        TOkHttpClientManager.get(url, new TOkHttpClientManager.ResultCallback<AuditionListBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mDataCallBack == null)
                    return;
                mDataCallBack.netError();
            }

            @Override
            public void onResponse(AuditionListBean response) {
                if (mDataCallBack == null)
                    return;
                // Checks each level of the nested result, so a missing list is reported as an
                // error and never reaches changeDataToUi.
                if (response == null || response.getRes() == null || response.getRes().getList() == null) {
                    mDataCallBack.netError(1);
                    return;
                }
                mDataCallBack.setAuditionList(changeDataToUi(response.getRes().getList()));
            }
        }, TAG, new TOkHttpClientManager.RequestParam("gid", gid));

    }

    /**
     * Mutates the given entries in place before copying: with three items, pre-increment assigns
     * 1, 2 and 3, and an empty list yields an empty copy.
     */
    private ArrayList<AuditionListBean.ResEntity.ListEntity> changeDataToUi(List<AuditionListBean.ResEntity.ListEntity> datas) {
        int i = 0;
        for(AuditionListBean.ResEntity.ListEntity entity : datas) {
            entity.setNum(++i);
        }
        ArrayList<AuditionListBean.ResEntity.ListEntity> list = new ArrayList<>();
        list.addAll(datas);
        return list;
    }
}
