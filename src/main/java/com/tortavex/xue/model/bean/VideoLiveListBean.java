package com.tortavex.xue.model.bean;

import java.util.List;

/**
 * A group of live lessons with its lessons in son.
 */
public class VideoLiveListBean {
    private String name;
    /**
     * The lessons of this group, in the order received.
     */
    private List<VideoLiveListSonBean> son;

    public String getName() {
        return name;
    }

    public List<VideoLiveListSonBean> getSon() {
        return son;
    }
}
