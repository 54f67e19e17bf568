package com.tortavex.xue.view.activity;

import android.os.Looper;

import com.squareup.okhttp.Request;
import com.tortavex.xue.TestServers;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.UserLoginResponseBean;
import com.tortavex.xue.model.datacallback.LoginDataCallBack;
import com.tortavex.xue.model.datasupport.LoginDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * A shop test's user: registers a new account at the backend stand-in with the code its SMS
 * gateway sent, then signs in through the app's own login call, as LoginController does.
 */
public final class Shopper {

    /**
     * The counter is seeded from the clock so numbers differ between runs, and it is bumped on
     * each signIn. For example, 4217 gives "13600004217", because %08d pads to eight digits.
     */
    private static int next = (int) (System.nanoTime() % 100000);

    private Shopper() {
    }

    public static Backend signIn() throws Exception {
        Backend backend = TestServers.backend(RuntimeEnvironment.getApplication());
        String phone = "136" + String.format("%08d", next++);
        call(new UrlConstant().SEND_PHONE_CODE, "phone", phone);
        call(new UrlConstant().USER_REGISTER, "uname", "u" + phone, "phone", phone, "passwd", "secret1",
                "code", backend.smsCode(phone));
        final AtomicReference<UserLoginResponseBean> login = new AtomicReference<>();
        // Only loginSuccess fills the reference. A network error leaves it null, and await then
        // fails after its 30-second limit.
        new LoginDataSupport(new LoginDataCallBack() {
            @Override
            public void loginSuccess(UserLoginResponseBean bean) {
                login.set(bean);
            }

            @Override
            public void thirdVerifyResponse(UserLoginResponseBean data) {
            }

            @Override
            public void netError(int... errorCode) {
            }
        }).login(phone, "secret1");
        await(() -> login.get() != null);
        // The headers are rebuilt after the user is stored. Requests made after this point carry
        // the new headers.
        UserInfoManager.getInstance().setUserInfo(login.get().res);
        TOkHttpClientManager.getInstance().setHeaders(XApplication.getInstance().buildHeaders(true));
        return backend;
    }

    /** Orders the goods through the app's client and has the stand-in mark the order paid. */
    public static void buyPaid(Backend backend, String gids) throws Exception {
        // The reply body of this order call is returned as raw text and parsed below.
        String order = call(new UrlConstant().SHOP_ORDER_ADD, "gids", gids, "aids", "", "phone", "13900001111",
                "qq", "1", "realname", "张三", "address", "", "intro", "");
        // (?s) lets .* span newlines. The leading greedy .* means the last "id":"<digits>" in the
        // body wins, so {"res":{"id":"42"}} gives 42. If nothing matches, replaceAll returns the
        // whole body and parseInt throws NumberFormatException.
        backend.markPaid(Integer.parseInt(order.replaceAll("(?s).*\"id\":\"(\\d+)\".*", "$1")));
    }

    /** One POST through the app's client; its answer's body. */
    public static String call(String url, String... keyValues) throws Exception {
        final AtomicReference<String> body = new AtomicReference<>();
        // keyValues are read as key, value pairs. Integer division drops an unpaired last key, so
        // five arguments give two params.
        TOkHttpClientManager.RequestParam[] params = new TOkHttpClientManager.RequestParam[keyValues.length / 2];
        for (int i = 0; i < params.length; i++) {
            params[i] = new TOkHttpClientManager.RequestParam(keyValues[2 * i], keyValues[2 * i + 1]);
        }
        TOkHttpClientManager.postAsync(url, new TOkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // An error is turned into body text so call still returns instead of waiting out
                // the timeout. Callers see it as an ordinary body starting with "error: ".
                body.set("error: " + e);
            }

            @Override
            public void onResponse(String response) {
                body.set(response);
            }
        }, null, params);
        await(() -> body.get() != null);
        return body.get();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on its own thread). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 30 seconds. Each pass idles the main looper, then checks the condition
        // before the deadline, so a condition that comes true on the last pass still succeeds.
        // Between passes it sleeps 10 ms.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
