/*
 * Robolectric tests start LiveOrPlayBackActivity for live rooms and replays. Each test waits
 * through SignedIn.await for the progress views or the play/pause icon to show that playback
 * began. Two tests reach a replay the way a buyer would. tapReplayOfBoughtGoods13 signs in through
 * Shopper, buys goods 13, opens the bought-goods detail, taps its single service right, and then
 * taps the past lesson in the live list. Each screen is built from the intent the previous one
 * started. onNetwork swaps the active network and broadcasts the change, so a test can flip a
 * running replay between mobile data and no network. The remaining tests build the starting intent
 * by hand.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.SignedIn.await;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.SignedIn;
import com.tortavex.xue.TestServers;
import com.tortavex.xue.presenter.manager.UserInfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LiveOrPlayBackActivityTest {

    @After
    public void end() {
        SignedIn.endAll();
    }

    @Test
    public void aBoughtLiveOnWifiJoinsTheRoomAndDropsTheConnectingCover() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        // Wi-Fi is set before the activity starts, so it does not open in the mobile-data prompt
        // that the later test exercises.
        VideoScreensTest.onWifi();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LiveOrPlayBackActivity.class)
                .putExtra("number", "80001").putExtra("studentctoken", "pass1").putExtra("isbuy", "1").putExtra("islive", true);
        LiveOrPlayBackActivity activity = SignedIn.start(LiveOrPlayBackActivity.class, start);

        View progress = activity.findViewById(R.id.pb_livevideo_progress);
        // The live progress spinner going away is taken as having joined the room. The connecting
        // cover and the tips bar must then be gone too.
        await(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.view_bg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_livevideo_tips).getVisibility());
    }

    @Test
    public void boughtGoods13sLiveRightListsItsPastLessonWhoseReplayPlays() throws Exception {
        VideoLiveActivity lives = tapReplayOfBoughtGoods13();

        LiveOrPlayBackActivity replay = SignedIn.start(LiveOrPlayBackActivity.class, shadowOf(lives).getNextStartedActivity());
        ImageView operate = (ImageView) replay.findViewById(R.id.iv_vodvideo_opreate);
        // Playing is recognised by the operate button showing the pause drawable, matched by the
        // resource id Robolectric records. The null check comes first because shadowOf needs a
        // drawable.
        await(() -> operate.getDrawable() != null && shadowOf(operate.getDrawable()).getCreatedFromResId() == R.mipmap.xuetang_video_pause);
        assertEquals(View.GONE, replay.findViewById(R.id.pb_vodvideo_progress).getVisibility());
    }

    @Test
    public void aReplayOpenedOnMobileDataStartsWhenContinuedAfterTheNetworkDroppedAndCameBack() throws Exception {
        VideoLiveActivity lives = tapReplayOfBoughtGoods13();

        // Switching to mobile data before the replay starts makes it open waiting at the "点击继续"
        // prompt instead of playing.
        onNetwork(ConnectivityManager.TYPE_MOBILE);
        LiveOrPlayBackActivity replay = SignedIn.start(LiveOrPlayBackActivity.class, shadowOf(lives).getNextStartedActivity());
        TextView tip = (TextView) replay.findViewById(R.id.tv_vodvideo_tipbtn);
        assertEquals("点击继续", tip.getText().toString());
        // -1 removes the network, and the prompt turns into the retry label. When mobile data
        // returns it goes back to the continue label, and only then is it tapped.
        onNetwork(-1);
        assertEquals("点击重试", tip.getText().toString());
        onNetwork(ConnectivityManager.TYPE_MOBILE);
        assertEquals("点击继续", tip.getText().toString());
        tip.performClick();

        ImageView operate = (ImageView) replay.findViewById(R.id.iv_vodvideo_opreate);
        // Tapping continue must lead to the same pause-icon state that an unprompted replay
        // reaches.
        await(() -> operate.getDrawable() != null && shadowOf(operate.getDrawable()).getCreatedFromResId() == R.mipmap.xuetang_video_pause);
    }

    @Test
    public void aFreeLessonOpenedSignedOutPlaysItsReplayAndJoinsItsLive() throws Exception {
        // The backend starts without SignedIn.user, and the stored user is cleared, so nobody is
        // signed in.
        TestServers.backend(RuntimeEnvironment.getApplication());
        UserInfoManager.getInstance().clearUserInfo();
        VideoScreensTest.onWifi();
        // as the router opens a trial (istry=1) lesson for a user who has not bought it
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LiveOrPlayBackActivity.class)
                .putExtra("number", "30213").putExtra("isbuy", "0").putExtra("islive", false);
        LiveOrPlayBackActivity replay = SignedIn.start(LiveOrPlayBackActivity.class, start);
        ImageView operate = (ImageView) replay.findViewById(R.id.iv_vodvideo_opreate);
        await(() -> operate.getDrawable() != null && shadowOf(operate.getDrawable()).getCreatedFromResId() == R.mipmap.xuetang_video_pause);

        // A copy of the replay intent with islive set to true opens the live side of the same
        // lesson number 30213.
        LiveOrPlayBackActivity live = SignedIn.start(LiveOrPlayBackActivity.class, new Intent(start).putExtra("islive", true));
        View progress = live.findViewById(R.id.pb_livevideo_progress);
        await(() -> progress.getVisibility() == View.GONE);
    }

    /** Goods 13 bought: its live right lists a past lesson, whose replay is tapped; returns the list's screen. */
    private static VideoLiveActivity tapReplayOfBoughtGoods13() throws Exception {
        Backend backend = Shopper.signIn();
        Shopper.buyPaid(backend, "13");
        VideoScreensTest.onWifi();
        ProductBuyedDetailActivity detail = SignedIn.start(ProductBuyedDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductBuyedDetailActivity.class).putExtra("id", 13));
        RecyclerView rights = (RecyclerView) detail.findViewById(R.id.rv_course_service_rights_attribute);
        // The detail's rights list must render exactly one row, the "直播答疑" right, which is then
        // tapped.
        await(() -> rights.getChildCount() == 1);
        assertEquals("直播答疑", ((TextView) rights.getChildAt(0).findViewById(R.id.tv_service_rights_name)).getText().toString());
        rights.getChildAt(0).performClick();

        VideoLiveActivity lives = SignedIn.start(VideoLiveActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView list = (RecyclerView) lives.findViewById(R.id.rv_video_live_list);
        // The live list must show two rows. The second carries the replay status, and its content
        // view, not the row itself, takes the tap.
        await(() -> list.getChildCount() == 2);
        assertEquals("看回放", ((TextView) list.getChildAt(1).findViewById(R.id.item_video_live_status)).getText().toString());
        list.getChildAt(1).findViewById(R.id.item_video_live_content).performClick();
        return lives;
    }

    /** The device's network becomes the given type (-1: none) and the system announces the change. */
    private static void onNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type clears the active network. Any other type becomes a connected
        // NetworkInfo of that type with an LTE subtype.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the connectivity broadcast before onNetwork returns, so
        // the caller can assert on the updated tip right away.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
