/*
 * Video chapter view contract: loading, the chapter list, messages, and an index to show.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;

import java.util.ArrayList;

public interface VideoChapterCallBack extends BaseCallBack {
    void showLoading();

    void showChapters(ArrayList<VideoCatagoryChapterBean> videoBeen);

    void showMessage(String message);

    void showIndex(int index);
}
