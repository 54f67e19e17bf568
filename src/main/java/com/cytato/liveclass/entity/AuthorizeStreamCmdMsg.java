package com.cytato.liveclass.entity;

/**
 * authorizeStream message: the teacher grants (streamType 2) or revokes (0) the microphone of the
 * user actorId.
 */
public class AuthorizeStreamCmdMsg {
    /**
     * Filled from the message JSON by field name and has no setters, so the field names must match
     * the JSON keys.
     */
    private String actorId;
    private int streamType;

    public String getActorId() {
        return actorId;
    }

    public int getStreamType() {
        return streamType;
    }
}
