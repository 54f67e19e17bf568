package com.tortavex.xue.view.fragment;

import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.view.activity.ProductDetailActivity;
import com.tortavex.xue.view.activity.Shopper;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseCenterHomeFragmentTest {

    @Test
    public void showsTheCourseCentreTabsTheServerRecommends() throws Exception {
        Backend backend = Shopper.signIn();
        CourseCenterHomeFragment fragment = shownIn(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        final TabLayout tabs = (TabLayout) fragment.getView().findViewById(R.id.tl_coursecenter_subject);
        Shopper.await(() -> tabs.getTabCount() == 2);
        assertEquals(2, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("公开课", tabs.getTabAt(1).getText().toString());
        // Each tab is a web page on the server: the first, its catalogue.
        WebView first = firstPage(fragment);
        assertEquals(backend.baseUrl() + "/shop/catalogue", shadowOf(first).getLastLoadedUrl());
    }

    /** A page's java2js bridge opens goods from the server's own pages, not from a page elsewhere it was led to. */
    @Test
    public void theBridgeOpensGoodsOnlyFromTheServersOwnPages() throws Exception {
        Shopper.signIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebView first = firstPage(shownIn(activity));
        BrowserFragment.JsBridge bridge = (BrowserFragment.JsBridge) shadowOf(first).getJavascriptInterface("java2js");

        bridge.openUrl("bangxue://?act=good_topic&id=14");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ProductDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(first).getWebViewClient().shouldOverrideUrlLoading(first, "http://elsewhere.example/page");
        bridge.openUrl("bangxue://?act=good_topic&id=14");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A sign-in reloads the pages after 500 ms; leaving the course centre before then closes nothing badly. */
    @Test
    public void leavingRightAfterASignInKeepsTheAppRunning() throws Exception {
        Shopper.signIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CourseCenterHomeFragment fragment = shownIn(activity);
        firstPage(fragment);

        Message login = new Message();
        login.what = 1000;
        EventBusManager.getInstance().post(login);
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(fragment.getView());
    }

    private static CourseCenterHomeFragment shownIn(FragmentActivity activity) {
        CourseCenterHomeFragment fragment = new CourseCenterHomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The web view of the home's first page, once the pager shows it. */
    private static WebView firstPage(CourseCenterHomeFragment fragment) throws Exception {
        ViewPager pages = (ViewPager) fragment.getView().findViewById(R.id.vp_coursecenter_home_pager);
        Shopper.await(() -> pages.getChildCount() > 0);
        return (WebView) pages.getChildAt(0).findViewById(R.id.wv_fragmentbrowser_webview);
    }
}
