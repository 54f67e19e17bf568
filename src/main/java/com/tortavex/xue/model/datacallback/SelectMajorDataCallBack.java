/*
 * Receives a MajorListResponseBean, the same type the search callback gets; failures use netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.MajorListResponseBean;

public interface SelectMajorDataCallBack extends BaseDataCallBack {
    //第一次填充主页网络数据回调
    void setListData(MajorListResponseBean majorListResponseBean);
}
