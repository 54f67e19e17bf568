/*
 * Extends BaseDataAction with a single request selected by an integer type.
 */
package com.tortavex.xue.model.dataaction;

public interface EnglishSpeExamListDataAction extends BaseDataAction{

    void requestData(int type);
}
