/*
 * Carries the replies for an exam pager: the sheet itself, answer commits, collect and decollect,
 * pause, and committing or deleting wrong questions. Collect, decollect and pause also pass back
 * an int position with the reply.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.SheetResponseBean;

public interface ExamPagerDataCallBack extends BaseDataCallBack {
    //设置网络数据
    void setResponse(SheetResponseBean data);
    //提交答案
    void setCommitResponse(BaseResponseBean data);
    void setCollectResponse(BaseResponseBean data,int position);
    void setDeCollectResponse( BaseResponseBean data,int position);
    void setPauseResponse(BaseResponseBean data,int position);
    void setCommitWrongResponse(BaseResponseBean data);
    void setDeleteWrongResponse(BaseResponseBean data);
}
