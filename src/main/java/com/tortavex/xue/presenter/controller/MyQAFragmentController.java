/*
 * Presents one subject's question list. After readArguments sets sid, attachView binds the list
 * view, registers with the data support under String.valueOf(sid) and subscribes to the event bus.
 * A nonzero sid starts a network fetch, while sid 0 shows only cached data. setResponse merges
 * each page into the per-subject cache and advances skip by pageSize. refresh resets skip to 0,
 * and a matching bus message refreshes this subject's fragment and any sid-0 fragment.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.MyQAResponseBean;
import com.tortavex.xue.model.bean.QAItemBean;
import com.tortavex.xue.model.datacallback.MyQAFragmentDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.MyQADataSupport;
import com.tortavex.xue.presenter.contract.ListPresenter;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ListViewCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.listener.NetErrorListener;
import com.tortavex.xue.view.listener.OnItemClick;
import com.squareup.otto.Subscribe;

public class MyQAFragmentController extends BaseController implements
        MyQAFragmentDataCallBack , ListPresenter , OnItemClick , NetErrorListener{

    private MyQADataSupport dataSupport;
    private ListViewCallBack viewCallBack;
    private int sid;
    /**
     * Offset of the next page to request; advanced by pageSize after each page is shown.
     */
    private int skip = 0;
    private int pageSize = 20;

    @Override
    public void attachView(BaseCallBack callBack) {
        bindView((ListViewCallBack) callBack);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        unbindView((ListViewCallBack) callBack);
    }

    @Override
    public void setView(ActivityNavigator activityViewBridge) {
        view = activityViewBridge;
    }

    /**
     * Must run after readArguments, because sid decides both the callback key and whether to
     * fetch. The data support is obtained with MyQAController's tag.
     */
    public void bindView(ListViewCallBack callBack) {
        viewCallBack = callBack;
        dataSupport = (MyQADataSupport) DataSupportFactory.getInstance().getDataSupportByTag(MyQAController.DATA_SUPPORT_TAG);
        dataSupport.setDataCallBack(this ,String.valueOf(sid));
        if(sid != 0){
            viewCallBack.showState(BaseCallBack.State.Lodding);
            dataSupport.requestData(sid , skip , true);
        }else {
            showLocalData();
        }
        EventBusManager.getInstance().register(this);
    }

    /**
     * sid 0 passes true as showData's second argument and other subjects pass false. skip advances
     * by 20 even when the cache was empty and NoData was shown.
     */
    void showLocalData() {
        if(dataSupport.getData(sid) != null && dataSupport.getData(sid).size() > 0 )
        {
            if(sid == 0){
                viewCallBack.showData(dataSupport.getData(sid) , true);
            }else{
                viewCallBack.showData(dataSupport.getData(sid) ,false);
            }
        }else{
            viewCallBack.showState(BaseCallBack.State.NoData);
        }
        skip += 20;
    }

    /**
     * Only leaves the event bus; the view reference and the data-support registration stay in
     * place.
     */
    public void unbindView(ListViewCallBack callBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void netError(int... state) {
        viewCallBack.showMessage(view.getString2(R.string.net_error));
    }

    /**
     * Restarts at offset 0 with isClear true, so the cached list is emptied before the new first
     * page is stored.
     */
    @Override
    public void refresh() {
        skip = 0;
        dataSupport.requestData(sid , skip , true);
    }

    @Override
    public void loadMore() {
        dataSupport.requestData(sid , skip , false);
    }

    @Override
    public void readArguments(Bundle bundle) {
        sid = bundle.getInt("sid");
    }

    /**
     * Responses for other subjects are ignored. A state of zero or below is shown as an error with
     * the server's message.
     */
    @Override
    public void setResponse(MyQAResponseBean response , boolean isClear , int returnSid) {
        viewCallBack.hideRefresh();
        if(returnSid == sid){
            if(response == null){
                viewCallBack.showState(BaseCallBack.State.Error);
            }else{
                if(response.state <= 0){
                    viewCallBack.showMessage(response.errmsg);
                    viewCallBack.showState(BaseCallBack.State.Error);
                }else{
                    // An empty first page shows NoData; an empty later page falls through to the
                    // branch below.
                    if(skip == 0 && (response.res == null || response.res.list == null || response.res.list.size() == 0)){
                        viewCallBack.hideRefresh();
                        viewCallBack.showState(BaseCallBack.State.NoData);
                    }else{
                        // The cache is updated only when a subject list is present. Without one,
                        // the old cached list is still shown below and skip still advances.
                        if(response.res != null  && response.res.subject != null){
                            if(isClear && dataSupport.getData(sid) != null){
                                dataSupport.getData(sid).clear();
                            }
                            dataSupport.putData(sid , response.res.list);
                            viewCallBack.showState(BaseCallBack.State.Success);
                        }

                        if(response.res != null && response.res.list != null){
                            if(sid == 0){
                                viewCallBack.showData(dataSupport.getData(sid) , true);
                            }else{
                                viewCallBack.showData(dataSupport.getData(sid) ,false);
                            }
                            viewCallBack.showState(BaseCallBack.State.Success);
                            // Example: with skip at 20 and a page of 7 items, load-more is hidden
                            // and marked finished; the first page, where skip is 0, never reaches
                            // this.
                            if(skip != 0 && response.res.list.size() < 20){
                                if(dataSupport.getData(sid) != null && response.res.list.size() < pageSize){
                                    viewCallBack.hideLoadMore();
                                    viewCallBack.showMessage(view.getString2(R.string.nomore_string));
                                    viewCallBack.setNoMore();
                                }
                            }
                            skip += pageSize;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(int num) {
        // num indexes the cached list for this sid, which is the same list passed to showData.
        QAItemBean bean = dataSupport.getData(sid).get(num);
        Bundle bundle = new Bundle();
        bundle.putInt("sid", bean.sid);
        bundle.putInt("aid", bean.id);
        view.startDetail(bundle);
    }

    @Subscribe
    public void handleMessage(Message msg){
        switch(msg.what){
            case  1013:
                int lSid = msg.arg1;
                if(sid == lSid || sid == 0){
                    refresh();
                }
                break;
        }
    }

    @Override
    public void onReload() {
        refresh();
    }
}
