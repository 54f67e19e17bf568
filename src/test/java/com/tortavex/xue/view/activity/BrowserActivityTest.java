package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.tortavex.xue.R;
import com.tortavex.xue.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("URLKEY", page);
        BrowserActivity activity = SignedIn.start(BrowserActivity.class, start);

        WebView web = (WebView) activity.findViewById(R.id.wv_browser_content);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bangxue://?act=good_topic&id=14"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(14, next.getIntExtra("id", 0));
    }
}
