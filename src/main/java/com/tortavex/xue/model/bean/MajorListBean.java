/*
 * Holds the MajorItemBean list carried by MajorListResponseBean.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * 专业列表
 */

public class MajorListBean {

    public ArrayList<MajorItemBean> list;
}
