package com.tortavex.xue.view.activity;

import static com.tortavex.xue.view.activity.AccountFixture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.tortavex.xue.R;
import com.tortavex.xue.TestServers;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.UserLoginResponseBean;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void logoutEndsTheSessionForgetsTheUserAndOpensTheLoginPage() throws Exception {
        Backend backend = TestServers.backend(RuntimeEnvironment.getApplication());
        String phone = AccountFixture.newPhone();
        AccountFixture.register(backend, phone, "secret1");
        AccountFixture.signIn(phone, "secret1");
        // Android hands the page the download service's binder; Robolectric does so once told which.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(null));
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);

        activity.findViewById(R.id.ll_setting_logout).performClick();
        idleUntil(activity::isFinishing);

        assertNull(UserInfoManager.getInstance().getUserInfo());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserLoginResponseBean info = AccountFixture.call(false, new UrlConstant().USER_INFO_GET);
        assertTrue(info.state <= 0);
    }

    @Test
    public void logoutWithNoUserSaysSoAndStays() throws Exception {
        TestServers.backend(RuntimeEnvironment.getApplication());
        UserInfoManager.getInstance().clearUserInfo();
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);

        activity.findViewById(R.id.ll_setting_logout).performClick();

        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
