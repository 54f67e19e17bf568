/*
 * Robolectric tests that drive the live classroom screen end to end against local fake servers
 * started by ClassServers. Each test points UrlConfig's hosts at those servers and initialises the
 * SDK, enters the room as student 7 through FCClassroom.joinRoom, and then plays the teacher's
 * part on the fake channel and whiteboard. The tests check what the student's screen shows and
 * what it sends back. All waiting goes through await, which idles the main looper between checks
 * so that replies posted there are handled. servers and controller are shared with the setup and
 * teardown methods, and a test that destroys its own room nulls controller so stopServers skips
 * it.
 */
package com.cytato.liveclass.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.interfaces.external.FCClassroom;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.utils.ClassStatus;
import com.cytato.liveclass.utils.UrlConfig;
import com.cytato.scribble.ScribbleView;
import com.google.gson.JsonObject;
import com.tortavex.xue.R;

import classroom.ClassServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FCClassRoomActivityTest {

    /**
     * The fake servers' key for the class that enter joins. Checks on members, messages, hands and
     * replays all look it up under this key.
     */
    private static final String ROOM = "301_9";

    private ClassServers servers;
    private ActivityController<FCClassRoomActivity> controller;

    @Before
    public void startServers() throws Exception {
        servers = ClassServers.start();
        // All three hosts point at the local servers, so configuration, API and page requests made
        // by the room reach them.
        UrlConfig.CONFIGHOSTURL = servers.baseUrl();
        UrlConfig.APIHOSTURL = servers.baseUrl();
        UrlConfig.FC_PAGE_HOST = servers.baseUrl();
        LiveClassManager.getInstance().setEnvironment(UrlConfig.ENVIRONMENT_VARIABLE.ONLINE)
                .initInteractiveSDK(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServers() {
        // controller is null when no room was entered, or when the test already destroyed the room
        // itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The activity is torn down first, while the servers are still running.
        servers.stop();
    }

    @Test
    public void joinsRoomThenShowsClassStartAndTeachersStroke() throws Exception {
        final FCClassRoomActivity room = enter(ClassStatus.CLASS_PREPARE);
        // User 7 appearing on the whiteboard server shows the room has joined the whiteboard
        // before the teacher acts.
        await(() -> servers.whiteboard().members(ROOM).contains(7));

        servers.channel().teacherJoins(ROOM, "55", "t");
        // The teacher's join must make the student send to the teacher, and the first such message
        // must have api "join".
        await(() -> !servers.channel().toTeacher(ROOM).isEmpty());
        assertEquals("join", servers.channel().toTeacher(ROOM).get(0).get("api").getAsString());
        servers.channel().startClass(ROOM);
        final TextView time = (TextView) room.findViewById(R.id.fc_course_time_tv);
        final View prepare = room.findViewById(R.id.fc_course_prapare_layout);
        await(() -> prepare.getVisibility() == View.GONE);
        // Two seconds of main-looper time let the class timer tick. The text must then read "00 :
        // 0" followed by one digit, that is, under ten seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(time.getText().toString(), time.getText().toString().matches("00 : 0\\d"));

        JsonObject openDoc = new JsonObject();
        openDoc.addProperty("cmd", "openDoc");
        openDoc.addProperty("docID", "d1");
        openDoc.addProperty("docType", 4);
        servers.channel().onlineDoc(ROOM, openDoc);
        servers.whiteboard().stroke(ROOM, "d1", 0, 5, Color.RED, 1, 8, 1600, 1200, 100, 600, 1500, 600);
        final ScribbleView scribble = (ScribbleView) room.findViewById(R.id.scribbleView);
        // Waits for layout (a width above zero) before reading the bitmap, because the centre
        // pixel is read from the view's size.
        await(() -> scribble.getWidth() > 0
                && scribble.getBitmap().getPixel(scribble.getWidth() / 2, scribble.getHeight() / 2) == Color.RED);
        assertEquals(View.VISIBLE, scribble.getVisibility());
    }

    @Test
    public void grantedHandOpensTheMicAndTheTeacherGetsTheStreamUntilItIsClosed() throws Exception {
        FCClassRoomActivity room = startedClass();
        // A long click on the hand-up button must leave "7" in the channel's list of raised hands.
        room.findViewById(R.id.fc_handup_iv).performLongClick();
        await(() -> servers.channel().handsUp(ROOM).contains("7"));
        assertTrue(servers.channel().answerHandUp(ROOM, "7", true));

        final View mic = room.findViewById(R.id.authorize_mic_layout);
        await(() -> {
            // Idles 100 ms of main-looper time each round, so delayed UI work runs before the
            // check, not only work that is ready now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return mic.getVisibility() == View.VISIBLE && lastToTeacher().get("api").getAsString().equals("addStream");
        });
        // Kept so the later removeStream can be compared against the stream url that addStream
        // announced.
        JsonObject added = lastToTeacher();
        assertEquals("7", added.get("actorId").getAsString());

        room.findViewById(R.id.fc_close_authorize_mic_iv).performClick();
        // The mic area hides on the click itself, with no looper idling. Only the message to the
        // teacher is awaited.
        assertEquals(View.GONE, mic.getVisibility());
        await(() -> lastToTeacher().get("api").getAsString().equals("removeStream"));
        assertEquals(added.get("streamUrl"), lastToTeacher().get("streamUrl"));
    }

    @Test
    public void aClosedMicOpensAgainWhenTheTeacherGrantsItAgain() throws Exception {
        FCClassRoomActivity room = startedClass();
        final View mic = room.findViewById(R.id.authorize_mic_layout);
        // The teacher grants the mic directly, without a raised hand.
        servers.channel().authorizeStream(ROOM, "7", true);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return mic.getVisibility() == View.VISIBLE;
        });
        room.findViewById(R.id.fc_close_authorize_mic_iv).performClick();
        await(() -> lastToTeacher().get("api").getAsString().equals("removeStream"));

        // A second grant after closing must show the mic again and send a fresh addStream.
        servers.channel().authorizeStream(ROOM, "7", true);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return mic.getVisibility() == View.VISIBLE && lastToTeacher().get("api").getAsString().equals("addStream");
        });
    }

    @Test
    public void aRoomEnteredWithoutJoinInfoClosesFromTheExpiredTip() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Null join info still starts the room, which then shows the tip dialog tagged "poptip".
        FCClassroom.joinRoom(host, null);
        controller = Robolectric.buildActivity(FCClassRoomActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        FCClassRoomActivity room = controller.get();
        // 200 ms of looper time let the dialog be shown before the test looks it up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        DialogFragment tip = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("poptip");
        tip.getView().findViewById(R.id.confirm_btn).performClick();
        assertTrue(room.isFinishing());
        // The test destroys its own controller and clears the field, so stopServers does not
        // destroy it again.
        controller.pause().stop().destroy();
        controller = null;
    }

    @Test
    public void classEndOpensTheRatingWhichReachesTheLessonFeedback() throws Exception {
        final FCClassRoomActivity room = startedClass();
        servers.channel().endClass(ROOM);
        final Intent[] rating = new Intent[1];
        // The assignment inside the condition keeps the intent, because getNextStartedActivity
        // removes it from the queue each time it is read.
        await(() -> (rating[0] = shadowOf(room).getNextStartedActivity()) != null);
        assertEquals(CommentActivity.class.getName(), rating[0].getComponent().getClassName());

        ActivityController<CommentActivity> comment = Robolectric.buildActivity(CommentActivity.class, rating[0]).setup();
        CommentActivity screen = comment.get();
        ((RatingBar) screen.findViewById(R.id.teacher_ability)).setRating(5);
        ((RatingBar) screen.findViewById(R.id.class_content)).setRating(4);
        ((RatingBar) screen.findViewById(R.id.live_qualitity)).setRating(3);
        ((EditText) screen.findViewById(R.id.edit_count_down)).setText("slower please");
        screen.findViewById(R.id.submit_comment).performClick();
        await(() -> !servers.ratings().isEmpty());
        Map<String, String> sent = servers.ratings().get(0);
        // room_id carries the class id alone, and score carries the first rating, 5, as the float
        // text "5.0".
        assertEquals("301", sent.get("room_id"));
        assertEquals("5.0", sent.get("score"));
        assertEquals("slower please", sent.get("suggestion"));
        // This controller is local to the test, so the test tears it down itself.
        comment.pause().stop().destroy();
    }

    @Test
    public void enteringAnEndedClassOpensTheReplayPlayerOnItsRecording() throws Exception {
        // The class is started and ended on the channel before the student enters, so the room
        // finds it already over.
        servers.channel().startClass(ROOM);
        servers.channel().endClass(ROOM);
        FCClassRoomActivity room = enter(ClassStatus.CLASS_OVER);
        // The request for the room's recording must reach the server before the replay icon is
        // checked.
        await(() -> servers.replays().contains("/vod/" + ROOM + ".mp4"));
        final View replay = room.findViewById(R.id.prapare_replay_icon_iv);
        await(() -> replay.getVisibility() == View.VISIBLE);
    }

    @Test
    public void leavingTheRoomReleasesThePlayerOfAVideoDocTheTeacherOpened() throws Exception {
        final FCClassRoomActivity room = startedClass();
        // Playback threads already alive are recorded, so only the one made for this document is
        // counted.
        Set<Thread> before = playbackThreads();
        JsonObject openDoc = new JsonObject();
        openDoc.addProperty("cmd", "openDoc");
        openDoc.addProperty("docID", "v1");
        openDoc.addProperty("docType", 7);
        openDoc.addProperty("docUrl", servers.baseUrl() + "/vod/" + ROOM + ".mp4");
        servers.channel().onlineDoc(ROOM, openDoc);
        final View video = room.findViewById(R.id.veideo_view);
        await(() -> video.getVisibility() == View.VISIBLE);
        Set<Thread> player = playbackThreads();
        player.removeAll(before);
        // Exactly one new playback thread shows that the teacher's video document started a
        // player.
        assertEquals(1, player.size());

        controller.pause().stop().destroy();
        controller = null;
        Thread playback = player.iterator().next();
        // Waits up to 5 s for the thread to end after the room is destroyed, then requires it to
        // be gone.
        playback.join(5000);
        assertFalse(playback.isAlive());
    }

    /** The players' playback threads now running. */
    private static Set<Thread> playbackThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Threads are found by name, so any player in the process counts. This is why callers
            // compare against an earlier set.
            if (thread.getName().equals("ExoPlayer:Playback")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    /** The student in a class the teacher has joined and started. */
    private FCClassRoomActivity startedClass() throws Exception {
        FCClassRoomActivity room = enter(ClassStatus.CLASS_PREPARE);
        servers.channel().teacherJoins(ROOM, "55", "t");
        servers.channel().startClass(ROOM);
        final View prepare = room.findViewById(R.id.fc_course_prapare_layout);
        await(() -> prepare.getVisibility() == View.GONE);
        return room;
    }

    /** Student 7 enters class 301 of institution 9 in the given state, through FCClassroom.joinRoom. */
    private FCClassRoomActivity enter(ClassStatus state) throws Exception {
        WCRClassJoinInfo info = new WCRClassJoinInfo();
        WCRClassJoinInfo.ClassInfo classInfo = new WCRClassJoinInfo.ClassInfo();
        classInfo.setClassID("301");
        classInfo.setInstitutionID("9");
        classInfo.setTeacherID("55");
        classInfo.setTeacherName("t");
        classInfo.setClassTitle("c");
        classInfo.setClassState(state);
        info.setClassInfo(classInfo);
        WCRClassJoinInfo.User user = new WCRClassJoinInfo.User();
        user.setUserId("7");
        user.setUserName("s");
        user.setUserToken("tk");
        user.setUserRole("student");
        info.setUser(user);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FCClassroom.joinRoom(host, info);
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(FCClassRoomActivity.class, intent).setup();
        // enter returns only after the channel lists user 7, so callers can act as the teacher at
        // once.
        await(() -> servers.channel().members(ROOM).contains("7"));
        return controller.get();
    }

    /** The last stream message the student sent the teacher. */
    private JsonObject lastToTeacher() {
        // Read fresh on each call, so inside await it sees messages that arrived since the last
        // round.
        List<JsonObject> sent = servers.channel().toTeacher(ROOM);
        return sent.get(sent.size() - 1);
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any idling, so one that already holds returns at once.
        while (!condition.call()) {
            // Fails with "timed out" once 10 s of wall time pass. The sleep gives the server
            // threads time to deliver before the looper is idled again.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
