/*
 * BaseFragment subclass with no behavior: inflateView and getPageName return null, and each
 * initialization hook is empty.
 */
package com.tortavex.xue.view.fragment;

import android.view.View;

public class EmptyFragment extends BaseFragment {

    @Override
    public View inflateView() {
        return null;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public String getPageName() {
        return null;
    }
}
