/*
 * Score list view contract: a loading state, then the list of scores.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.ScoreListBean;

import java.util.List;

public interface ScoreListCallBack extends BaseCallBack {
    void showLoading();

    void showScores(List<ScoreListBean> scores);
}
