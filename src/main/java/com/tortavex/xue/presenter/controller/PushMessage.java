package com.tortavex.xue.presenter.controller;

/**
 * A received push message: the text shown to the user, the action its dialog runs, and the ids
 * reported back once it is handled.
 */
public class PushMessage {
    public String title;
    public String body;
    public Runnable callback;
    public String chatId;
    /**
     * The fields are public and unset. msgId stays 0 and the others stay null until assigned.
     */
    public int msgId;
}
