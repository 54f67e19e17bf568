package com.cytato.liveclass.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * addStream message: a stream of a user in a room. streamType "1" video, "2" audio, "3" both;
 * playMode "1" teacher on the platform, "2" floating video, "3" audio only. Sent as is (api
 * "addStream") to announce this user's own stream; received ones are read with parse.
 */
public class StreamAdd {
    /**
     * Has no setter, so every StreamAdd written out carries api "addStream"; parse leaves it
     * alone.
     */
    private String api = "addStream";
    /**
     * Starting every field at "" means a new StreamAdd writes empty strings, not nulls.
     */
    private String roomId = "";
    private String actorId = "";
    /**
     * Has a setter but no getter.
     */
    private String actorName = "";
    private String actorType = "";
    private String streamUrl = "";
    private String streamType = "";
    private String playMode = "";

    /**
     * Fills the fields from a message's JSON; absent keys become "", and on bad JSON every field
     * keeps its value, so the getters never return null.
     */
    public void parse(String message) {
        try {
            // Only this constructor throws, and optString never does, so either every field is
            // replaced or none is.
            JSONObject jObject = new JSONObject(message);
            // optString gives "" for a missing key, so a received stream lacking a field reads as
            // "".
            roomId = jObject.optString("roomId");
            actorId = jObject.optString("actorId");
            actorName = jObject.optString("actorName");
            actorType = jObject.optString("actorType");
            streamUrl = jObject.optString("streamUrl");
            streamType = jObject.optString("streamType");
            playMode = jObject.optString("playMode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getActorId() {
        return actorId;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }

    public String getActorType() {
        return actorType;
    }

    public void setActorType(String actorType) {
        this.actorType = actorType;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getPlayMode() {
        return playMode;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }
}
