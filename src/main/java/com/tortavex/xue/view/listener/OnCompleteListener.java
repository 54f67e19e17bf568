package com.tortavex.xue.view.listener;

/**
 * <pre>
 *     desc   : 完成接口
 * </pre>
 */

public interface OnCompleteListener {

    /**
     * Called once the task is finished.
     */
    void onComplete();

}
