/*
 * Overloads requestData as a major-and-type form and a paged form with a header flag and user id.
 */
package com.tortavex.xue.model.dataaction;

public interface MyQADataAction {
    void requestData(String majorId, String type);

    void requestData(String proidId, int pageNum, int pagesize, boolean hasHeader, String userId);
}
