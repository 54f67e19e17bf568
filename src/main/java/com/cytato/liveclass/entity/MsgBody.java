package com.cytato.liveclass.entity;

/**
 * A channel message: the api it belongs to and its command. Read first to learn the command's
 * cmd, and sent with any BaseCommand subclass, whose own fields go out with it.
 */
public class MsgBody {
    private String api;
    private BaseCommand command;

    public MsgBody(String api, BaseCommand command) {
        this.api = api;
        this.command = command;
    }

    /**
     * After a read this is a plain BaseCommand; parse the text again into the concrete class to
     * get its fields.
     */
    public BaseCommand getCommand() {
        return command;
    }
}
