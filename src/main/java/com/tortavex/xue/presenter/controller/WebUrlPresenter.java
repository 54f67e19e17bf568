/*
 * Keeps a URL delivered as event-bus message 28 and opens it through UrlSchemeRouter when openUrl
 * is called. The presenter only listens between attachView and detachView, so messages posted
 * outside that window are not received. openUrl before any message passes a null url.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.presenter.contract.WebUrlContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.squareup.otto.Subscribe;

public class WebUrlPresenter extends BaseController implements WebUrlContract {

    private String url = null;

    @Override
    public void setView(ActivityNavigator activity) {
        view = activity;
    }

    @Override
    public void openUrl() {
        UrlSchemeRouter.handleScheme( view, url, null );
    }

    @Override
    public void attachView(BaseCallBack view) {
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void detachView(BaseCallBack view) {
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe
    public void onUrlMessage(Message msg){
        Bundle data = msg.getData();

        switch ( msg.what ) {
            case 28 :
                // Only what 28 is handled, and its "url" entry replaces any URL stored earlier.
                url = data.getString("url");
                break;
        }
    }
}
