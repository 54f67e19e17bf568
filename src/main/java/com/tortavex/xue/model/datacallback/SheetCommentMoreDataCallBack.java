/*
 * Declares a listener that receives the base response bean after a reply is posted to an existing
 * comment.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;

/**
 * @desc: 对评论进行评论的回调接口
 */
public interface SheetCommentMoreDataCallBack extends BaseDataCallBack {
    void setResponse(BaseResponseBean bean);
}
