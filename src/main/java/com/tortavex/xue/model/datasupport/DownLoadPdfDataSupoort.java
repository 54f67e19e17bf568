/*
 * Holds the PDF download callback given at construction; init does nothing and no request is made
 * here.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.dataaction.DownLoadPdfDataAction;
import com.tortavex.xue.model.datacallback.DownLoadPdfDataCallBack;

public class DownLoadPdfDataSupoort extends BaseDataSupport implements DownLoadPdfDataAction {
    private DownLoadPdfDataCallBack mDownLoadPdfDataCallBack;

    @Override
    public void init() {

    }

    public DownLoadPdfDataSupoort(DownLoadPdfDataCallBack downLoadPdfDataCallBack) {
        this.mDownLoadPdfDataCallBack = downLoadPdfDataCallBack;
    }
}
