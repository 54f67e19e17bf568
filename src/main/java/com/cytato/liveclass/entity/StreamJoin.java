/*
 * Filled by setters with the user's identity and the app and room ids, then serialised; since
 * there are no getters, the field names are the message's keys.
 */
package com.cytato.liveclass.entity;

/**
 * join message sent to the teacher right after entering the room.
 */
public class StreamJoin {
    private String api;
    /**
     * Declared as an int, so it serialises as a JSON number, while OnlineTestResultMsg sends its
     * version as a string.
     */
    private int version;
    private String actorId;
    private String actorName;
    private String actorType;
    private String appId;
    private String roomId;

    public void setApi(String api) {
        this.api = api;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }

    public void setActorType(String actorType) {
        this.actorType = actorType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
