/*
 * Wraps a paged exam history list. Its inner list bean inherits skip and psize from BaseListBean.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class ExamHistoryListResponseBean extends BaseResponseBean {
    public ExamHistoryListBean res;

    public class ExamHistoryListBean extends BaseListBean {
        public ArrayList<SheetHistoryItemBean> list;
    }
}
