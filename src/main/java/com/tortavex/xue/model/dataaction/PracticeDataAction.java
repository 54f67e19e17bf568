/*
 * Requests all data or one page, and reads back a PracticeSubjectBean either by page or by sid.
 */
package com.tortavex.xue.model.dataaction;

import com.tortavex.xue.model.bean.PracticeSubjectBean;

public interface  PracticeDataAction {

    void requestData();

    void requestData(int page);

    PracticeSubjectBean getPageData(int page);

    PracticeSubjectBean getPageDataBySid(int sid);


}
