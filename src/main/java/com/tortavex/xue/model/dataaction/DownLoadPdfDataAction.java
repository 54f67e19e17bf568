package com.tortavex.xue.model.dataaction;

/**
 * 描述 pdf下载的Dao
 * <p>
 */

public interface DownLoadPdfDataAction extends BaseDataAction{
}
