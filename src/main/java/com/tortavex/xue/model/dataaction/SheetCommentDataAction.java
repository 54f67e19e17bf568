/*
 * Extends BaseDataAction with a paged request by sheet id and a submit of content, nickname and
 * phone.
 */
package com.tortavex.xue.model.dataaction;

/**
 * 描述 试卷解析的Dao
 * <p>
 */

public interface SheetCommentDataAction extends BaseDataAction{

    void requestData(int sheetId, int pageNum, boolean hasHeader);

    void submitContent(int sheetId,String content, String nickname, String phone);
}
