package com.cytato.liveclass.entity;

/**
 * updateStreamDeviceStatus message: status "1" opened, "2" or "3" closed, for the device part
 * named by streamType ("1" video, "2" audio, "3" both) of the stream.
 */
public class UpdateStreamStatusCmdMsg {
    private String streamUrl;
    private String status;
    /**
     * Compare with equals, e.g. "1".equals(status), since both fields are strings.
     */
    private String streamType;

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getStreamType() {
        return streamType;
    }
}
