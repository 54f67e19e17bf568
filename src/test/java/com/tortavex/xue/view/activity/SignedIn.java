package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.squareup.okhttp.Request;
import com.tortavex.xue.TestServers;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.UserLoginResponseBean;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager.RequestParam;
import com.tortavex.xue.presenter.manager.UserInfoManager;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

/** A new user registered on the backend stand-in through the app's HTTP client, stored as the app's user. */
final class SignedIn {

    /**
     * This works the same as Shopper's counter, with a "138" prefix: 4217 gives "13800004217".
     */
    private static int next = (int) (System.nanoTime() % 100000);

    private SignedIn() {
    }

    static Backend user(Context context) throws Exception {
        Backend backend = TestServers.backend(context);
        String phone = "138" + String.format("%08d", next++);
        // Asking for a code first lets backend.smsCode return it for the register request.
        post(new UrlConstant().SEND_PHONE_CODE, new RequestParam("phone", phone));
        final AtomicReference<Object> reply = new AtomicReference<>();
        TOkHttpClientManager.postAsync(new UrlConstant().USER_REGISTER, new TOkHttpClientManager.ResultCallback<UserLoginResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                reply.set(e);
            }

            @Override
            public void onResponse(UserLoginResponseBean response) {
                reply.set(response);
            }
        }, null,
                new RequestParam("phone", phone), new RequestParam("uname", "u" + phone), new RequestParam("passwd", "pw"),
                new RequestParam("code", backend.smsCode(phone)), new RequestParam("isbind", "0"));
        waitFor(() -> reply.get() != null);
        UserLoginResponseBean login = (UserLoginResponseBean) reply.get();
        // A state above zero counts as success. Otherwise the server's errmsg becomes the failure
        // message.
        assertTrue(login.errmsg, login.state > 0);
        UserInfoManager.getInstance().setUserInfo(login.res);
        return backend;
    }

    /** Enrols the user in the free politics course (goods 15): asking in 政治 then costs no points. */
    static void enrolFree() throws Exception {
        BaseResponseBean reply = post(new UrlConstant().SHOP_ORDER_ADD, new RequestParam("gids", "15"));
        assertTrue(reply.errmsg, reply.state == -1);
    }

    /** A POST through the app's client, as the signed-in user; the reply's envelope. */
    static BaseResponseBean post(String url, RequestParam... params) throws Exception {
        final AtomicReference<Object> reply = new AtomicReference<>();
        TOkHttpClientManager.postAsync(url, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                reply.set(e);
            }

            @Override
            public void onResponse(BaseResponseBean response) {
                reply.set(response);
            }
        }, null, params);
        waitFor(() -> reply.get() != null);
        // When the callback stored an exception, its string becomes the assertion message, so the
        // failure shows why the request failed.
        assertTrue(String.valueOf(reply.get()), reply.get() instanceof BaseResponseBean);
        return (BaseResponseBean) reply.get();
    }

    /** Idles the main looper until the condition holds (replies arrive from OkHttp's threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // This polls like Shopper.await but sleeps 20 ms between passes. On timeout it fails
        // through assertTrue instead of throwing an AssertionError directly. Because the
        // comparison is strict, reaching the deadline exactly also fails.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
