/*
 * Help and feedback view contract that receives either the feedback item list or a message.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.HelpFeedBackItemBean;

import java.util.ArrayList;

public interface HelpFeedBackCallBack extends BaseCallBack {
    void showMessage(String message);

    void showFeedBackItems(ArrayList<HelpFeedBackItemBean> feedBackList);
}
