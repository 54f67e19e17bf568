/*
 * Holds a single void request keyed by an integer id.
 */
package com.tortavex.xue.model.dataaction;

public interface CommonQuestionDetailDataAction {
    void requestData(int id);
}
