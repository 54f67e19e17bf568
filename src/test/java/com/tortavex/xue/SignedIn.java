package com.tortavex.xue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.UserLoginResponseBean;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.squareup.okhttp.Request;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * A user registered on the backend stand-in through the app's HTTP client (so its session cookie
 * is the one the app sends) and stored as the app's logged-in user.
 */
public final class SignedIn {

    private static int next = (int) (System.nanoTime() % 100000);
    /** Screens started by a test, ended after it as Android would end them (the app's buses are app-wide). */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private SignedIn() {
    }

    public static Backend user(Context context) throws Exception {
        Backend backend = TestServers.backend(context);
        String phone = "137" + String.format("%08d", ++next);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "0");
        AtomicReference<Object> sent = new AtomicReference<>();
        TOkHttpClientManager.postAsync(new UrlConstant().SEND_PHONE_CODE, callback(sent, BaseResponseBean.class), null, params);
        await(() -> sent.get() != null);
        params.put("code", backend.smsCode(phone));
        params.put("passwd", "secret1");
        params.put("uname", "u" + phone);
        params.put("isbind", "0");
        AtomicReference<Object> login = new AtomicReference<>();
        TOkHttpClientManager.postAsync(new UrlConstant().USER_REGISTER, new TOkHttpClientManager.ResultCallback<UserLoginResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                login.set(e);
            }

            @Override
            public void onResponse(UserLoginResponseBean response) {
                login.set(response);
            }
        }, null, params);
        await(() -> login.get() != null);
        UserInfoManager.getInstance().setUserInfo(((UserLoginResponseBean) login.get()).res);
        return backend;
    }

    private static TOkHttpClientManager.ResultCallback<BaseResponseBean> callback(AtomicReference<Object> into, Class<?> type) {
        return new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                into.set(e);
            }

            @Override
            public void onResponse(BaseResponseBean response) {
                into.set(response);
            }
        };
    }

    /** Runs the main looper, its clock going on as it waits, until the condition holds (answers arrive from OkHttp's threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        started.add(screen);
        return screen.get();
    }

    /** Ends a started screen once it has finished. */
    public static void end(Activity activity) {
        for (ActivityController<?> screen : started) {
            if (screen.get() == activity && !activity.isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    public static void endAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            end(started.get(i).get());
        }
        started.clear();
    }
}
