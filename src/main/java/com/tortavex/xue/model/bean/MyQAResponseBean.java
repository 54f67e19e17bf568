/*
 * Response bean for the question list, whose res holds the question items and the subject list.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyQAResponseBean extends BaseResponseBean {
    public QAListBean res;

    public static class SubjectBean implements Serializable{
        public int id;
        public String name;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing MyQAResponseBean instance.
     */
    public class QAListBean extends BaseListBean{
        public ArrayList<QAItemBean> list;
        public ArrayList<SubjectBean> subject;
    }
}
