/*
 * Hosts MyQAMoreFragment below a title bar and hands it all of the launching intent's extras as
 * its arguments. Without extras the activity finishes and no fragment is added.
 */
package com.tortavex.xue.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.tortavex.xue.R;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.fragment.MyQAMoreFragment;

/**
 * Describe:更多提问界面
 */

public class MyQAMoreActivity extends BaseActivity {

    private Fragment fragment;

    private FrameLayout frameLayout;
    private CTitleBar titleBar;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_myqamore;
    }

    @Override
    public void initViews() {

        fragment = new MyQAMoreFragment();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // finish does not end this method, so the title bar lookup below still runs and
            // bindListeners can set it up.
            finish();
        } else {
            fragment.setArguments(bundle);
            // The fragment receives the extras Bundle as its arguments before it is added to the
            // container.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_myqamore_container, fragment).commit();
        }
        titleBar = findView(R.id.titlebar);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.view_more_string);
    }

    @Override
    public void bindListeners() {
        titleBar.setup(true, getString(R.string.view_more_string), CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new MyQAMoreTitleBarListener(this));
    }

    @Override
    public void initPresenter() {

    }
}
