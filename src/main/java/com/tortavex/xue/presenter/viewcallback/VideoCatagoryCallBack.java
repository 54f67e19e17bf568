/*
 * Two list levels, catagories and chapters, each with its own show and select-by-position methods,
 * plus catagory loading and empty states.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;
import com.tortavex.xue.model.bean.VideoCatagoryUseBean;

import java.util.ArrayList;

public interface VideoCatagoryCallBack extends BaseCallBack {
    void showCatagoryList(ArrayList<VideoCatagoryUseBean> catagories);
    void setCatagoryLoading(boolean loading);
    void showCatagoryEmpty();

    /**
     * Unlike showChapterItems, this variant also passes a selected position along with the chapter
     * list.
     */
    void showChapterList(ArrayList<VideoCatagoryChapterBean> chapters, int selectedPosition);
    void showChapterItems(ArrayList<VideoCatagoryChapterBean> list);

    void selectCatagory(int position);
    void selectChapter(int position);
}
