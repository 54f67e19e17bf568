/*
 * Holds a user-level configuration result with a status, a time string and a nested Data of
 * service addresses. Data also builds two endpoint strings from businessServerUrl. When that
 * address is null or empty, it falls back to fixed UrlConfig constants, so callers get an address
 * without checking the base themselves.
 */
package com.cytato.liveclass.entity;

import android.text.TextUtils;

import com.cytato.liveclass.utils.UrlConfig;

public class UserLevelConfigInfo {
    int status;
    private String time;

    /**
     * The way to get an instance whose data is already non-null; a fresh Data has all three
     * addresses null.
     */
    public static UserLevelConfigInfo initData() {
        UserLevelConfigInfo configInfo = new UserLevelConfigInfo();
        configInfo.setData(new Data());
        return configInfo;
    }

    Data data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * 上报服务地址
         */
        private String reportServerUrl;

        /**
         * 业务服务地址
         */
        private String businessServerUrl;
        /**
         * 录制上传视频时使用的地址
         */
        private String uploadVideoServerUrl;


        public String getBusinessServerUrl() {
            return businessServerUrl;
        }

        public void setBusinessServerUrl(String businessServerUrl) {
            this.businessServerUrl = businessServerUrl;
        }

        public String getReportServerUrl() {
            return reportServerUrl;
        }

        public void setReportServerUrl(String reportServerUrl) {
            this.reportServerUrl = reportServerUrl;
        }


        /**
         * Example: businessServerUrl "x" gives "x/stream/info", while null or "" returns
         * UrlConfig.API_REPLAY_STATE. The suffix is joined as-is, with no slash added or removed.
         */
        public String getReplayStateAPI() {
            return !TextUtils.isEmpty(businessServerUrl) ?
                    businessServerUrl + "/stream/info" : UrlConfig.API_REPLAY_STATE;
        }

        /**
         * Same choice as getReplayStateAPI, but with the "/service/chat" suffix and
         * UrlConfig.CHAT_CHANNEL as the fallback.
         */
        public String getChannelAddressAPI() {
            return !TextUtils.isEmpty(businessServerUrl) ?
                    businessServerUrl + "/service/chat" : UrlConfig.CHAT_CHANNEL;
        }

        public String getUploadVideoServerUrl() {
            return uploadVideoServerUrl;
        }

        public void setUploadVideoServerUrl(String uploadVideoServerUrl) {
            this.uploadVideoServerUrl = uploadVideoServerUrl;
        }
    }

}
