/*
 * Stores the PDF callback given at construction; no requests are issued and init does nothing.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.dataaction.GoodsPdfDataAction;
import com.tortavex.xue.model.datacallback.GoodsPdfDataCallBack;

public class GoodsPdfDataSupport extends BaseDataSupport implements GoodsPdfDataAction {

    private GoodsPdfDataCallBack mGoodsPdfDataCallBack;

    public GoodsPdfDataSupport(GoodsPdfDataCallBack goodsPdfDataCallBack){
        mGoodsPdfDataCallBack = goodsPdfDataCallBack;
    }

    @Override
    public void init() {

    }
}
