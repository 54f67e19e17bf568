/*
 * Requests one page of a list by major id and another id string.
 */
package com.tortavex.xue.model.dataaction;

public interface RightsListDataAction {
    void getListData(String majorId,int pageNum,String id);
}
