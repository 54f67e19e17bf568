/*
 * Holds one paged request filtered by a type passed as a string.
 */
package com.tortavex.xue.model.dataaction;

public interface QuestionSubDataAction {
    void requestData(String type, int pageNum);
}
