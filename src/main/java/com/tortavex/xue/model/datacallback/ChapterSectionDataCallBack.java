/*
 * Delivers a ChapterSectionResponseBean on success and uses the inherited netError(int...) for
 * failures.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.ChapterSectionResponseBean;

public interface ChapterSectionDataCallBack extends BaseDataCallBack {
    //获取网络数据
    void setResponse(ChapterSectionResponseBean data);
}
