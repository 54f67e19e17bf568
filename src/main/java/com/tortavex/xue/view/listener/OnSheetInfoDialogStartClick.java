package com.tortavex.xue.view.listener;

/**
 * <pre>
 *     desc   : 随堂练习开始监听器
 * </pre>
 */
public interface OnSheetInfoDialogStartClick {
    /**
     * Called when the start button of the info dialog is tapped.
     */
    void onClickStart();
}
