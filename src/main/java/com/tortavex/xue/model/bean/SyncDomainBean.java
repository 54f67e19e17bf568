package com.tortavex.xue.model.bean;

/**
 * Domain sync reply: the API host, the analytics host and the cookie domains (comma separated).
 * Also used as a plain envelope for replies nobody reads.
 */
public class SyncDomainBean extends BaseResponseBean {

    private ResEntity res;

    public ResEntity getRes() {
        return res;
    }

    public static class ResEntity {
        private String api;
        private String loghits;
        /**
         * Comma separated. Split on commas and trim each part, because split keeps any spaces.
         */
        private String domain;

        public String getApi() {
            return api;
        }

        public String getLoghits() {
            return loghits;
        }

        public String getDomain() {
            return domain;
        }
    }
}
