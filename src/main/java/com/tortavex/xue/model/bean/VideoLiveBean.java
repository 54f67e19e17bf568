/*
 * Response for video live lists, built like VideoCommunityBean except that its ResEntity holds
 * only a list of VideoLiveListBean and has no paging fields. All values are private and are
 * reached through accessors.
 */
package com.tortavex.xue.model.bean;

import java.util.List;

public class VideoLiveBean extends BaseResponseBean{

    private int version;
    private ResEntity res;

    public void setVersion(int version) {
        this.version = version;
    }

    public void setRes(ResEntity res) {
        this.res = res;
    }

    public int getVersion() {
        return version;
    }

    public ResEntity getRes() {
        return res;
    }

    public static class ResEntity {
        private List<VideoLiveListBean> list;

        public void setList(List<VideoLiveListBean> list) {
            this.list = list;
        }

        public List<VideoLiveListBean> getList() {
            return list;
        }
    }
}
