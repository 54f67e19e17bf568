package com.tortavex.xue;

import android.content.Context;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.presenter.manager.SettingsManager;

import java.io.IOException;

import backend.Backend;

/**
 * Starts the backend stand-in once for the test run and points the app at it, as the README says.
 */
public final class TestServers {

    private static Backend backend;

    private TestServers() {
    }

    public static synchronized Backend backend(Context context) throws IOException {
        // Started once and shared by every test in the run; synchronized so concurrent first calls
        // start only one. Each call still rewrites the static URL fields.
        if (backend == null) {
            backend = Backend.start();
        }
        String base = backend.baseUrl();
        UrlConstant.HTTP = "http";
        UrlConstant.DOMAIM = base;
        UrlConstant.DOMAIM_ANALIZE = base;
        UrlConstant.INDEX_URL = base + "/app";
        UrlConstant.TRY_LOOK = base + "/user/look";
        UrlConstant.MAJOR_FEEDBACK = base + "/app/major_feedback.html";
        UrlConstant.KAOYAN_DOWNLOADURL = base + "/";
        UrlConstant.COOKIE_AREA = "127.0.0.1";
        // The domain sync goes to a fixed host: mark today's sync as done so it is skipped.
        SettingsManager.getInstance(context).setDomainSyncTime(System.currentTimeMillis());
        return backend;
    }
}
