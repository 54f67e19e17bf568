/*
 * Adds a list of MyFeedBackItemBean entries to the fields BaseListBean provides.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class MyFeedBackListBean extends BaseListBean {
    public ArrayList<MyFeedBackItemBean> list;
}
