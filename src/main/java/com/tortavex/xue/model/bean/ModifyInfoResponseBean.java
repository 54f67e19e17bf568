/*
 * Response wrapper whose res carries a year string and two SchoolItemBean lists, school and
 * course.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class ModifyInfoResponseBean extends BaseResponseBean {
    public ModifyInfoBean res;

    public class ModifyInfoBean {
        public String year;
        public ArrayList<SchoolItemBean> school;
        public ArrayList<SchoolItemBean> course;
    }
}
