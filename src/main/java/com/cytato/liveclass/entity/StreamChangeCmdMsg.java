package com.cytato.liveclass.entity;

/**
 * changeStream message: the stream moves to another play mode ("1" teacher on the platform, "2"
 * floating video).
 */
public class StreamChangeCmdMsg {
    /**
     * Names the stream that moves; it matches the streamUrl of its StreamAdd.
     */
    private String streamUrl;
    private String playMode;

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getPlayMode() {
        return playMode;
    }
}
