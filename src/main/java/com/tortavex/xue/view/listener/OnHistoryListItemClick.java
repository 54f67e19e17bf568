package com.tortavex.xue.view.listener;

/**
 * <pre>
 *     desc   : 历史搜索列表项监听器
 * </pre>
 */
public interface OnHistoryListItemClick {

	/**
	 * position is the index of the history item; type is passed through.
	 */
	void onClick(int position, int type);

}
