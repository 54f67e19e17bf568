package com.tortavex.xue.model.datacallback;

/**
 * 代码作用：统一的抽象网络异常回调
 */
public interface BaseDataCallBack {
    //网络发生异常
    void netError(int... exceptionCode);
}
