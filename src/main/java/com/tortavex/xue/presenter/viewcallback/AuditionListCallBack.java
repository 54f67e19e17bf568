/*
 * One method hands the view the nested list entities of an AuditionListBean response to display.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.AuditionListBean;

import java.util.List;

/**
 * Trial list display callback
 */
public interface AuditionListCallBack extends BaseCallBack {
    void showAuditionList(List<AuditionListBean.ResEntity.ListEntity> data);
}
