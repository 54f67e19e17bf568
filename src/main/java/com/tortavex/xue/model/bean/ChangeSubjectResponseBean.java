/*
 * Wraps the subject filter response, with the SubjectListBean payload in res.
 */
package com.tortavex.xue.model.bean;

/**
 * 筛选Bean
 */

public class ChangeSubjectResponseBean extends BaseResponseBean {
    public SubjectListBean res;
}
