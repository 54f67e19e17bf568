/*
 * Callback for per-subject question lists, given the response, a replace flag and the subject id
 * that was requested.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.MyQAResponseBean;

public interface MyQAFragmentDataCallBack extends BaseDataCallBack{
    void setResponse(MyQAResponseBean response , boolean isClear , int sid);
}
