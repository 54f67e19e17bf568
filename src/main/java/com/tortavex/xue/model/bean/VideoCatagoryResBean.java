/*
 * List payload for the video catalog, holding a chapter list plus one chapter info on top of
 * BaseListBean.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class VideoCatagoryResBean extends BaseListBean {

    public ArrayList<VideoCatagoryChapterBean> list;
    public VideoCatagoryInfoBean info;

}
