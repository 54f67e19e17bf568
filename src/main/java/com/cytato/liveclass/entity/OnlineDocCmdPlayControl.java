package com.cytato.liveclass.entity;

/**
 * updateAVDocControl command for a media document: playState 1 play, 2 pause, 0 stop; position in
 * seconds.
 */
public class OnlineDocCmdPlayControl {
    private Command command;

    public Command getCommand() {
        return command;
    }

    public static class Command {
        private String cmd;
        private String docID;
        /**
         * A missing key reads as 0, which is stop.
         */
        private int playState;
        /**
         * Seconds: for a millisecond API, 75 becomes 75000.
         */
        private int position;

        public String getDocID() {
            return docID;
        }

        public int getPlayState() {
            return playState;
        }

        public int getPosition() {
            return position;
        }
    }
}
