/*
 * Holds one void request keyed by an integer sheet id.
 */
package com.tortavex.xue.model.dataaction;

public interface ExamReportDataAction  {
    void requestData(int sheetId);
}
