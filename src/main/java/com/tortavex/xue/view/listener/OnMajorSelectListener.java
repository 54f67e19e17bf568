/*
 * Callback that hands the listener the MajorItemBean that was selected.
 */
package com.tortavex.xue.view.listener;

import com.tortavex.xue.model.bean.MajorItemBean;

public interface OnMajorSelectListener {

    void onMajorSelected(MajorItemBean item);
}
