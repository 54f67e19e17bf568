/*
 * Declares a listener for multi-level replies that receives the base response after a reply is
 * submitted.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;

/**
 * @desc: 多级回复
 */
public interface VideoCommunityMoreDataCallBack extends BaseDataCallBack {
   void  submitResponse(BaseResponseBean responseBean);
}
