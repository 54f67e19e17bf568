/*
 * Receives SpeSheetListItem entries from a SpeSheetListResponseBean, a message string, and a clear
 * command.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.SpeSheetListResponseBean;

import java.util.ArrayList;

public interface SpeSheetListCallBack extends BaseCallBack {
    void showSpeSheetList(ArrayList<SpeSheetListResponseBean.SpeSheetListItem> data);
    void showSpeSheetMessage(String data);
    void clearSpeSheets();
}
