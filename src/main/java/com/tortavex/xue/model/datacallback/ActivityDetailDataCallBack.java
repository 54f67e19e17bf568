package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.ActivityDetailBean;
import com.tortavex.xue.model.bean.AddCartBean;

/**
 * Receives activity detail data; network failures arrive through the inherited netError instead.
 */
public interface ActivityDetailDataCallBack extends BaseDataCallBack {

    public void setData(ActivityDetailBean data);

    /**
     * Receives the add-to-cart answer; its failure comes as netError(2).
     */
    public void setAddCartResult(AddCartBean data);
}
