/*
 * Question list response: res holds the QuestionItemBean list, a url, and two SubjectBean lists,
 * subject and allowadd.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionListResponseBean extends BaseResponseBean {
    public QuestionListBean res;

    /**
     * Non-static, so it needs an enclosing QuestionListResponseBean; it adds these fields to
     * BaseListBean.
     */
    public class QuestionListBean extends BaseListBean {
        public ArrayList<QuestionItemBean> list;
        public String url;
        public ArrayList<SubjectBean> subject;
        public ArrayList<SubjectBean> allowadd;
    }

    /**
     * Static and Serializable, so subjects can be stored or passed on without the response;
     * needscores is a String and must be parsed before any numeric comparison with a score.
     */
    public static class SubjectBean implements Serializable {
        public int id;
        public String name;

        /**
         * needscores存在,如果needscores小于绑定帐号的积分则提示积分不足,需要提示积分最低额度 needscores>0
         * needscores不存在,无需判断弹出框
         */
        public String needscores;
    }
}
