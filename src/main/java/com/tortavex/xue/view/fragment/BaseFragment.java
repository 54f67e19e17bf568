/*
 * Supplies a fragment base that builds its view through abstract hooks in a fixed order: inflate
 * the root, bind widgets, create the presenter, attach listeners, then read the page name. The
 * inflated root is kept in rootView, and findView looks up children only inside it. onResume and
 * onPause report page start and end to Umeng analytics under the same guard, so the two calls pair
 * up. The guard requires a non-empty page name and a class whose simple name differs from
 * ExamFragment's.
 */
package com.tortavex.xue.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

/**
 * Fragment的基类
 * 初始化所有的fragment都可以创建的方法
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set only by onCreateView; stays null until then, so findView must not be called earlier.
     */
    private View rootView = null;

    /**
     * Starts empty and is overwritten from getPageName() after the hooks run; null or empty turns
     * analytics off for the page.
     */
    protected String pageName="";
    /**
     * 创建fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * 生成视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root must be stored before initViews, because subclasses bind widgets through
        // findView, which reads rootView.
        rootView = inflateView();
        initViews();
        // The presenter is built before setListeners, so subclasses can pass it as a listener
        // (VodVideoFragment registers it for touch and seek-bar events).
        initPresenter();
        setListeners();
        pageName=getPageName();
        return rootView;
    }

    /**
     * 在Fragment可见时触发
     */
    @Override
    public void onResume() {
        super.onResume();
        Message msg = new Message();
        msg.what = 1;

        // Compares simple names, so any class named ExamFragment in any package is also left out
        // of page tracking.
        if(!getClass().getSimpleName().equals(ExamFragment.class.getSimpleName())&&!TextUtils.isEmpty(pageName)){
            MobclickAgent.onPageStart(pageName );

        }
    }

    /**
     * 初始化后，调用此方法生成对应的布局
     */
    public abstract View inflateView();

    /**
     * 初始化视图
     */
    public abstract void initViews();

    public abstract String getPageName();

    /**
     * 设置listener
     */
    public abstract void setListeners();

    /**
     * 初始化Presenter
     */
    public abstract void initPresenter();

    /**
     * Unchecked cast: T is inferred from the caller's assignment, and a wrong type fails with
     * ClassCastException there; a missing id returns null.
     */
    public final <T extends View> T findView(int viewId) {
        return (T) rootView.findViewById(viewId);
    }

    /**
     * 销毁fragment
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        // Same condition as onResume, so every onPageEnd matches an earlier onPageStart for the
        // same name.
        if(!getClass().getSimpleName().equals(ExamFragment.class.getSimpleName())&&!TextUtils.isEmpty(pageName)){
            MobclickAgent.onPageEnd(pageName);

        }
    }

    /**
     * 销毁视图
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
