/*
 * Covers two requests: the exam list comes back as a ChangeSubjectResponseBean, the exam change as
 * a plain BaseResponseBean; failures of both go to netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.ChangeSubjectResponseBean;

public interface ChangeSubjectDataCallBack extends BaseDataCallBack {
    //获取当前阶段考试列表回调
    void requestRespones(ChangeSubjectResponseBean data);

    //修改考试接口回调
    void modifyResponse(BaseResponseBean data);
}
