// Stand-in for the Gensee live and VOD SDK (closed, not served by any registry).
package com.gensee.entity;

/** One chat message of a room or recording. */
public class ChatMsg {
    private String richText;
    private String sender;
    private int senderRole;
    /** Seconds since the epoch. */
    private long timeStamp;

    public String getRichText() {
        return richText;
    }

    public String getSender() {
        return sender;
    }

    public int getSenderRole() {
        return senderRole;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
