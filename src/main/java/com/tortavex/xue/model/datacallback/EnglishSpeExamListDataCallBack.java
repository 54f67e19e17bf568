/*
 * Delivers a SpeSheetListResponseBean on success; errors go through the inherited
 * netError(int...).
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.SpeSheetListResponseBean;

public interface EnglishSpeExamListDataCallBack extends BaseDataCallBack {
    //设置网络数据
    void setResponse(SpeSheetListResponseBean data);
}
