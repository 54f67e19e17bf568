/*
 * setUrl takes a course id and sub id as two Strings, setProductInfo the ResEntity of
 * ProductDetailBean_, setAddCartResult an AddCartBean.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.AddCartBean;
import com.tortavex.xue.model.bean.ProductDetailBean_;

public interface ProductDetailDataCallBack extends BaseDataCallBack {
    void setUrl(String courseId, String subId);
    //获取网络数据
    void setProductInfo(ProductDetailBean_.ResEntity data);
    //加入购物车
    void setAddCartResult(AddCartBean addCartBean);
}
