/*
 * Declares a listener that receives a chapter section response for wrong or collected sheets.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.ChapterSectionResponseBean;

public interface WrongOrCollectSheetDataCallBack extends BaseDataCallBack {
    void setResponse(ChapterSectionResponseBean responseBean);
}
