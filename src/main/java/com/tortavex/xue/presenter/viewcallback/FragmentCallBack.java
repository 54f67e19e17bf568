package com.tortavex.xue.presenter.viewcallback;

import android.support.v4.app.Fragment;

/**
 * Callback that provides a Fragment reference.
 */
public interface FragmentCallBack extends BaseCallBack {
    /**
     * Exposes the hosting support Fragment to the presenter.
     */
    Fragment getFragment();

    void refreshFragment();
}
