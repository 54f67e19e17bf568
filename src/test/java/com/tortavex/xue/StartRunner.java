package com.tortavex.xue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tortavex.xue.view.activity.GuideActivity;
import com.tortavex.xue.view.activity.LoginActivity;
import com.tortavex.xue.view.activity.MainActivity;
import com.tortavex.xue.view.activity.SplashActivity;

import backend.Backend;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The start command (README, "Start"): runs the app from SplashActivity with the backend stand-in up,
 * moves on as a user would and saves a screenshot of each screen it reaches under target/screens/.
 * Left out of the plain test run; run it with -Dtest=StartRunner.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        // Clears screenshots from an earlier run, so the folder holds only screens this run
        // reached; listFiles gives null while the folder does not exist yet, which the loop
        // condition covers.
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        Backend backend = TestServers.backend(RuntimeEnvironment.getApplication());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Waits up to 3 s of looper time so the splash has drawn before its shot; if it has not
        // moved on by then, a second wait of up to 20 s follows.
        Intent next = waitForNext(splash, 3000);
        shot(splash, "1-splash");
        if (next == null) {
            next = waitForNext(splash, 20000);
        }
        System.out.println("after splash: " + next);
        Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        shot(guide, "2-guide");
        guide.findViewById(R.id.iv_guide).performClick();
        next = waitForNext(guide, 2000);
        System.out.println("after guide: " + next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The returned intent is dropped; the wait only lets the main screen load its content
        // before the shot.
        waitForNext(main, 3000);
        shot(main, "3-main-prepare-exams");
        main.findViewById(R.id.rl_indicator_course).performClick();
        next = waitForNext(main, 2000);
        System.out.println("after course click: " + next);

        // The tabs open the login screen first; the user has an account on the stand-in and logs in.
        register(backend, PHONE, PASSWORD);
        // The account was registered just above, before the login click sends these credentials.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((TextView) login.findViewById(R.id.et_login_username)).setText(PHONE);
        ((TextView) login.findViewById(R.id.et_login_userpass)).setText(PASSWORD);
        shot(login, "4-login");
        login.findViewById(R.id.bt_login_login).performClick();
        next = waitForNext(login, 10000);
        System.out.println("after login: " + next);

        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitForNext(main, 3000);
        // tabs and names are paired by index, so both arrays must keep the same length and order.
        int[] tabs = {R.id.rl_indicator_course, R.id.rl_indicator_exam, R.id.rl_indicator_mine};
        String[] names = {"5-main-course", "6-main-exam", "7-main-mine-guide"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            next = waitForNext(main, 5000);
            System.out.println("after " + names[i] + ": " + next);
            shot(main, names[i]);
        }
        // The mine tab shows the score guide over it on the first visit; the user taps it away.
        View guideImage = main.findViewById(R.id.iv_guide);
        if (guideImage.getVisibility() == View.VISIBLE) {
            guideImage.performClick();
            waitForNext(main, 1000);
            shot(main, "8-main-mine");
        }
    }

    /**
     * Eleven digits starting with 1, the shape NetworkUtil.isMobileNumber accepts.
     */
    static final String PHONE = "13800000001";
    static final String PASSWORD = "start123";

    /** Makes the account on the stand-in through its endpoints: phone code, register, profile done. */
    static void register(Backend backend, String phone, String password) throws Exception {
        call(backend.baseUrl() + "/user/check/sendcode?phone=" + phone, null);
        String code = backend.smsCode(phone);
        // The register reply sets the session cookie that the later calls send.
        String cookie = call(backend.baseUrl() + "/user/register?uname=start&phone=" + phone + "&passwd=" + password
                + "&code=" + code, null);
        call(backend.baseUrl() + "/user/info/add?isdone=1", cookie);
        // and has bought a course: an order, paid as the billing service confirms it.
        String order = read(backend.baseUrl() + "/shop/order/add?gids=11", cookie);
        // Takes res.id from the order reply; a reply without res or id throws here.
        backend.markPaid(new JsonParser().parse(order).getAsJsonObject().getAsJsonObject("res").get("id").getAsInt());
    }

    /**
     * Returns the response body decoded as UTF-8, sending the cookie given.
     */
    static String read(String url, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Cookie", cookie);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** GETs the URL with the session cookie given; returns the session cookie it sets. */
    static String call(String url, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        // Reading the response sends the request; only after it are the headers there. The cookie
        // is cut at the first ';', so "FDX_auth=u42; Path=/" gives "FDX_auth=u42".
        c.getInputStream().close();
        String set = c.getHeaderField("Set-Cookie");
        return set == null ? null : set.split(";")[0];
    }

    /** Lets the main looper's clock and the network threads run until the activity starts another. */
    static Intent waitForNext(Activity activity, long millis) throws InterruptedException {
        // millis is looper time: each step advances it by 100 ms and sleeps 20 ms of real time for
        // the network threads, so 3000 gives at most 30 steps. Returns null if nothing was
        // started.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    static void shot(Activity activity, String name) throws Exception {
        // Idling first runs pending layout; the decor view needs a nonzero size, as createBitmap
        // rejects a zero width or height.
        shadowOf(Looper.getMainLooper()).idle();
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
