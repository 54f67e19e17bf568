package com.cytato.liveclass.entity;

/**
 * Ack of join_room and leave_room: code 0 means success; data carries the server time in epoch
 * milliseconds (as a string) and the number of users online.
 */
public class MsgAckJoinRoom {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Epoch milliseconds need a long: 13 digits overflow int, so parse with Long.parseLong.
         */
        private String unixtime;
        private int onlinecounts;

        public String getUnixtime() {
            return unixtime;
        }

        public int getOnlinecounts() {
            return onlinecounts;
        }
    }
}
