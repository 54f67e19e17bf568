/*
 * Declares the comment listener: one method takes a community bean plus an isLoadMore flag, and
 * the other takes the base response for a committed comment.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.VideoCommunityBean;

/**
 * @desc: 评论的回调接口
 */
public interface SheetCommentDataCallBack extends BaseDataCallBack {
    void setResponse(VideoCommunityBean reponse, boolean isLoadMore);
    void setCommitResponse(BaseResponseBean response);
}
