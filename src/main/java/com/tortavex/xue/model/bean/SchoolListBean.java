/*
 * Adds a list of SchoolItemBean entries to the BaseListBean fields.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class SchoolListBean extends BaseListBean {
    public ArrayList<SchoolItemBean> list;
}
