/*
 * Points reply whose records sit two levels down, reached through getRes().getList().
 */
package com.tortavex.xue.model.bean;

import java.util.List;

/**
 * A page of the user's points records.
 */
public class ScoreBean extends BaseResponseBean {

    private ResEntity res;

    public ResEntity getRes() {
        return res;
    }

    public static class ResEntity {
        /**
         * Never initialized here, so null until set.
         */
        private List<ScoreListBean> list;

        public List<ScoreListBean> getList() {
            return list;
        }
    }
}
