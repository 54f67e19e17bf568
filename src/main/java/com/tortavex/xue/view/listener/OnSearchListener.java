package com.tortavex.xue.view.listener;

/**
 * <pre>
 *     desc   : 搜索监听器
 * </pre>
 */
public interface OnSearchListener {
    /**
     * Gets the submitted search text; onSearchCleared is called when it is cleared.
     */
    void onSearchSubmit(String text);
    void onSearchCleared();
}
