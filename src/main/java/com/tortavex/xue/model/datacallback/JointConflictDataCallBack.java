/*
 * Success delivers an AddCartBean, the same bean type the add-to-cart callbacks use; failures go
 * to netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.AddCartBean;

/**
 * 功能简述：资格准则冲突网络数据回调-扎堆学习
 */
public interface JointConflictDataCallBack extends BaseDataCallBack {
    void netSuccess(AddCartBean addJointBean);
}
