package com.tortavex.xue.model.dataaction;

/**
 * 描述 pdf获取的Dao,用于从服务器获取地址
 * <p>
 */

public interface SelectPdfDataAction{
    /**
     * Requests a pdf by int id.
     */
    void requestData(int id);
}
