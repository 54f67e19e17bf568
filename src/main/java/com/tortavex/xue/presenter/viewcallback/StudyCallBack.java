/*
 * Study view contract: showStudyData takes the study-use items and the remind entities together.
 * Besides the inherited showState, it declares updateState with the same State type, plus calls
 * for messages, count, enabled, empty, hiding loading and refresh.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.StudyBean;
import com.tortavex.xue.model.bean.StudyUseBean;

import java.util.List;

public interface StudyCallBack extends BaseCallBack {
    void showStudyData(List<StudyUseBean> studyUseItems, List<StudyBean.ResEntity.RemindEntity> remindItems);

    void showMessage(String message);

    void setEnabled(boolean enabled);

    void showCount(int count);

    void hideLoading();

    void updateState(State state);

    void showEmpty();

    void onRefresh();
}
