/*
 * Base fragment that inflates the layout chosen by each subclass through getContentViewResId and,
 * when its view is destroyed, cancels pending RequestManager requests tied to this fragment.
 */
package com.cytato.liveclass.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytato.liveclass.manager.RequestManager;

public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutResId;
        layoutResId = getContentViewResId();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutResId, container, false);
    }

    protected abstract int getContentViewResId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RequestManager.cancelPendingRequests(this);
    }
}
