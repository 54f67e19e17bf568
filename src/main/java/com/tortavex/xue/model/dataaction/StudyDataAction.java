/*
 * Extends BaseDataAction with a study list request and an ad log taking string ids.
 */
package com.tortavex.xue.model.dataaction;

public interface StudyDataAction extends BaseDataAction {
    void getSudyDataList();

    void sendAdLog(String adId, String type);

}
