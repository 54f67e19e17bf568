package com.cytato.liveclass.entity;

/**
 * Answer of the replay status request. The outer status is the API result and the inner one says
 * whether the replay of lesson_id is ready; play_url names the recording.
 */
public class GetReplayDetailResult {
    /**
     * The API result, a string; check it before reading data, whose own status says whether the
     * replay is ready.
     */
    private String status;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String status;
        /**
         * The underscores match the JSON keys.
         */
        private String lesson_id;
        private String play_url;

        public String getStatus() {
            return status;
        }

        public String getLesson_id() {
            return lesson_id;
        }

        public String getPlay_url() {
            return play_url;
        }
    }
}
