/*
 * View contract that receives the joint-select item list, plus the inherited showState.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.JointSelectListBean;

import java.util.List;

public interface JointSelectCallBack extends BaseCallBack {

    void showJointSelectList(List<JointSelectListBean> itemBeanList);
}
