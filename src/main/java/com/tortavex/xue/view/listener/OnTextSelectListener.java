package com.tortavex.xue.view.listener;

/**
 * <pre>
 *     desc   : 文本被选中监听器
 * </pre>
 */

public interface OnTextSelectListener {

    /**
     * Gets the text that was selected, passed as subject.
     */
    void onTextSelected(String subject);
}
