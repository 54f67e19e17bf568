/*
 * Presenter that connects a course-center home fragment to its data support and to the app-wide
 * Otto event bus. Binding takes the data support from the fragment, registers this presenter for
 * its callbacks and subscribes it to the bus, while unbinding unregisters it from the bus. A
 * network error puts the fragment into its error state, and a bus Message whose what is 63 asks
 * the fragment to refresh itself.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Message;

import com.tortavex.xue.model.bean.CourseCenterNewResponseBean;
import com.tortavex.xue.model.datacallback.CourseCenterNewDataCallBack;
import com.tortavex.xue.model.datasupport.CourseCenterDataSupport;
import com.tortavex.xue.presenter.contract.CourseCenterHomeContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.FragmentCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.fragment.CourseCenterHomeFragment;
import com.squareup.otto.Subscribe;

public class CourseCenterHomePresenter2 extends BaseController implements CourseCenterNewDataCallBack, CourseCenterHomeContract {
    private FragmentCallBack fragmentView;
    private CourseCenterDataSupport dataSupport;
    @Override
    public void attachView(BaseCallBack view) {
        bind((FragmentCallBack) view);
    }

    @Override
    public void detachView(BaseCallBack view) {
        unbind((FragmentCallBack) view);
    }

    public void bind(FragmentCallBack view) {
        fragmentView = view;
        // The view's fragment must be a CourseCenterHomeFragment, or this cast throws. bind must
        // also run before netError or onMessage, because both of those use fragmentView.
        dataSupport = ((CourseCenterHomeFragment)fragmentView.getFragment()).getDataSupport();
        dataSupport.registerCallBack(this, "");
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    public void unbind(FragmentCallBack view) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void netError(int... tag) {
        fragmentView.showState(BaseCallBack.State.Error);
    }

    @Override
    public void setResponse(CourseCenterNewResponseBean model) {

    }

    @Subscribe
    public void onMessage(Message msg) {
        if (msg.what == 63) {
            fragmentView.refreshFragment();
        }
    }

}
