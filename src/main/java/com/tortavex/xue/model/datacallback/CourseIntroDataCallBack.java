/*
 * Receives just the ResEntity part of ProductDetailBean_, not the full bean; failures come through
 * netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.ProductDetailBean_;

public interface CourseIntroDataCallBack extends BaseDataCallBack {
    //获取数据
    void setIntro(ProductDetailBean_.ResEntity data);
}
