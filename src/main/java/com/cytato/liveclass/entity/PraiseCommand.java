package com.cytato.liveclass.entity;

/**
 * interactiveCmd command by which a student sends the teacher a praise.
 */
public class PraiseCommand extends BaseCommand {
    /**
     * Written out next to the inherited cmd when sent inside a MsgBody.
     */
    private String from;

    public PraiseCommand(String from) {
        this.cmd = "praise";
        this.from = from;
    }
}
