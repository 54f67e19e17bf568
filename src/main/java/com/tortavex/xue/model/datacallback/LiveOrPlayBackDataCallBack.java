/*
 * Empty and not extending BaseDataCallBack, so it declares no methods at all, not even netError.
 */
package com.tortavex.xue.model.datacallback;

public interface LiveOrPlayBackDataCallBack {
}
