/*
 * Runs the app end to end under Robolectric against the Backend that TestServers starts once per
 * run and points the app's UrlConstant fields at. The first test goes through splash, guide, a tab
 * that opens login, a real login, then the filled course and exam tabs and the catalogue web page
 * with its session cookie. The second publishes a newer version on the Backend and follows the
 * update dialog into the download service. The third throws on a worker thread and checks the
 * crash screen. StartRunner's waitForNext, register and read are shared with the start command,
 * and the Backend's state carries over between tests.
 */
package com.tortavex.xue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.service.DownLoadFileService;
import com.tortavex.xue.view.activity.ErrorActivity;
import com.tortavex.xue.view.activity.GuideActivity;
import com.tortavex.xue.view.activity.LoginActivity;
import com.tortavex.xue.view.activity.MainActivity;
import com.tortavex.xue.view.activity.ProductDetailActivity;
import com.tortavex.xue.view.activity.SplashActivity;
import com.tortavex.xue.view.dialog.UpdateDialog;
import com.tortavex.xue.view.fragment.BrowserFragment;
import com.tortavex.xue.view.fragment.CourseFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

/** The start: splash, guide, login from a tab, then MainActivity's tabs filled from the backend stand-in; its update offer. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * StartRunner.waitForNext advances the main looper clock 100 ms per step and sleeps 20 ms of
     * real time per step, so the 20000 ms wait for the splash is at most 200 steps.
     */
    @Test
    public void splashLeadsToMainTabsFilledFromTheBackend() throws Exception {
        // This must come before any activity is built, because it rewrites the UrlConstant fields
        // and marks the domain sync done, so every request the activities make goes to the test
        // Backend.
        Backend backend = TestServers.backend(RuntimeEnvironment.getApplication());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = StartRunner.waitForNext(splash, 20000);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.iv_guide).performClick();
        // The intent the guide started on the click is passed straight into buildActivity, so
        // MainActivity gets the same extras the guide gave it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.waitForNext(guide, 1000)).setup().get();
        main.findViewById(R.id.rl_indicator_exam).performClick();
        next = StartRunner.waitForNext(main, 1000);
        // With no session yet, the exam tab starts LoginActivity instead of showing its content.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // StartRunner.register takes the SMS code from the Backend, registers, marks the profile
        // done, and marks a course order paid, so the login below finds an account that owns a
        // course.
        StartRunner.register(backend, "13800000002", "start123");
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((TextView) login.findViewById(R.id.et_login_username)).setText("13800000002");
        ((TextView) login.findViewById(R.id.et_login_userpass)).setText("start123");
        login.findViewById(R.id.bt_login_login).performClick();
        // The login click must lead to MainActivity within 10 s of looper time, and that intent
        // builds the signed-in main screen.
        main = Robolectric.buildActivity(MainActivity.class, StartRunner.waitForNext(login, 10000)).setup().get();
        main.findViewById(R.id.rl_indicator_course).performClick();
        StartRunner.waitForNext(main, 3000);
        // shows walks the visible view tree, so this passes only if the text is drawn in a visible
        // TextView after the course tab's reply has been handled.
        assertTrue(shows(main.getWindow().getDecorView(), "政治全程班"));
        // 全部课程: the catalogue page the list named, loaded with the session cookie; a goods link on it opens the goods.
        main.findViewById(R.id.rb_course_center_all).performClick();
        // This lets the fragment transaction started by the click run, so the BrowserFragment and
        // its WebView exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment courseTab = main.getSupportFragmentManager().findFragmentByTag(CourseFragment.TAG);
        // The WebView sits in a BrowserFragment that is a child of the CourseFragment, so it is
        // reached through the course tab's child fragment manager.
        WebView page = (WebView) courseTab.getChildFragmentManager().findFragmentByTag(BrowserFragment.TAG).getView()
                .findViewById(R.id.wv_fragmentbrowser_webview);
        String catalogue = backend.baseUrl() + "/shop/catalogue";
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so this checks
        // which page the tab asked for.
        assertEquals(catalogue, shadowOf(page).getLastLoadedUrl());
        String cookie = CookieManager.getInstance().getCookie(catalogue);
        // The cookie string is the failure message, so a run that fails prints what CookieManager
        // held for the catalogue URL.
        assertTrue(cookie, cookie.contains(Backend.COOKIE + "="));
        Matcher link = Pattern.compile("bangxue://[^\"]+").matcher(StartRunner.read(catalogue, cookie));
        assertTrue(link.find());
        // This calls the page's WebViewClient the way the WebView would on a link tap, and true
        // means the client took the link itself instead of loading it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group()));
        // The link handling is expected to start ProductDetailActivity from the main activity.
        assertEquals(ProductDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_indicator_exam).performClick();
        StartRunner.waitForNext(main, 3000);
        // After the login, the exam tab shows its content from the Backend instead of opening
        // login again.
        assertTrue(shows(main.getWindow().getDecorView(), "数学一"));
    }

    /** A newer version on the server: MainActivity offers it, and the accepted download ends in the app's signature check. */
    @Test
    public void aNewerVersionIsOfferedAndItsDownloadEndsInTheSignatureCheck() throws Exception {
        // One Application is used for the Backend setup, the permission grants and the
        // started-service queue.
        Application app = RuntimeEnvironment.getApplication();
        Backend backend = TestServers.backend(app);
        // The app's own version code plus one is published, so the server's version is always
        // newer than the running one.
        int own = XApplication.getInstance().getVersionCode();
        // The published file is plain text, so a finished download cannot pass the app's signature
        // check.
        backend.publishVersion(own + 1, "修复已知问题", "not an apk".getBytes(StandardCharsets.UTF_8));
        // The finally block puts the Backend back on the app's own version, because the Backend
        // lives for the whole test run and other tests would otherwise get the update offer.
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // The lambda can only assign effectively final locals, so the dialog it finds is
            // passed out through an AtomicReference.
            AtomicReference<UpdateDialog> offer = new AtomicReference<>();
            SignedIn.await(() -> {
                // Every dialog shown so far is scanned, and the last UpdateDialog that is still
                // showing is kept.
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d instanceof UpdateDialog && d.isShowing()) {
                        offer.set((UpdateDialog) d);
                    }
                }
                return offer.get() != null;
            });
            // The dialog's title shows the description that was published with the version.
            assertEquals("修复已知问题", ((TextView) offer.get().findViewById(R.id.common_dialog_title)).getText().toString());

            // Storage permissions are granted before the click, since the download writes under
            // external storage.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            offer.get().findViewById(R.id.common_dialog_submit).performClick();
            Intent download = shadowOf(app).getNextStartedService();
            // Other services may have been started first, so queued start requests are skipped
            // until the one for DownLoadFileService.
            while (!DownLoadFileService.class.getName().equals(download.getComponent().getClassName())) {
                download = shadowOf(app).getNextStartedService();
            }
            // Robolectric does not run started services by itself, so the service is created and
            // given the captured intent through onStartCommand with flags 0 and start id 1.
            DownLoadFileService service = Robolectric.buildService(DownLoadFileService.class, download).create().startCommand(0, 1).get();
            // The test waits until the service stops itself, which is after the download and the
            // check on the file.
            SignedIn.await(() -> shadowOf(service).isStoppedBySelf());
            // The file the download made is gone (a failed download leaves it): the signature check rejected and deleted it.
            assertFalse(new File(Environment.getExternalStorageDirectory(), "Download/bangxuetang_" + own + ".apk").exists());
            // After the file is rejected, the service starts no activity.
            assertNull(shadowOf(service).getNextStartedActivity());
        } finally {
            // This resets the Backend to the app's own version with an empty description and no
            // file.
            backend.publishVersion(own, "", new byte[0]);
        }
    }

    @Test
    public void anUncaughtExceptionInTheRunningAppOpensTheCrashScreen() throws Exception {
        // The Backend is set up first so the splash's requests go to it and not to the built-in
        // hosts.
        TestServers.backend(RuntimeEnvironment.getApplication());
        // The crash screen's start is recorded on this splash activity's shadow, which is read
        // after the crash.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The security manager in place is kept so the finally block can put it back.
        SecurityManager system = System.getSecurityManager();
        // The crash handler ends the process after opening the crash screen; here it may not end the test run.
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission allows everything else, including setting the old manager
            // back below.
            @Override
            public void checkPermission(Permission perm) {
            }

            // System.exit calls checkExit first, so throwing here makes the crash handler's exit
            // fail inside the worker thread while the JVM keeps running.
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Nothing catches this exception, so it goes to the thread's uncaught-exception
            // handler with a cause whose message the crash screen should show.
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("lesson lost", new ArithmeticException("divide by zero"));
            });
            worker.start();
            // The uncaught-exception handler runs on the worker before it terminates, so after
            // join the crash screen's intent is already recorded.
            worker.join();
        } finally {
            System.setSecurityManager(system);
        }

        // The crash screen is built from the intent the handler started, so its fields come from
        // that intent's extras.
        Activity error = Robolectric.buildActivity(ErrorActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The type field shows the outer exception's class name, the cause field shows the cause's
        // message, and the stack text includes the outer message.
        assertEquals(IllegalStateException.class.getName(), ((TextView) error.findViewById(R.id.tv_error_type)).getText().toString());
        assertEquals("divide by zero", ((TextView) error.findViewById(R.id.tv_error_cause)).getText().toString());
        assertTrue(((TextView) error.findViewById(R.id.tv_error_stack)).getText().toString().contains("lesson lost"));
    }

    /**
     * Searches depth-first and returns at the first visible TextView whose text contains the
     * string; a view that is not VISIBLE ends the search for its whole subtree, so text under a
     * hidden parent never counts.
     */
    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
