/*
 * Declares a listener that receives a major list response bean, alongside the base callback
 * methods.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.MajorListResponseBean;

public interface SelectSubMajorDataCallBack extends BaseDataCallBack {
    void setResponse(MajorListResponseBean responseBean);
}
