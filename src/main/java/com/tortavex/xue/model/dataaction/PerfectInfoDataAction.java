/*
 * Requests user info and submits name, stuid, idcard and schoolid as strings.
 */
package com.tortavex.xue.model.dataaction;

public interface  PerfectInfoDataAction {

    void requestUserInfo();

    void submitInfo(String name, String stuid, String idcard, String schoolid);
}
