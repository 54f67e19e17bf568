/*
 * Declares a listener told when an upload succeeds, given a year string.
 */
package com.tortavex.xue.model.datacallback;

public interface SelectYearDataCallBack extends BaseDataCallBack {
    void uploadSuccess(String year);
}
