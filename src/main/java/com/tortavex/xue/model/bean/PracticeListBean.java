/*
 * Wraps the list of PracticeSubjectBean entries that PracticeResponseBean carries.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class PracticeListBean {
    public ArrayList<PracticeSubjectBean> list;
}
