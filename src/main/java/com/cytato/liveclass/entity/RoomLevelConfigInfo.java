/*
 * Holds a room-level configuration result: a status code, a time string and a nested Data object
 * with many service addresses and option values, all as plain fields with getters and setters.
 * Nothing here parses, validates or converts values. Callers fill the object through the setters,
 * or by assigning the package-visible fields directly, and read it back the same way. initData is
 * the way to get a usable empty instance, because the plain constructor leaves data null. Most
 * option values, including numeric-looking ones and on/off switches, are kept as strings, so any
 * conversion happens in the code that reads them.
 */
package com.cytato.liveclass.entity;

public class RoomLevelConfigInfo {
    /**
     * status, time and data belong to the outer object; status and data have no access modifier,
     * so code in this package can bypass the accessors. status stays 0 until set.
     */
    int status;
    /**
     * Kept as a string; no format is imposed or checked here.
     */
    private String time;

    /**
     * Gives data a fresh Data with its defaults: innerInstId empty, the other strings null and
     * streamSdkBusinessType 0. Callers can then chain getData().getX() without a null check, while
     * status stays 0 and time stays null.
     */
    public static RoomLevelConfigInfo initData() {
        RoomLevelConfigInfo configInfo = new RoomLevelConfigInfo();
        configInfo.setData(new Data());
        return configInfo;
    }

    /**
     * Null after the no-argument constructor; only initData or setData gives it a value.
     */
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

    /**
     * Replaces the whole Data object. Passing null brings back a null result for later getData()
     * callers.
     */
    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested class, so a Data can be created on its own and attached afterwards, as
     * initData does with new Data().
     */
    public static class Data {

        /**
         * 音视频推流地址
         */
        private String streamServerUrl;

        /**
         * 光环等级
         */
        private String lightLevel;
        /**
         * 聊天页面地址
         */
        private String imPageUrl;
        /**
         * 课后评价页面地址
         */
        private String evaluateUrl;


        /**
         * 录制服务地址
         */
        private String recordServerUrl;

        /**
         * 回放服务地址
         */
        private String replayServerUrl;


        /**
         * CloudBox地址
         */
        private String cloudboxUrl;
        /**
         * 涂鸦服务地址
         */
        private String scribbleServerUrl;


        /**
         * 在线测试地址
         */
        private String onlinetestUrl;

        /**
         * 在线测试答案页面地址
         */
        private String onlinetestAnswerUrl;


        /**
         * 用户列表页面地址
         */
        private String userListPageUrl;



        /**
         * The only field here with an initializer. It starts as an empty string rather than null,
         * so its getter returns non-null unless null is passed to the setter.
         */
        private String innerInstId = "";



        /**
         * oss文件上传使用的bucket
         */
        private String ossBucketName;


        /**
         * Capture values are stored as text exactly as supplied; parsing to numbers and handling
         * blank or malformed text is left to the reader.
         */
        private String captureBitrate;
        private String captureFps;

        private String scenario;


        private String largeClassSubMode;


        /**
         * These switches are strings, not booleans, so the caller decides which text counts as on;
         * an unset switch reads as null.
         */
        private String enableClientRecord;
        private String enableServerRecord;


        private String normalLargeClassReplayUrl;


        /**
         * Another string-valued switch, null until set.
         */
        private String streamSessionEnabledAfterJoinClass;

        /**
         * 支持的CDN列表
         */
        private String streamCDNs;


        /**
         * 回放生成预期延时
         */
        private String replayReadyTime;

        /**
         * streamSdkAppId and streamSdkSignKey are strings, while the business type below is an int
         * that reads as 0 when never set.
         */
        private String streamSdkAppId;
        /**
         * sdk业务类型
         */
        private int streamSdkBusinessType;
        /**
         * Stored and returned unchanged, like every other value in Data.
         */
        private String streamSdkSignKey;

        public String getStreamServerUrl() {
            return streamServerUrl;
        }

        public void setStreamServerUrl(String streamServerUrl) {
            this.streamServerUrl = streamServerUrl;
        }

        public String getLightLevel() {
            return lightLevel;
        }

        public void setLightLevel(String lightLevel) {
            this.lightLevel = lightLevel;
        }

        public String getImPageUrl() {
            return imPageUrl;
        }

        public void setImPageUrl(String imPageUrl) {
            this.imPageUrl = imPageUrl;
        }

        public String getEvaluateUrl() {
            return evaluateUrl;
        }

        public void setEvaluateUrl(String evaluateUrl) {
            this.evaluateUrl = evaluateUrl;
        }

        public String getRecordServerUrl() {
            return recordServerUrl;
        }

        public void setRecordServerUrl(String recordServerUrl) {
            this.recordServerUrl = recordServerUrl;
        }

        public String getReplayServerUrl() {
            return replayServerUrl;
        }

        public void setReplayServerUrl(String replayServerUrl) {
            this.replayServerUrl = replayServerUrl;
        }

        public String getCloudboxUrl() {
            return cloudboxUrl;
        }

        public void setCloudboxUrl(String cloudboxUrl) {
            this.cloudboxUrl = cloudboxUrl;
        }

        public String getScribbleServerUrl() {
            return scribbleServerUrl;
        }

        public void setScribbleServerUrl(String scribbleServerUrl) {
            this.scribbleServerUrl = scribbleServerUrl;
        }

        public String getOnlinetestUrl() {
            return onlinetestUrl;
        }

        public void setOnlinetestUrl(String onlinetestUrl) {
            this.onlinetestUrl = onlinetestUrl;
        }

        public String getOnlinetestAnswerUrl() {
            return onlinetestAnswerUrl;
        }

        public void setOnlinetestAnswerUrl(String onlinetestAnswerUrl) {
            this.onlinetestAnswerUrl = onlinetestAnswerUrl;
        }

        public String getUserListPageUrl() {
            return userListPageUrl;
        }

        public void setUserListPageUrl(String userListPageUrl) {
            this.userListPageUrl = userListPageUrl;
        }

        public String getOssBucketName() {
            return ossBucketName;
        }

        public void setOssBucketName(String ossBucketName) {
            this.ossBucketName = ossBucketName;
        }

        public String getCaptureBitrate() {
            return captureBitrate;
        }

        public void setCaptureBitrate(String captureBitrate) {
            this.captureBitrate = captureBitrate;
        }

        public String getCaptureFps() {
            return captureFps;
        }

        public void setCaptureFps(String captureFps) {
            this.captureFps = captureFps;
        }

        public String getScenario() {
            return scenario;
        }

        public void setScenario(String scenario) {
            this.scenario = scenario;
        }

        public String getLargeClassSubMode() {
            return largeClassSubMode;
        }

        public void setLargeClassSubMode(String largeClassSubMode) {
            this.largeClassSubMode = largeClassSubMode;
        }

        public String getEnableClientRecord() {
            return enableClientRecord;
        }

        public void setEnableClientRecord(String enableClientRecord) {
            this.enableClientRecord = enableClientRecord;
        }

        public String getEnableServerRecord() {
            return enableServerRecord;
        }

        public void setEnableServerRecord(String enableServerRecord) {
            this.enableServerRecord = enableServerRecord;
        }

        public String getNormalLargeClassReplayUrl() {
            return normalLargeClassReplayUrl;
        }

        public void setNormalLargeClassReplayUrl(String normalLargeClassReplayUrl) {
            this.normalLargeClassReplayUrl = normalLargeClassReplayUrl;
        }

        public String getStreamSessionEnabledAfterJoinClass() {
            return streamSessionEnabledAfterJoinClass;
        }

        public void setStreamSessionEnabledAfterJoinClass(String streamSessionEnabledAfterJoinClass) {
            this.streamSessionEnabledAfterJoinClass = streamSessionEnabledAfterJoinClass;
        }

        public String getStreamCDNs() {
            return streamCDNs;
        }

        public void setStreamCDNs(String streamCDNs) {
            this.streamCDNs = streamCDNs;
        }

        public String getReplayReadyTime() {
            return replayReadyTime;
        }

        public void setReplayReadyTime(String replayReadyTime) {
            this.replayReadyTime = replayReadyTime;
        }

        public String getStreamSdkAppId() {
            return streamSdkAppId;
        }

        public void setStreamSdkAppId(String streamSdkAppId) {
            this.streamSdkAppId = streamSdkAppId;
        }

        public int getStreamSdkBusinessType() {
            return streamSdkBusinessType;
        }

        public void setStreamSdkBusinessType(int streamSdkBusinessType) {
            this.streamSdkBusinessType = streamSdkBusinessType;
        }

        public String getStreamSdkSignKey() {
            return streamSdkSignKey;
        }

        public void setStreamSdkSignKey(String streamSdkSignKey) {
            this.streamSdkSignKey = streamSdkSignKey;
        }

        /**
         * Returns the initial empty string when never set, unlike the other string getters in
         * Data, which return null.
         */
        public String getInnerInstId() {
            return innerInstId;
        }

        public void setInnerInstId(String innerInstId) {
            this.innerInstId = innerInstId;
        }
    }

}
