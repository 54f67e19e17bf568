/*
 * Callback that receives a question-list response and whether existing data should be replaced.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.MyQAResponseBean;

public interface MyQADataCallBack extends BaseDataCallBack{
    void setResponse(MyQAResponseBean response , boolean isClear);
}
