/*
 * Adds no methods, leaving netError from BaseDataCallBack as its whole contract.
 */
package com.tortavex.xue.model.datacallback;

public interface DivideExamDataCallBack extends BaseDataCallBack {
}
