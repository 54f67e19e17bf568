/*
 * Sheet-info response whose res wraps a single info field of type PracticeSubjectBean.Count.
 */
package com.tortavex.xue.model.bean;

/**
 * Description : 用户试卷信息
 */

public class UserSheetInfoResponseBean extends BaseResponseBean {

    public UserSheetInfoBean res;

    public class UserSheetInfoBean {
        public PracticeSubjectBean.Count info;
    }

}
