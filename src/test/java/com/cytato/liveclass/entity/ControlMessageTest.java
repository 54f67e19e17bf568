package com.cytato.liveclass.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cytato.liveclass.utils.Json;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs with a plain Application, so the app's own start-up code does not run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControlMessageTest {

    @Test
    public void ownStreamGoesOutAsAddStreamAndUnknownKeysReadBlank() throws Exception {
        StreamAdd sent = new StreamAdd();
        sent.setRoomId("r1_9");
        sent.setActorId("u7");
        sent.setStreamUrl("9_r1_u7_1");
        sent.setStreamType("2");
        sent.setPlayMode("3");
        sent.setActorType("student");
        // A sent stream always carries api "addStream", without it being set.
        JSONObject json = new JSONObject(Json.get().toJson(sent));
        assertEquals("addStream", json.getString("api"));

        StreamAdd read = new StreamAdd();
        read.parse("{\"api\":\"addStream\",\"roomId\":\"r1_9\",\"streamUrl\":\"t1\",\"actorType\":\"teacher\"}");
        assertEquals("teacher", read.getActorType());
        // Keys missing from an incoming message read as empty strings, not null.
        assertEquals("", read.getActorId());
        assertTrue(read.getPlayMode().isEmpty());
    }

    @Test
    public void quizStartIsReadForItsIdPageAndQuestion() {
        // The command is nested under "command". id is a JSON number, while tid is the string
        // "34".
        String start = "{\"api\":\"onlineTest\",\"command\":{\"id\":12,\"cmd\":\"start\","
                + "\"url\":\"http://127.0.0.1/q.html\",\"args\":{\"type\":\"single\",\"tid\":\"34\"}}}";
        // The same text is read twice: once only for the command type and id, once as the full
        // message.
        OnlineTestCmdTypeParser type = Json.get().toObject(start, OnlineTestCmdTypeParser.class);
        assertEquals("start", type.getCommand().getCmd());
        assertEquals(12, type.getCommand().getId());

        OnlineTestCmdMsg msg = Json.get().toObject(start, OnlineTestCmdMsg.class);
        assertEquals("http://127.0.0.1/q.html", msg.getCommand().getUrl());
        assertEquals("single", msg.getCommand().getArgs().getType());
        // The string "34" is read into the int 34.
        assertEquals(34, msg.getCommand().getArgs().getTid());
    }

    @Test
    public void micGrantNamesTheUserAndTheStreamType() {
        AuthorizeStreamCmdMsg msg = Json.get().toObject(
                "{\"api\":\"authorizeStream\",\"actorId\":\"u7\",\"streamType\":\"2\"}", AuthorizeStreamCmdMsg.class);
        assertEquals("u7", msg.getActorId());
        // The string "2" is read into the int 2.
        assertEquals(2, msg.getStreamType());
    }

    @Test
    public void documentMessageBodyIsHandedOnWhole() throws Exception {
        // The body is an arbitrary JSON object under content.
        String netCmd = "{\"api\":\"onlineDoc\",\"command\":{\"cmd\":\"docSendMessage\",\"docID\":\"d1\","
                + "\"content\":{\"msg\":\"report.test.score\",\"body\":{\"from\":\"u7\",\"score\":{\"animation\":2}}}}}";
        OnlineDocCmdMsg msg = Json.get().toObject(netCmd, OnlineDocCmdMsg.class);
        assertEquals("report.test.score", msg.getCommand().getContent().getMsg());
        // The body comes back as JSON unchanged, nested objects included: score.animation is still
        // 2.
        JSONObject body = new JSONObject(msg.getCommand().getContent().getBody().toJsonString());
        assertEquals("u7", body.getString("from"));
        assertEquals(2, body.getJSONObject("score").getInt("animation"));
    }
}
