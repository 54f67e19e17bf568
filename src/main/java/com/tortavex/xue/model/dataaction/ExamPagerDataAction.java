/*
 * Extends BaseDataAction with the pager's calls: loading or creating a sheet from the same six
 * ints, collecting, pausing, wrong-sheet removal and reports, question comments and cancleRequest.
 */
package com.tortavex.xue.model.dataaction;

public interface ExamPagerDataAction extends  BaseDataAction{
    void requestData(int sheetId,int examId, int subjectId, int majorId,int type,int action, boolean hasHeader);

    void requestCreateSheetData(int sheetId,int examId, int subjectId, int majorId,int type,int action);

    /**
     * collectSheet takes a position that decollectSheet does not.
     */
    void collectSheet(int examId, int sheetId, int position);

    void decollectSheet(int examId, int sheetId);

    void pauseAndResume(int type, int sheetType);

    void deleteWrongSheet(int examId, int sheetId);

    void commitWrongInfo(int examId, String reason);

    void writeComment(int questionId, String comment);

    void requestComment(int questionId);

    void cancleRequest();
}
