package com.tortavex.xue.view.listener;

/**
 * <pre>
 *     desc   : 页面选中监听
 * </pre>
 */
public interface OnPageSelectListener {
    /**
     * pagePosition is the index of the selected page; onPageReset resets it.
     */
    void onPageSelected2(int pagePosition);
    void onPageReset();
}
