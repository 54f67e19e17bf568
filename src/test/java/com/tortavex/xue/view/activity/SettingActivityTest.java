/*
 * Robolectric tests of the settings page. They cover four things: the night-mode switch and how
 * the setting survives a rebuild and a ThemeManager re-init, the image-cache size and clearing it,
 * logout with and without a signed-in user, and the recommended-apps row. Each test first prepares
 * state, such as a user, a file in Glide's cache or a bound download service. It then builds the
 * page, clicks one view and checks the toast, the next started activity, or state held by
 * UserInfoManager and ThemeManager.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.view.activity.AccountFixture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.StorageUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.io.FileOutputStream;
import android.content.ComponentName;
import com.tortavex.xue.TestServers;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.UserLoginResponseBean;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.service.DownloadService;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void dayAgain() {
        // The first test shows that the night setting is read back by ThemeManager.init, so it
        // outlives one page. Turning it off after each test keeps later tests from starting in
        // night mode.
        ThemeManager.getInstance().setNightMode(false);
    }

    /** The night switch turns night mode on, the page is rebuilt with the switch on, and a restart keeps it. */
    @Test
    public void nightModeSurvivesRebuildAndRestart() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat night = (SwitchCompat) page.findViewById(R.id.sc_setting_night_switch);
        assertFalse(night.isChecked());
        // The click does not recreate the page in place. It finishes the page and starts a fresh
        // SettingActivity, so the rebuilt page is built from that started intent below.
        night.performClick();
        assertTrue(ThemeManager.getInstance().isNightMode());
        assertTrue(page.isFinishing());
        Intent again = shadowOf(page).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), again.getComponent().getClassName());
        SettingActivity rebuilt = Robolectric.buildActivity(SettingActivity.class, again).setup().get();
        assertTrue(((SwitchCompat) rebuilt.findViewById(R.id.sc_setting_night_switch)).isChecked());

        // init reads the setting again, so a true here shows the choice was stored and not just
        // held in memory.
        ThemeManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue(ThemeManager.getInstance().isNightMode());
    }

    /** The cache size shows what the image cache holds; clearing it shows zero. */
    @Test
    public void cacheClearShowsZero() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        final File dir = Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication());
        // The 4096-byte file is written before the page is built, because the page computes the
        // size at setup. The expected text comes from the same StorageUtil.formatSize, so the test
        // does not depend on how sizes are formatted. It also assumes this file is all the cache
        // holds.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cached.0"))) {
            out.write(new byte[4096]);
        }
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = (TextView) page.findViewById(R.id.tv_setting_cachesize);
        assertEquals(StorageUtil.formatSize(4096), size.getText().toString());
        // Clearing also refreshes the size text in place, which is why the same TextView now reads
        // the formatted zero.
        page.findViewById(R.id.rl_setting_cache).performClick();
        assertEquals(StorageUtil.formatSize(0), size.getText().toString());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }


    @Test
    public void logoutEndsTheSessionForgetsTheUserAndOpensTheLoginPage() throws Exception {
        Backend backend = TestServers.backend(RuntimeEnvironment.getApplication());
        // A fresh phone number gives an account with a live session for the logout to end.
        String phone = AccountFixture.newPhone();
        AccountFixture.register(backend, phone, "secret1");
        AccountFixture.signIn(phone, "secret1");
        // Android hands the page the download service's binder; Robolectric does so once told which.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(null));
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);

        activity.findViewById(R.id.ll_setting_logout).performClick();
        // Logout finishes the page asynchronously, so the looper is idled until isFinishing turns
        // true before anything is checked.
        idleUntil(activity::isFinishing);

        assertNull(UserInfoManager.getInstance().getUserInfo());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The user-info request is made after logout. A state of zero or less shows the server
        // side no longer accepts the session, not only that the app forgot the user.
        UserLoginResponseBean info = AccountFixture.call(false, new UrlConstant().USER_INFO_GET);
        assertTrue(info.state <= 0);
    }

    @Test
    public void theRecommendedAppsRowOpensTheDownloadPage() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        SettingActivity page = Robolectric.setupActivity(SettingActivity.class);
        page.findViewById(R.id.rl_setting_moreapp_recommend).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // The browser page receives its address as the string extra "URLKEY".
        assertEquals(UrlConstant.KAOYAN_DOWNLOADURL, next.getStringExtra("URLKEY"));
    }

    @Test
    public void logoutWithNoUserSaysSoAndStays() throws Exception {
        TestServers.backend(RuntimeEnvironment.getApplication());
        // Any user left in UserInfoManager by an earlier test is cleared, so the page starts
        // signed out.
        UserInfoManager.getInstance().clearUserInfo();
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);

        activity.findViewById(R.id.ll_setting_logout).performClick();

        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        // No next activity means the page stayed open and the login page was not opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
