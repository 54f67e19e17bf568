/*
 * Carries two comment replies: a VideoCommunityBean when comments load and a plain
 * BaseResponseBean after one is written; failures use netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.VideoCommunityBean;

public interface NormalExamDataCallBack  extends BaseDataCallBack {
    //设置网络数据
    void setCommentResponse(VideoCommunityBean data);
    //设置网络数据
    void setWriteCommentResponse(BaseResponseBean data);
}
