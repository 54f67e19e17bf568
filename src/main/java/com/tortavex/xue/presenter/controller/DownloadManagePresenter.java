/*
 * Drives a download-management screen from the database and the event bus. attachView counts
 * unfinished downloads through DBManager, subscribes to the bus and reports free space for the
 * configured storage type. After that, the view pulls the finished list through getManagerList,
 * and bus messages keep the in-progress row and the list current. The shared state is
 * downloadingCount: attachView seeds it, message 7 decrements it, message 14 recounts it from the
 * database, and messages 6, 7, 8 and 14 read it. managerList is filled only by getManagerList or
 * message 7, so openSubject needs one of those to have run first.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.bean.VideoManagerBean;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.DownloadManageListener;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.util.StorageUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoManagerCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.squareup.otto.Subscribe;

import java.util.List;

public class DownloadManagePresenter extends BaseController implements DownloadManageListener {
    public static final String DATA_TAG = "";
    private VideoManagerCallBack viewCallBack = null;
    private List<VideoManagerBean> managerList = null;
    /**
     * Number of downloads still in progress. It is not persisted, so it matches the database only
     * at attach time and on message 14.
     */
    private int downloadingCount = 0;

    @Override
    public void attachView(BaseCallBack callBack) {
        viewCallBack = (VideoManagerCallBack) callBack;
        // A null or empty list leaves downloadingCount unchanged (0 on a first attach) and shows
        // the empty in-progress row.
        List<VideoCacheBean> list = DBManager.getDownLoadingList();
        if (null != list && list.size() > 0) {
            downloadingCount = list.size();
        } else {
            viewCallBack.showManagerEmpty();
        }
        // Subscribing only after viewCallBack is assigned means a message delivered right away
        // already has a view to update.
        EventBusManager.getInstance().register(this);

        // Storage type 1 reports external-storage free space and type 2 reports the SD card's; any
        // other value shows nothing. Message 50 repeats this same check.
        if (SettingsManager.getInstance(XApplication.getInstance()).getStorageType() == 1) {
            viewCallBack.showManagerError("" + StorageUtil.getExternalFreeSpace());
        } else if (SettingsManager.getInstance(XApplication.getInstance()).getStorageType() == 2) {
            viewCallBack.showManagerError("" + StorageUtil.getSdCardFreeSpace());
        }
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        view = activityNavigator;
    }

    @Override
    public List<VideoManagerBean> getManagerList() {
        // Re-reads the list from the database on every call and caches it in managerList, which
        // openSubject and message 8 use later.
        managerList = DBManager.getManagerList();
        // NoData needs both no running downloads and no finished entries. For example, a count of
        // 2 with an empty list still gives Success, so the in-progress row stays visible.
        if (downloadingCount == 0 && (managerList == null || managerList.size() <= 0)) {
            viewCallBack.showState(BaseCallBack.State.NoData);
        } else {
            viewCallBack.showState(BaseCallBack.State.Success);
        }
        return managerList;
    }

    @Override
    public void openDownloads() {
        view.startVideoCacheLoadingActivity();
    }

    @Override
    public void openSubject(int position) {
        Bundle b = new Bundle();
        // position indexes the list cached by the last getManagerList call or message 7 reload, so
        // it must match what the view shows.
        b.putString("subjectid", managerList.get(position).subjectid);
        view.startVideoManagerDetailActivity(b);
    }

    @Subscribe
    public void onDownloadMessage(Message message) {
        Bundle data = message.getData();
        // Each case keys on message.what, and codes that are not listed are ignored.
        switch (message.what) {
            case 6:
                // Case 6 reads a progress value and a subject id from the "progress" and "name"
                // keys; the progress is passed both as text and as an int.
                int downloadProgress = data.getInt("progress");
                String subjectId = data.getString("name");
                if (downloadingCount <= 0) {
                    viewCallBack.showManagerEmpty();
                } else {
                    viewCallBack.addManagerItem(downloadingCount + "", downloadProgress + "", downloadProgress, subjectId);
                }
                break;
            case 7:
                // Case 7 lowers the count by one and reloads the finished list. For example, a
                // count of 1 becomes 0, the empty row shows, and the refreshed list is pushed.
                downloadingCount--;
                if (downloadingCount <= 0) {
                    viewCallBack.showManagerEmpty();
                } else {
                    viewCallBack.addManagerItem(downloadingCount + "", "", 0, "");
                }
                managerList = DBManager.getManagerList();
                viewCallBack.showManagerList(managerList);
                break;
            case 8:
                String subjectId2 = data.getString("name");
                // Case 8 keeps the count and re-shows the cached list without reloading it from
                // the database.
                viewCallBack.addManagerItem(downloadingCount + "", "", 0, subjectId2);
                viewCallBack.showManagerList(managerList);
                break;
            case 40:
                // Case 40 goes through getManagerList, so the NoData or Success state is refreshed
                // along with the list.
                viewCallBack.showManagerList(getManagerList());
                break;
            case 50:
                if (SettingsManager.getInstance(XApplication.getInstance()).getStorageType() == 1) {
                    viewCallBack.showManagerError("" + StorageUtil.getExternalFreeSpace());
                } else if (SettingsManager.getInstance(XApplication.getInstance()).getStorageType() == 2) {
                    viewCallBack.showManagerError("" + StorageUtil.getSdCardFreeSpace());
                }
                break;
            case 14:
                // Case 14 recounts from the database rather than trusting the running count; a
                // null list keeps the old count.
                if (DBManager.getDownLoadingList() != null) {
                    downloadingCount = DBManager.getDownLoadingList().size();
                }
                if (downloadingCount <= 0) {
                    viewCallBack.showManagerEmpty();
                    // The whole screen switches to NoData only when the finished list is also
                    // empty.
                    if (managerList == null || managerList.size() <= 0) {
                        viewCallBack.showState(BaseCallBack.State.NoData);
                    }
                } else {
                    // removeManagerItem receives the new count, not a list position.
                    viewCallBack.removeManagerItem(downloadingCount);
                }
                break;
        }
    }
}
