/*
 * Robolectric tests drive BrowserActivity against a backend started through SignedIn. One test
 * opens a server page directly. It checks what the WebView loads, its mixed-content setting, and
 * how its WebViewClient handles a same-server link and a custom-scheme link. The other test taps
 * entries on three other screens and checks that each one starts the browser on the expected
 * server page. It also fetches that page over HTTP to confirm the server answers it.
 * SignedIn.endAll runs after every test.
 */
package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tortavex.xue.R;
import com.tortavex.xue.SignedIn;
import com.tortavex.xue.presenter.manager.UserInfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @After
    public void end() {
        SignedIn.endAll();
    }

    @Test
    public void aPageOnTheServerLoadsAndItsAppLinkOpensTheGoods() throws Exception {
        Backend backend = SignedIn.user(RuntimeEnvironment.getApplication());
        String page = backend.baseUrl() + "/misc/siteinfo/about";
        // The page to show goes in the "URLKEY" extra; the assertion below shows the activity
        // loads exactly that string.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("URLKEY", page);
        BrowserActivity activity = SignedIn.start(BrowserActivity.class, start);

        WebView web = (WebView) activity.findViewById(R.id.wv_browser_content);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The WebView is expected to refuse mixed content outright, so an https page could not
        // pull in plain-http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        String link = backend.baseUrl() + "/app";
        // A link on the same server is kept inside the WebView: the client returns true and loads
        // it itself, so the last loaded URL becomes the link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        // The custom-scheme link becomes an app screen instead of a page: its query id=14 arrives
        // as the int extra "id" of a ProductDetailActivity intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bangxue://?act=good_topic&id=14"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(14, next.getIntExtra("id", 0));
    }

    /** Settings' recommended apps, the major screen's feedback and the login's try icon open their pages on the server. */
    @Test
    public void theAppsOwnPagesOpenFromTheirScreens() throws Exception {
        Backend backend = SignedIn.user(RuntimeEnvironment.getApplication());
        SettingActivity settings = SignedIn.start(SettingActivity.class, null);
        settings.findViewById(R.id.rl_setting_moreapp_recommend).performClick();
        assertOpens(backend.baseUrl() + "/", settings);
        SelectMajorActivity majors = SignedIn.start(SelectMajorActivity.class, null);
        majors.findViewById(R.id.titlebar).findViewById(R.id.title_bar_function_text).performClick();
        assertOpens(backend.baseUrl() + "/app/major_feedback.html", majors);
        // The stored user is cleared so the login screen opens as it would for someone signed out.
        UserInfoManager.getInstance().clearUserInfo();
        LoginActivity login = SignedIn.start(LoginActivity.class, null);
        login.findViewById(R.id.iv_login_try).performClick();
        assertOpens(backend.baseUrl() + "/user/look", login);
    }

    /**
     * getNextStartedActivity consumes the intent, so each call checks the launch caused by the tap
     * just before it. The final request makes a 200 prove the page exists on the server, not just
     * that the app asked for it.
     */
    private static void assertOpens(String page, Activity from) throws Exception {
        BrowserActivity browser = SignedIn.start(BrowserActivity.class, shadowOf(from).getNextStartedActivity());
        assertEquals(page, shadowOf((WebView) browser.findViewById(R.id.wv_browser_content)).getLastLoadedUrl());
        assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
    }
}
