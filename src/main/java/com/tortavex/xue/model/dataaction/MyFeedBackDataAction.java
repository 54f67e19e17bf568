/*
 * Requests one page of feedback, with a boolean flag marking a refresh.
 */
package com.tortavex.xue.model.dataaction;

public interface MyFeedBackDataAction {
    void requestData(int pageNum, boolean isRefresh);
}
