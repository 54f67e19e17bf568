/*
 * Delivers a PayBean through paySuccess; failures arrive through the inherited netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.PayBean;

public interface PayDataCallBack extends BaseDataCallBack {
    void paySuccess(PayBean bean);
}
