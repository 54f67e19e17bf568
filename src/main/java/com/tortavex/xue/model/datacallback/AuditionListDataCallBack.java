/*
 * Passes on only the nested ListEntity items, not the whole AuditionListBean; failures arrive
 * through netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.AuditionListBean;

import java.util.List;

public interface AuditionListDataCallBack extends BaseDataCallBack {
    //试听列表回调
    void setAuditionList(List<AuditionListBean.ResEntity.ListEntity> data);
}
