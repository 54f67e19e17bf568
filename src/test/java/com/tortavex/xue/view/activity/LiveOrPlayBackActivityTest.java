package com.tortavex.xue.view.activity;

import static com.tortavex.xue.SignedIn.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.tortavex.xue.R;
import com.tortavex.xue.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveOrPlayBackActivityTest {

    @After
    public void end() {
        SignedIn.endAll();
    }

    @Test
    public void aBoughtLiveOnWifiJoinsTheRoomAndDropsTheConnectingCover() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        VideoScreensTest.onWifi();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LiveOrPlayBackActivity.class)
                .putExtra("number", "80001").putExtra("studentctoken", "pass1").putExtra("isbuy", "1").putExtra("islive", true);
        LiveOrPlayBackActivity activity = SignedIn.start(LiveOrPlayBackActivity.class, start);

        View progress = activity.findViewById(R.id.pb_livevideo_progress);
        await(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.view_bg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_livevideo_tips).getVisibility());
    }
}
