/*
 * Does not extend BaseCallBack; it is mixed into other contracts and pairs a start event with an
 * end event for each action.
 */
package com.tortavex.xue.presenter.viewcallback;

/**
 * 只有显示列表的装载,刷新功能
 */
public interface ListRefreshCallBack{
        void onRefreshStart();
        void onRefreshEnd();
        void onLoadMoreStart();
        void onLoadMoreEnd();
}
