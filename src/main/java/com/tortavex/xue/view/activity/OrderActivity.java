/*
 * Shows the order screen as fixed tabs over a ViewPager whose pages come from OrderPagerAdapter.
 * The title bar offers a back action that finishes the activity and a text action that asks
 * WebUrlPresenter to open a link. The presenter is attached with no view callback and detached the
 * same way in onDestroy.
 */
package com.tortavex.xue.view.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.WebUrlPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.OrderPagerAdapter;
import com.tortavex.xue.view.custom.CTitleBar;

public class OrderActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Used both as the title bar's title and its function label, so both show empty.
     */
    public static final String EMPTY_STRING = "";
    private CTitleBar titleBar = null;
    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;
    private OrderPagerAdapter pagerAdapter = null;
    private WebUrlPresenter presenter = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_main;
    }

    @Override
    public void initView() {
        titleBar = (CTitleBar) findView(R.id.ctb_order_title);
        tabLayout = (TabLayout) findView(R.id.tl_order_tab);
        viewPager = (ViewPager) findView(R.id.vp_order_pager);

    }

    @Override
    public void initPresenter() {
        presenter = new WebUrlPresenter();
        presenter.setView(new ActivityNavigator(this));
        // Attaches with a null callback, so the presenter has no view to report back to on this
        // screen.
        presenter.attachView(null);

        // Set up after the presenter exists, because the function action calls openUrl on it.
        titleBar.setup(true, EMPTY_STRING, CTitleBar.FUNCTION_TYPE.FUNCTION_TEXT, EMPTY_STRING, new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void onFunctionClick() {
                presenter.openUrl();
            }
        });

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps three pages on each side of the current tab alive, so switching tabs does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Links the tabs to the pager so each adapter page gets a tab and swipes and tab taps stay
        // in step.
        tabLayout.setupWithViewPager(viewPager);
        titleBar.setBottomSpeVisible(View.GONE);
    }

    @Override
    public void initListener() {

    }

    @Override
    public String getTitleText() {
        return EMPTY_STRING;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cast fixes which detachView signature the null argument binds to.
        presenter.detachView((BaseCallBack) null);
    }

    @Override
    public void onClick(View v) {

    }
}
