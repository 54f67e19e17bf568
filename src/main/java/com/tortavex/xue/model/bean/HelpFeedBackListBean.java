/*
 * Holds the list of HelpFeedBackItemBean entries carried by HelpFeedBackResponseBean.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * 帮助与反馈
 */

public class HelpFeedBackListBean {
    public ArrayList<HelpFeedBackItemBean> list;
}
