/*
 * Declares a listener that adds no methods to the base callback.
 */
package com.tortavex.xue.model.datacallback;

public interface VideoPlayDataCallBack  extends BaseDataCallBack{
}
