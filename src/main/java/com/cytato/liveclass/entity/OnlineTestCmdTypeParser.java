package com.cytato.liveclass.entity;

/**
 * First read of an onlineTest message: only the question id and the command ("start" or "stop").
 */
public class OnlineTestCmdTypeParser {
    private Command command;

    public Command getCommand() {
        return command;
    }

    public static class Command {
        /**
         * Only id and cmd are read here; every other key is skipped until the full message is
         * parsed.
         */
        private int id;
        private String cmd;

        public int getId() {
            return id;
        }

        public String getCmd() {
            return cmd;
        }
    }
}
