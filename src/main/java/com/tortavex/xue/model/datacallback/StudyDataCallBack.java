/*
 * Declares a listener handed two lists in one call: study items for display, and the remind
 * entries nested in the study bean's result.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.StudyBean;
import com.tortavex.xue.model.bean.StudyUseBean;

import java.util.List;

public interface StudyDataCallBack extends BaseDataCallBack{

    void setStudyListData(List<StudyUseBean> list, List<StudyBean.ResEntity.RemindEntity> remindList);
}
