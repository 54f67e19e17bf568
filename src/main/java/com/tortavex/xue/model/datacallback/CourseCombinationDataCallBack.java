/*
 * Callback through which the data layer hands a list of product-detail activity entities back to
 * its listener.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.ProductDetailBean;

import java.util.List;

public interface CourseCombinationDataCallBack extends BaseDataCallBack{
    void setIntro(List<ProductDetailBean.ResEntity.ActivitysEntity.NohitlbactivityEntity> response);
}
