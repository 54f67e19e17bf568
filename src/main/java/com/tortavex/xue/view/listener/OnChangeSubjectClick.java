package com.tortavex.xue.view.listener;

/**
 * <pre>
 *     desc   : 改变当前科目监听器
 * </pre>
 */
public interface OnChangeSubjectClick {
    /**
     * position is the index of the subject picked.
     */
    void onClick(int position);
}
