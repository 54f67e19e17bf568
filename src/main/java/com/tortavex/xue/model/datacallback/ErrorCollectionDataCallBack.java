/*
 * Collects the replies to several requests: the type list as unwrapped ListEntity items, question
 * adding, a plain reply and image uploads. Upload failure has its own uploadWrong hook besides
 * netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.AddQuestionResponseBean;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.ErrorCollectionTypeBean;
import com.tortavex.xue.model.bean.UploadImgResponseBean;

import java.util.List;

public interface ErrorCollectionDataCallBack extends BaseDataCallBack {
    //获取错题类型回调
    void setErrorType(List<ErrorCollectionTypeBean.ResEntity.ListEntity> datas);
    //添加错题回调
    void setResponse(AddQuestionResponseBean data);
    /**
     * Receives a plain BaseResponseBean reply, kept apart from the AddQuestionResponseBean one.
     */
    void setBaseresponse(BaseResponseBean data);
    //文件上传返回数据
    void upLoadResponse(UploadImgResponseBean data);
    //上传失败
    void uploadWrong();
}
