/*
 * Loads the list of practice subjects and shows their names. It uses a PracticeDataSupport shared
 * through DataSupportFactory under TAG, which PracticeDetailPresenter also reads. An empty
 * successful result sets emptyState, so the retry action opens subject selection instead of
 * reloading. Per-subject sheet info writes a count onto the shared subject and posts bus code
 * 1017. Bus code 15 reloads everything, and code 1011 reloads one subject id.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.model.bean.PracticeResponseBean;
import com.tortavex.xue.model.bean.PracticeSubjectBean;
import com.tortavex.xue.model.bean.UserSheetInfoResponseBean;
import com.tortavex.xue.model.datacallback.PracticeDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.PracticeDataSupport;
import com.tortavex.xue.presenter.contract.PracticeContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.StringListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class PracticePresenter extends BaseController
        implements PracticeDataCallBack, PracticeContract{

    /**
     * Lookup key for the shared data source in DataSupportFactory.
     */
    public static final String TAG = "aq";
    private PracticeDataSupport dataSupport;
    private StringListCallBack view;

    /**
     * Set to 1 after a successful but empty response; nothing in this class sets it back to 0.
     */
    private int emptyState;
    private int index;

    @Override
    public void attachView(BaseCallBack callBack) {
        bindView((StringListCallBack)callBack);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        unbindView((StringListCallBack) callBack);
    }

    public void bindView(StringListCallBack callBack) {
        this.view = callBack;
        dataSupport = (PracticeDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(TAG);

        dataSupport.requestData();
        view.showLoading();
        // Results come back to practiceRespones, sheetInfoResponse and netError through this
        // callback, registered under TAG.
        dataSupport.setBaseDataCallBack(this, TAG);
        EventBusManager.getInstance().register(this);
    }

    public void unbindView(StringListCallBack callBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void practiceRespones(PracticeResponseBean bean) {

        // A NullPointerException, e.g. a positive state with a null res, is only printed, so the
        // view stays as it was.
        try{
            if(bean.state<=0){
                view.showMessage(bean.errmsg);
                view.showRetry();
            }else{

                ArrayList<String> nameList = new ArrayList<String>();
                // A null list is treated the same as an empty one.
                if(bean.res.list != null){
                    for(PracticeSubjectBean o : bean.res.list){
                        nameList.add(o.name);
                    }
                }
                // The empty case hides loading and shows no items; the retry action then opens
                // subject selection.
                if(nameList.size() == 0 || bean.res.list == null){
                    view.hideLoading();
                    emptyState = 1;
                }else{
                    view.showItems(nameList);
                    view.showContent();
                }
            }
        }catch(NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void sheetInfoResponse(UserSheetInfoResponseBean bean, int sid) {

        // Responses without a result are ignored.
        if(bean==null || bean.res==null){
            return;
        }

        final PracticeSubjectBean o = dataSupport.getPageDataBySid(sid);
        if(o != null){
            // The count is written onto the shared subject object, so PracticeDetailPresenter sees
            // it when it handles 1017.
            o.count = bean.res.info;
            //Notify count show
            Message msg = Message.obtain();
            msg.what = 1017;
            EventBusManager.getInstance().post(msg);
        }
    }

    @Override
    public void readIndex(Bundle data) {
        index = data.getInt("index");
    }

    /**
     * Opens subject selection when the list came back empty, else retries loading.
     */
    @Override
    public void onRetryOrOpenProduct() {

        if(emptyState == 1){

            Bundle bundle = new Bundle();
            // Passes isfromproduct as false to the subject selection screen.
            bundle.putBoolean("isfromproduct", false);
            navigator.startChangeSubjectActivity(bundle);
        }else{
            dataSupport.requestData();
            view.showLoading();
        }
    }

    @Override
    public void netError(int... code) {
        // Only offers retry; emptyState is unchanged, so the retry reloads unless an earlier
        // response came back empty.
        view.showRetry();
    }

    /**
     * Reloads all practice data, or the data of a single subject id.
     * @param msg
     */
    @Subscribe
    public void onEventMessage(Message msg) {

        switch (msg.what){
            // Code 15 also carries subject names that PerfectInfoPresenter reads; here it triggers
            // a full reload.
            case 15:
                dataSupport.requestData();
                view.showLoading();
                break;
            case 1011:
                Bundle bundle = msg.getData();
                // A missing "sid" reads as 0 and nothing is reloaded.
                final int sid = bundle.getInt("sid", 0);
                if(sid != 0){
                    dataSupport.requestData(sid);
                }
                break;
        }
    }
}
