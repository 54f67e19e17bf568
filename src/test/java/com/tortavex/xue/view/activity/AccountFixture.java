package com.tortavex.xue.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.okhttp.Request;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.UserInfoBean;
import com.tortavex.xue.model.bean.UserLoginResponseBean;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.Backend;

/**
 * What the account screens' tests share: a fresh phone number, an account made on the backend
 * stand-in as its users make one (code, then register), and idling the main looper until a reply came.
 */
final class AccountFixture {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private AccountFixture() {
    }

    /**
     * "139" plus eight zero-padded digits makes an 11-digit number. For example, 0.0421337 * 1e8
     * gives 4213370, so the result is "13904213370". Math.random() is below 1, so there are never
     * more than eight digits. Two runs can still draw the same number.
     */
    static String newPhone() {
        return "139" + String.format("%08d", (int) (Math.random() * 1e8));
    }

    /** Registers phone/password on the stand-in, outside the app (no session in the app's client). */
    static void register(Backend backend, String phone, String password) throws Exception {
        // The code has to be requested first, because register sends back the code the backend
        // recorded for this phone.
        post(backend, "/user/check/sendcode", "phone=" + phone);
        // Only the password is URL-encoded. The phone and the name built from it are digits and
        // letters.
        post(backend, "/user/register", "phone=" + phone + "&uname=u" + phone + "&passwd="
                + URLEncoder.encode(password, "UTF-8") + "&code=" + backend.smsCode(phone));
    }

    /** Logs phone/password in through the app's HTTP client and stores the user, as the login page does. */
    static UserInfoBean signIn(String phone, String password) throws Exception {
        // The phone is sent under the parameter name "email".
        UserLoginResponseBean bean = call(true, new UrlConstant().USER_LOGIN,
                new TOkHttpClientManager.RequestParam("email", phone), new TOkHttpClientManager.RequestParam("passwd", password));
        // Storing the user is what lets later screens see a signed-in account.
        UserInfoManager.getInstance().setUserInfo(bean.res);
        return bean.res;
    }

    /** The server's answer to a call through the app's HTTP client (its session cookie included). */
    static UserLoginResponseBean call(boolean post, String url, TOkHttpClientManager.RequestParam... params) throws Exception {
        // A one-element array lets the anonymous callback hand its reply back to this method.
        final UserLoginResponseBean[] reply = new UserLoginResponseBean[1];
        TOkHttpClientManager.ResultCallback<UserLoginResponseBean> callback = new TOkHttpClientManager.ResultCallback<UserLoginResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // Any error becomes an AssertionError, and reply stays null.
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(UserLoginResponseBean response) {
                reply[0] = response;
            }
        };
        if (post) {
            TOkHttpClientManager.postAsync(url, callback, "test", params);
        } else {
            TOkHttpClientManager.getAsync(url, callback, "test", params);
        }
        // Delivery happens while the main looper is idled, so this polls instead of blocking.
        idleUntil(() -> reply[0] != null);
        return reply[0];
    }

    private static void post(Backend backend, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The "\A" delimiter makes next() return the whole body as one token.
            String body = s.useDelimiter("\\A").next();
            // A reply passes only if its text contains "state":1. Anything else fails with the
            // path and body.
            if (!body.contains("\"state\":1")) {
                throw new AssertionError(path + ": " + body);
            }
        }
    }

    /**
     * Checks the condition, then idles the main looper and sleeps 20 ms, for up to 30 s before
     * failing. If the condition is already true, it returns after a single idle.
     */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs any work posted alongside the reply that made the condition true,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
