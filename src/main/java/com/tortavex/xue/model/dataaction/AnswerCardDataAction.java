/*
 * Submits an answer string together with sheet id, exam id, a long period and an input source.
 */
package com.tortavex.xue.model.dataaction;

public interface AnswerCardDataAction {
    void commitResult(int sheetId, int examId, long period, String commitAnswer, int inputSource);



}
