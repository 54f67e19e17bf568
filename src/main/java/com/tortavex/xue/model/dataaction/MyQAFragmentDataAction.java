package com.tortavex.xue.model.dataaction;

/**
 * The question list of one subject (sid) from skip, and the list without a subject.
 */
public interface MyQAFragmentDataAction {
    void requestData(int type, int skip, boolean isClear);

    void requestData(int skip, boolean isClear);
}
