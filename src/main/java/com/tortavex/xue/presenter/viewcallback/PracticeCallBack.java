/*
 * Practice view contract: one subject at a time, messages, and a finished signal.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.PracticeSubjectBean;

public interface PracticeCallBack extends BaseCallBack {
    void showSubject(PracticeSubjectBean subject);

    void showMessage(String message);

    void showFinished();
}
