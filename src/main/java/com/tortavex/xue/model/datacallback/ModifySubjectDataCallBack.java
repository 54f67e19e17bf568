/*
 * setResponse is overloaded: the BaseResponseBean form also carries an int type from the caller,
 * and the ModifyInfoResponseBean form does not.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.ModifyInfoResponseBean;

public interface ModifySubjectDataCallBack extends BaseDataCallBack {
    void setResponse(BaseResponseBean data,int type);
    void setResponse(ModifyInfoResponseBean data);

}
