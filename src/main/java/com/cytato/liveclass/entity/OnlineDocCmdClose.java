/*
 * cmd is private with no getter, so readers of a parsed message get only docID, through
 * getCommand().getDocID().
 */
package com.cytato.liveclass.entity;

/**
 * removeDoc command: closes document docID.
 */
public class OnlineDocCmdClose {
    private Command command;

    public Command getCommand() {
        return command;
    }

    public static class Command {
        private String cmd;
        private String docID;

        public String getDocID() {
            return docID;
        }
    }
}
