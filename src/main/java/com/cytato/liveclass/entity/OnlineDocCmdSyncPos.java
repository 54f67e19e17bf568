package com.cytato.liveclass.entity;

/**
 * updateDocGeometry command: the rectangle x, y, w, h of a video document within courseware of
 * width cw, in the sender's coordinates.
 */
public class OnlineDocCmdSyncPos {
    private Command command;

    public Command getCommand() {
        return command;
    }

    public static class Command {
        private String cmd;
        private String docID;
        /**
         * Scale by local width / cw: with cw 1000 and a local width of 500, x 200 becomes 100.
         * When cw is 0 there is no scale.
         */
        private int cw;
        private int x;
        private int y;
        private int w;
        private int h;

        public String getDocID() {
            return docID;
        }

        public int getCw() {
            return cw;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }
    }
}
