package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.HelpFeedBackResponseBean;

/**
 * 代码作用：帮助反馈网络回调接口
 */
public interface HelpFeedBackDataCallBack extends BaseDataCallBack {
    //获取帮助反馈网络数据
    void setResponse(HelpFeedBackResponseBean helpFeedBackResponseBean);
}
