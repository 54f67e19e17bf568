/*
 * Adds nothing to BaseDataCallBack, so netError is the only method implementers must provide.
 */
package com.tortavex.xue.model.datacallback;

public interface GoodsPdfDataCallBack extends BaseDataCallBack {
}
