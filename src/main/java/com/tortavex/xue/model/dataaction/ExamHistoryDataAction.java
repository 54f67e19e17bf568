/*
 * Requests a paged history with a header flag, or looks up one entry by product and sheet id.
 */
package com.tortavex.xue.model.dataaction;

public interface ExamHistoryDataAction {
    void requestData(int pageNum, int pageSize, boolean hasHeader);

    void requestOneData(String productId, int sheetId);
}
