package com.cytato.liveclass.utils;

public enum StreamStatus {
    /**
     * Sent when definition or resolution changes.
     */
    STREAM_ON, // 清晰度或分辨率变化
    STREAM_REMOVE,  // 流删除
    STREAM_OFF, // 连网不连流
}
