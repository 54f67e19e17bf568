/*
 * Declares the course interaction listener, which receives the list of community entries loaded
 * from the server and the base response for a submitted post.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.VideoCommunityListBean;

import java.util.List;

/**
 * @desc: 课程互动回调
 */
public interface VideoCommunityDataCallBack  extends BaseDataCallBack{
    void setCommunityDataFromServer(List<VideoCommunityListBean> list);
    void submitResponse(BaseResponseBean responseBean);
}
