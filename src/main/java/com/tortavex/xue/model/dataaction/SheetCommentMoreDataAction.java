/*
 * Submits a comment, with sheet and question ids arriving as strings rather than ints.
 */
package com.tortavex.xue.model.dataaction;

public interface SheetCommentMoreDataAction {

    void submitComment(String sheetId, String questionId,String content, String nickName,String phone);


}
