/*
 * Takes the same MajorListResponseBean as SelectMajorDataCallBack, but through setResponse instead
 * of setListData.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.MajorListResponseBean;

public interface SearchMajorDataCallBack extends BaseDataCallBack {

    //获取网络数据
    void setResponse(MajorListResponseBean majorListResponseBean);
}
