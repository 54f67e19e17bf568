/*
 * Extends BaseDataAction with a product fetch by int id and a CourseListBean list getter.
 */
package com.tortavex.xue.model.dataaction;

import com.tortavex.xue.model.bean.CourseListBean;

import java.util.List;

public interface  ProductBuyedDetailDataAction extends BaseDataAction{
    void getProductInfo(int id);
    List<CourseListBean> getCalendarData();
}
