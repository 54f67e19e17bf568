/*
 * Extends BaseDataAction with one paged request selected by an integer type.
 */
package com.tortavex.xue.model.dataaction;

/**
 * 描述 错题集合、收藏的Dao
 * <p>
 */

public interface WrongOrCollectSheetDataAction extends BaseDataAction {

    void requestData(int type, int pageNum);
}
