/*
 * Pairs an API string with a stream address as a plain value object; neither field is set or
 * checked on construction.
 */
package com.cytato.liveclass.entity;

public class StreamRemove {

    private String api;
    private String streamUrl;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }


}
