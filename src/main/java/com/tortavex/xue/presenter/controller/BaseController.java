/*
 * Abstract base for the presenters. Subclasses bind and unbind a view callback of type T and
 * receive an ActivityNavigator, and trackEvent reports analytics events through MobclickAgent.
 */
package com.tortavex.xue.presenter.controller;

import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public abstract class BaseController<T extends BaseCallBack> {

    public ActivityNavigator view;

    public ActivityNavigator navigator;

    public abstract void detachView(T callBack);

    public abstract void setView(ActivityNavigator activityNavigator);

    public abstract void attachView(T callBack);

    public void trackEvent(String eventID, Map attributes) {
        try {
            // The method prefers view and falls back to navigator. Any exception, including one
            // from a missing context, is caught below and printed, so the event is dropped.
            ActivityNavigator view = this.view != null ? this.view : navigator;
            if (attributes != null && attributes.size() > 0) {
                MobclickAgent.onEvent(view.getContext(), eventID, attributes);
            } else {
                MobclickAgent.onEvent(view.getContext(), eventID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
