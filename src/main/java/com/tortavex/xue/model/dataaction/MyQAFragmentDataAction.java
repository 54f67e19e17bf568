package com.tortavex.xue.model.dataaction;

/**
 * Requests of the question list: one subject's page, or the unfiltered list.
 */
public interface MyQAFragmentDataAction {

    void requestData(int type, int skip, boolean isClear);

    void requestData(int skip, boolean isClear);
}
