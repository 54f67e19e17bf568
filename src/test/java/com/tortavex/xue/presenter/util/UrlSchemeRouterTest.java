/*
 * Checks that UrlSchemeRouter turns a live-class bangxue link into a started FCClassRoomActivity
 * and that the classroom then joins its channel. It uses the app's test Backend and a ClassServers
 * instance that the live-class UrlConfig hosts are pointed at.
 */
package com.tortavex.xue.presenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cytato.liveclass.ui.activity.FCClassRoomActivity;
import com.cytato.liveclass.utils.UrlConfig;
import com.tortavex.xue.TestServers;
import com.tortavex.xue.model.bean.UserInfoBean;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.GuideActivity;

import classroom.ClassServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UrlSchemeRouterTest {

    @Test
    public void liveClassLinkOpensTheClassroomAndJoinsIt() throws Exception {
        TestServers.backend(RuntimeEnvironment.getApplication());
        ClassServers servers = ClassServers.start();
        // All three live-class hosts point at the ClassServers instance, so the classroom's
        // config, API and page requests reach it.
        UrlConfig.CONFIGHOSTURL = servers.baseUrl();
        UrlConfig.APIHOSTURL = servers.baseUrl();
        UrlConfig.FC_PAGE_HOST = servers.baseUrl();
        UserInfoBean user = new UserInfoBean();
        // The uid 7 set here is the member the test later waits for in the channel.
        user.uid = 7;
        user.uname = "s";
        user.phone = "13800000000";
        UserInfoManager.getInstance().setUserInfo(user);

        // GuideActivity only serves as a started activity for the ActivityNavigator to launch
        // from.
        GuideActivity host = Robolectric.buildActivity(GuideActivity.class).setup().get();
        long now = System.currentTimeMillis();
        // The link's time window runs from now to one hour later (3600000 ms).
        UrlSchemeRouter.handleScheme(new ActivityNavigator(host), "bangxue://?act=wcrlive_play&isbuy=1&id=301&name=c"
                + "&ctype=5&state=0&stime=" + now + "&etime=" + (now + 3600000) + "&instid=9&tid=55&tname=t&token=tk", null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FCClassRoomActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<FCClassRoomActivity> room = Robolectric.buildActivity(FCClassRoomActivity.class, intent).setup();
        long end = System.currentTimeMillis() + 10000;
        // The channel key 301_9 has the same numbers as the link's id and instid, and the wait is
        // capped at 10 s of real time while the main looper is idled every 20 ms.
        while (!servers.channel().members("301_9").contains("7")) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The classroom is taken through pause, stop and destroy before the servers stop.
        room.pause().stop().destroy();
        servers.stop();
    }
}
