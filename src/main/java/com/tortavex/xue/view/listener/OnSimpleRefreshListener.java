package com.tortavex.xue.view.listener;

/**
 * <pre>
 *     desc   : 顶部刷新监听
 * </pre>
 */

public interface OnSimpleRefreshListener {

    /**
     * Called when the user pulls down at the top to refresh.
     */
    void onRefresh();

}
