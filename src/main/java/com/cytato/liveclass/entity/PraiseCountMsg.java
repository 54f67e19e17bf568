package com.cytato.liveclass.entity;

/**
 * interactiveCmd updatePraiseCnt message: the praise count of the class.
 */
public class PraiseCountMsg {
    /**
     * The count itself lives in PraiseCountCommand.
     */
    private PraiseCountCommand command;

    public PraiseCountCommand getCommand() {
        return command;
    }
}
