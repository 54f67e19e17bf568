/*
 * Collects void submissions tied to a sheet id (error reports, questions and added questions),
 * plus a file upload and an error-type getter.
 */
package com.tortavex.xue.model.dataaction;

import com.tortavex.xue.model.bean.ErrorCollectionTypeBean;

import java.io.File;
import java.util.List;

public interface ErrorCollectionDataAction extends BaseDataAction {

    void submitError(int sheetId, String errorType, String error, String phone);

    void submitQA(int sheetId, String name, String content, String phone);

    void submitAddQA(int sheetId, int questionId, int examId, String name, String phone);

    void upLoadPic(File file);

    /**
     * This getter is the only method here that hands data back directly.
     */
    List<ErrorCollectionTypeBean.ResEntity.ListEntity> getErrorType();
}
