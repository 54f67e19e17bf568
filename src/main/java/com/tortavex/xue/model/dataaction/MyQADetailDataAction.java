/*
 * Extends BaseDataAction with one request by question id and page number.
 */
package com.tortavex.xue.model.dataaction;

public interface MyQADetailDataAction extends BaseDataAction {
    void requestData(int questionId, int pagdNum);
}
