/*
 * Paged list of FindItemBean entries, inheriting skip and psize from BaseListBean.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class FindListBean extends  BaseListBean {
    public ArrayList<FindItemBean> list;
}
