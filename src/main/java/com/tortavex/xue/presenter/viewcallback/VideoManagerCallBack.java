/*
 * Video manager view contract: shows a list, errors, an empty state and messages, adds an item
 * from id, key, current and file type, or removes one by position.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.VideoManagerBean;

import java.util.List;

public interface VideoManagerCallBack extends BaseCallBack {
    void showManagerList(List<VideoManagerBean> manager);
    void showManagerError(String error);
    void showManagerEmpty();
    void addManagerItem(String videoId, String key, int current, String fileType);
    void removeManagerItem(int position);
    void showManagerMessage(String fileType);
}
