package com.cytato.liveclass.entity;

/**
 * Answer of the message-channel address request: status 1 means data holds the channel server
 * address; otherwise message says why not.
 */
public class ChatConfig {
    private int status;
    /**
     * Holds the address only when status is 1; otherwise read message.
     */
    private String data;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
