/*
 * Response whose res is directly a list of RightsListBean, not a wrapper object, plus a version
 * number.
 */
package com.tortavex.xue.model.bean;

import java.util.List;

public class RightsBean extends BaseResponseBean {
    private int version;
    /**
     * Null until setRes runs; getRes returns this same list reference.
     */
    private List<RightsListBean> res;

    public void setVersion(int version) {
        this.version = version;
    }

    public void setRes(List<RightsListBean> res) {
        this.res = res;
    }

    public int getVersion() {
        return version;
    }

    public List<RightsListBean> getRes() {
        return res;
    }
}
