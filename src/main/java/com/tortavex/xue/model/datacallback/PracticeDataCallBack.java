/*
 * Two result shapes: a PracticeResponseBean, and a UserSheetInfoResponseBean paired with an int
 * type supplied by the caller; failures use netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.PracticeResponseBean;
import com.tortavex.xue.model.bean.UserSheetInfoResponseBean;

public interface PracticeDataCallBack extends BaseDataCallBack {
    //获取练习模式下的网络数据
    void practiceRespones(PracticeResponseBean data);
    //获取顺序或模拟的网络数据
    void sheetInfoResponse(UserSheetInfoResponseBean data,int type);
}
