/*
 * Checks that values written through SettingsManager can be read back through a later getInstance
 * call for the same context.
 */
package com.tortavex.xue.presenter.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * A plain Application replaces the manifest's own, so the app's Application class is not created.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsManagerTest {

    @Test
    public void valuesSurviveANewInstance() {
        Context context = RuntimeEnvironment.getApplication();
        // Each value is written through its own getInstance call and read back through another.
        SettingsManager.getInstance(context).setCookieArea("one.example,two.example");
        SettingsManager.getInstance(context).setStorageType(2);

        SettingsManager fresh = SettingsManager.getInstance(context);
        assertEquals("one.example,two.example", fresh.getCookieArea());
        assertEquals(2, fresh.getStorageType());
    }
}
