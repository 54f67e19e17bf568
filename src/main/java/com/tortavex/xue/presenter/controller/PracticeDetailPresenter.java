/*
 * Shows one practice subject page, selected by index, and opens its modules. The page data is the
 * PracticeDataSupport that PracticePresenter registered with DataSupportFactory under its TAG, so
 * both presenters share the same loaded list. Each open action logs a "lianxi" event with the
 * module name and "name_id", then routes the module URL through UrlSchemeRouter with no-op browser
 * callbacks. A bus message with code 1017, posted after PracticePresenter updates a subject's
 * count, refreshes the view.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.PracticeDataSupport;
import com.tortavex.xue.presenter.contract.PracticeDetailContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.PracticeCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.BrowserActivity;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class PracticeDetailPresenter extends BaseController
    implements PracticeDetailContract{

    private PracticeDataSupport dataSupport;

    /**
     * Position in the shared page data; it stays 0 unless readIndex runs before bindView.
     */
    private int index;
    private PracticeCallBack view;

    @Override
    public void attachView(BaseCallBack callBack) {
        bindView((PracticeCallBack) callBack);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        unbindView((PracticeCallBack) callBack);
    }

    public void bindView(PracticeCallBack callBack) {
        this.view = callBack;
        // Same tag as PracticePresenter, so this presenter reads the list that presenter loaded;
        // the cast assumes the registered object is a PracticeDataSupport.
        dataSupport = (PracticeDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(PracticePresenter.TAG);

        // showSubject is called even with null page data; the name is shown only when the page
        // exists.
        view.showSubject(dataSupport.getPageData(index));
        if(dataSupport.getPageData(index) != null){
            view.showMessage(dataSupport.getPageData(index).name);
        }
        EventBusManager.getInstance().register(this);
    }

    public void unbindView(PracticeCallBack callBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void openFirstTModule() {

        Map<String,String> umEvent = new HashMap<String, String>();
        // Needs at least one entry in tmodule; for a module named N on subject id 12 the subject
        // value is "N_12".
        umEvent.put("action", dataSupport.getPageData(index).tmodule.get(0).name);
        umEvent.put("subject", dataSupport.getPageData(index).tmodule.get(0).name + "_" + dataSupport.getPageData(index).id);
        trackEvent("lianxi", umEvent);

        UrlSchemeRouter.handleScheme(navigator,
                dataSupport.getPageData(index).tmodule.get(0).url,
                new BrowserActivity.BrowserCallback() {
                    // Closing the browser and sharing are both ignored.
                    @Override
                    public void onClose() {

                    }
                    @Override
                    public void onShare(String shareType, String callBack, String title, String content) {

                    }
                });
    }

    @Override
    public void readIndex(Bundle data) {
        // getInt returns 0 when the "index" key is absent.
        index = data.getInt("index");
    }

    @Override
    public void openModuleItem(int moduleIndex) {

        // moduleIndex is 1-based: 1 maps to bmodule.get(0), and 0 would be out of range.
        final int idx = moduleIndex-1;

        Map<String,String> umEvent = new HashMap<String, String>();
        umEvent.put("action", dataSupport.getPageData(index).bmodule.get(idx).name);
        umEvent.put("subject", dataSupport.getPageData(index).bmodule.get(idx).name + "_" + dataSupport.getPageData(index).id);
        trackEvent("lianxi", umEvent);

        UrlSchemeRouter.handleScheme(navigator,
                dataSupport.getPageData(index).bmodule.get(idx).url,
                new BrowserActivity.BrowserCallback() {
                    @Override
                    public void onClose() {
                    }
                    @Override
                    public void onShare(String shareType, String callBack, String title, String content) {
                    }
                });
    }

    @Override
    public void openSecondTModule() {

        Map<String,String> umEvent = new HashMap<String, String>();
        // Needs at least two entries in tmodule.
        umEvent.put("action", dataSupport.getPageData(index).tmodule.get(1).name);
        umEvent.put("subject", dataSupport.getPageData(index).tmodule.get(1).name + "_" + dataSupport.getPageData(index).id);
        trackEvent("lianxi", umEvent);

        UrlSchemeRouter.handleScheme(navigator,
                dataSupport.getPageData(index).tmodule.get(1).url,
                new BrowserActivity.BrowserCallback() {
                    @Override
                    public void onClose() {

                    }
                    @Override
                    public void onShare(String shareType, String callBack, String title, String content) {

                    }
                });
    }

    @Subscribe
    public void onEventMessage(Message msg) {

        // Code 1017 is posted by PracticePresenter.sheetInfoResponse after it writes a subject's
        // count.
        if(msg.what == 1017){

            view.showFinished();
        }
    }
}
