package com.tortavex.xue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavex.xue.view.activity.ErrorActivity;
import com.tortavex.xue.view.activity.GuideActivity;
import com.tortavex.xue.view.activity.LoginActivity;
import com.tortavex.xue.view.activity.MainActivity;
import com.tortavex.xue.view.activity.SplashActivity;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/** The start: splash, guide, login from a tab, then MainActivity's tabs filled from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsToMainTabsFilledFromTheBackend() throws Exception {
        Backend backend = TestServers.backend(RuntimeEnvironment.getApplication());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = StartRunner.waitForNext(splash, 20000);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.iv_guide).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.waitForNext(guide, 1000)).setup().get();
        main.findViewById(R.id.rl_indicator_exam).performClick();
        next = StartRunner.waitForNext(main, 1000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        StartRunner.register(backend, "13800000002", "start123");
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((TextView) login.findViewById(R.id.et_login_username)).setText("13800000002");
        ((TextView) login.findViewById(R.id.et_login_userpass)).setText("start123");
        login.findViewById(R.id.bt_login_login).performClick();
        main = Robolectric.buildActivity(MainActivity.class, StartRunner.waitForNext(login, 10000)).setup().get();
        main.findViewById(R.id.rl_indicator_course).performClick();
        StartRunner.waitForNext(main, 3000);
        assertTrue(shows(main.getWindow().getDecorView(), "政治全程班"));
        main.findViewById(R.id.rl_indicator_exam).performClick();
        StartRunner.waitForNext(main, 3000);
        assertTrue(shows(main.getWindow().getDecorView(), "数学一"));
    }

    @Test
    public void anUncaughtExceptionInTheRunningAppOpensTheCrashScreen() throws Exception {
        TestServers.backend(RuntimeEnvironment.getApplication());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SecurityManager system = System.getSecurityManager();
        // The crash handler ends the process after opening the crash screen; here it may not end the test run.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("lesson lost", new ArithmeticException("divide by zero"));
            });
            worker.start();
            worker.join();
        } finally {
            System.setSecurityManager(system);
        }

        Activity error = Robolectric.buildActivity(ErrorActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals(IllegalStateException.class.getName(), ((TextView) error.findViewById(R.id.tv_error_type)).getText().toString());
        assertEquals("divide by zero", ((TextView) error.findViewById(R.id.tv_error_cause)).getText().toString());
        assertTrue(((TextView) error.findViewById(R.id.tv_error_stack)).getText().toString().contains("lesson lost"));
    }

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
