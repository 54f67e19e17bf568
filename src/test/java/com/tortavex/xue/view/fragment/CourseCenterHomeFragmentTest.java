/*
 * Exercises the course centre home fragment and a course group page under Robolectric, each
 * attached to a bare FragmentActivity after Shopper.signIn. The home tests attach the fragment
 * through shownIn, then reach the first pager page's WebView through firstPage, which waits for
 * the pager to have a child. The checks cover the tab titles and first URL, the java2js bridge
 * after the page is sent to another host, removal right after a sign-in event, and buying a picked
 * item.
 */
package com.tortavex.xue.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseCenterNewDataBean;
import com.tortavex.xue.model.bean.ShoppingCartListBean;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.view.activity.OrderConfirmActivity;
import com.tortavex.xue.view.activity.ProductDetailActivity;
import com.tortavex.xue.view.activity.Shopper;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseCenterHomeFragmentTest {

    @Test
    public void showsTheCourseCentreTabsTheServerRecommends() throws Exception {
        // The Backend returned here gives the base URL that the first page is expected to load.
        Backend backend = Shopper.signIn();
        CourseCenterHomeFragment fragment = shownIn(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        final TabLayout tabs = (TabLayout) fragment.getView().findViewById(R.id.tl_coursecenter_subject);
        // The tab titles come from the server, so the count condition goes to Shopper.await before
        // any assertion.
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
        // The page registered this object under the name java2js, and the test calls it as page
        // script would.
        BrowserFragment.JsBridge bridge = (BrowserFragment.JsBridge) shadowOf(first).getJavascriptInterface("java2js");

        bridge.openUrl("bangxue://?act=good_topic&id=14");
        // Runs what the bridge posted to the main looper, so any activity start is recorded before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ProductDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Hands the page's WebViewClient a navigation to a host other than the backend, as if a
        // link led the page away.
        shadowOf(first).getWebViewClient().shouldOverrideUrlLoading(first, "http://elsewhere.example/page");
        bridge.openUrl("bangxue://?act=good_topic&id=14");
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes what it returns, so the first start is already gone and
        // null means the second call started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A sign-in reloads the pages after 500 ms; leaving the course centre before then closes nothing badly. */
    @Test
    public void leavingRightAfterASignInKeepsTheAppRunning() throws Exception {
        Shopper.signIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CourseCenterHomeFragment fragment = shownIn(activity);
        firstPage(fragment);

        // Posted on the event bus as the sign-in, and the fragment is removed in the same turn,
        // before the delayed reload runs.
        Message login = new Message();
        login.what = 1000;
        EventBusManager.getInstance().post(login);
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // One second of looper time passes the 500 ms delay, so the reload fires after removal,
        // and the test passes if that throws nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(fragment.getView());
    }

    /** A course group's page lists its goods; picking one and buying opens the order with it. */
    @Test
    public void aCourseGroupsPageBuysTheGoodsPicked() throws Exception {
        Bundle args = new Bundle();
        // One group with a single goods item, id "11", passed as the "data" argument that the page
        // reads.
        args.putSerializable("data", new Gson().fromJson("{\"title\":\"政治全程套餐\",\"benchmark\":1,\"benchmark1\":1,"
                + "\"list\":[{\"id\":\"11\",\"title\":\"政治全程班\",\"price\":\"1680\",\"type\":\"0\",\"weight\":0.5}]}",
                CourseCenterNewDataBean.class));
        CourseCenterNewDataFragment page = new CourseCenterNewDataFragment();
        page.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        final RecyclerView goods = (RecyclerView) page.getView().findViewById(R.id.rv_course_detail_list);
        Shopper.await(() -> goods.getChildCount() == 1);
        assertEquals("政治全程套餐", ((TextView) page.getView().findViewById(R.id.tv_course_detail_name)).getText().toString());

        // Tapping the row's status control picks the item before buy is pressed.
        goods.getChildAt(0).findViewById(R.id.item_course_detail_status_click).performClick();
        page.getView().findViewById(R.id.tv_course_detail_buy).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        // The order intent carries a bundle "data" whose "data" entry is the list of picked items
        // as ShoppingCartListBean.
        List<?> items = (List<?>) order.getBundleExtra("data").getSerializable("data");
        assertEquals("11", ((ShoppingCartListBean) items.get(0)).getId());
    }

    private static CourseCenterHomeFragment shownIn(FragmentActivity activity) {
        CourseCenterHomeFragment fragment = new CourseCenterHomeFragment();
        // commitNow attaches the fragment at once, so getView works as soon as this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The web view of the home's first page, once the pager shows it. */
    private static WebView firstPage(CourseCenterHomeFragment fragment) throws Exception {
        ViewPager pages = (ViewPager) fragment.getView().findViewById(R.id.vp_coursecenter_home_pager);
        // The pager adds page views only after layout, so this waits until it has at least one
        // child.
        Shopper.await(() -> pages.getChildCount() > 0);
        // Child 0 is taken as the first page.
        return (WebView) pages.getChildAt(0).findViewById(R.id.wv_fragmentbrowser_webview);
    }
}
