/*
 * Overloads requestData, once with an int sheet id, page size and isWrong, once with a major
 * string and isReBuy, and adds a one-sheet lookup.
 */
package com.tortavex.xue.model.dataaction;

public interface SheetListDataAction{
    void requestData(int sheetId,int pageNum,int pageSize,boolean isWrong);
    void requestOneData(String examId, int subjectId, int sheetId);
    void requestData(String major,int pageNum ,boolean isReBuy);
}
