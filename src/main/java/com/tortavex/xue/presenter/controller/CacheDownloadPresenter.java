/*
 * Presenter for the list of unfinished video downloads. getDownloadList loads the list from
 * DBManager into downloadList, and every later step changes that same list in place and hands it
 * to view.showCacheList. Entry status is downloadStatus, and the code's own comments read it as 1
 * downloading, 2 paused and 3 waiting. It is changed by event-bus Messages in onMessageEvent and
 * by the user actions (item click, delete, start all, pause all), which write it back with
 * DBManager.updateByCcid. Call order matters: attachView sets the view and subscribes, setView
 * supplies the navigator used for context and dialogs, and getDownloadList must run before events
 * or clicks, since most handlers index downloadList without a null check.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.CacheDownloadContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCacheCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.dialog.TwoButtonDialog;
import com.tortavex.xue.view.fragment.CacheListFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class CacheDownloadPresenter extends BaseController implements CacheDownloadContract {
    /**
     * Holds the simple name of CacheListFragment, not of this presenter.
     */
    public static final String TAG = CacheListFragment.class.getSimpleName();
    /**
     * Set in attachView by a cast, so any callback passed there must implement VideoCacheCallBack
     * or a ClassCastException is thrown.
     */
    private VideoCacheCallBack view = null;
    /**
     * Null until getDownloadList runs; entries are mutated in place and the same list object is
     * passed back to the view.
     */
    private List<VideoCacheBean> downloadList = null;
    /**
     * Decides what a row click does: toggle selection for deletion when true, start or pause the
     * download when false.
     */
    private boolean editMode = false;
    /**
     * Created on the first message 47 and reused afterwards, so repeated network alerts share one
     * dialog instead of stacking new ones.
     */
    private TwoButtonDialog wifiDialog = null;

    @Override
    public void attachView(BaseCallBack baseCallBack) {
        this.view = (VideoCacheCallBack) baseCallBack;
        // From here on, onMessageEvent receives every Message posted through EventBusManager until
        // detachView unregisters it.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void detachView(BaseCallBack baseCallBack) {
        // Only unsubscribes; the view reference is kept.
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        // navigator is inherited from BaseController and provides the Context for network checks,
        // dialogs and the settings screen.
        this.navigator = activityNavigator;
    }

    /**
     * 获取所有下载列表
     */
    @Override
    public List<VideoCacheBean> getDownloadList() {
        // Each call replaces the held list with a fresh copy from the database, so any in-memory
        // status not written back is lost.
        downloadList = DBManager.getDownLoadingList();
        // Only null counts as no data; an empty list skips the NoData state, and null is still
        // returned to the caller.
        if (downloadList == null) {
            view.showState(BaseCallBack.State.NoData);
        }
        return downloadList;
    }


    @Subscribe
    public void onMessageEvent(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 6://更改下载进度
                String id = bundle.getString("id");
                int progress = bundle.getInt("progress");
                String progressText = bundle.getString("progresstext");
                String total = bundle.getString("total");
                String speed = bundle.getString("speed");

                // Matches by ccid and marks the entry as downloading even if it was paused or
                // waiting before.
                for (int i = 0; i < downloadList.size(); i++) {
                    if (id.equals(downloadList.get(i).ccid)) {
                        downloadList.get(i).downloadStatus = 1;
                        // An empty or missing speed keeps the last shown speed.
                        if (!TextUtils.isEmpty(speed)) {
                            downloadList.get(i).speed = speed;
                        }
                        //进度只增不减
                        if (downloadList.get(i).progress <= progress) {
                            // Example: stored progress 40 and an event with 35 are ignored, so
                            // text and size stay too; an event with 40 passes the equal check and
                            // refreshes the texts.
                            downloadList.get(i).progress = progress;
                            downloadList.get(i).progresstext = progressText;
                            downloadList.get(i).sizetext = total;
                        }
                    }
                }
                view.showCacheList(downloadList);
                break;
            case 7: //更改下载完成
                String vidId = bundle.getString("id");

                for (int i = 0; i < downloadList.size(); i++) {
                    if (vidId.equals(downloadList.get(i).ccid)) {
                        // Drops the finished entry from the list being shown.
                        downloadList.remove(i);
                    }
                }
                // The toast is shown whether or not an entry matched the id.
                Toast.makeText(XApplication.getInstance(),"下载完成，请返回缓存管理查看",Toast.LENGTH_SHORT).show();
                view.showCacheList(downloadList);

                break;
            case 8: //开始下载
                String vid = bundle.getString("id");
                for (int i = 0; i < downloadList.size(); i++) {
                    if (vid.equals(downloadList.get(i).ccid)) {
                        // Marks the matched entry as downloading; nothing is written to the
                        // database here.
                        downloadList.get(i).downloadStatus = 1;
                    }
                }
                view.showCacheList(downloadList);

                break;
            case 9: //暂停下载
                // If anything in this branch throws, such as a missing id, the stack trace is
                // printed and the list is not redrawn.
                try {
                    String vid0 = bundle.getString("id");
                    for (int i = 0; i < downloadList.size(); i++) {
                        if (vid0.equals(downloadList.get(i).ccid)) {
                            // The speed is cleared so a paused row does not keep showing its last
                            // rate.
                            downloadList.get(i).downloadStatus = 2;
                            downloadList.get(i).speed = "";
                        }
                    }
                    view.showCacheList(downloadList);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 47://网络变换提醒
                // Every entry is set to paused before the user is asked whether to continue.
                if (downloadList != null) {
                    for (int i = 0; i < downloadList.size(); i++) {
                        downloadList.get(i).downloadStatus = 2;
                    }
                }
                view.showCacheList(downloadList);
                if (null == wifiDialog) {
                    wifiDialog = new TwoButtonDialog(navigator.getContext());
                }
                // Text, listener and outside-touch setting are applied again on each message, even
                // to a reused dialog.
                wifiDialog.setContentText("当前为非wifi环境,是否继续下载?");
                wifiDialog.setCanceledOnTouchOutside(false);
                wifiDialog.setListener(new TwoButtonDialog.OnTwoButtonListener() {
                    @Override
                    public void onCancel() {
                        wifiDialog.dismiss();
                    }

                    @Override
                    public void onSubmit() {
                        // Continuing calls view.onCacheCleared and sets XApplication.ready;
                        // cancelling only closes the dialog and leaves all entries paused.
                        view.onCacheCleared();
                        wifiDialog.dismiss();
                        XApplication.ready = true;
                    }
                });
                // Prevents calling show on a dialog that is already visible.
                if (!wifiDialog.isShowing()) {
                    wifiDialog.show();
                }
                break;
            case 46:
                // Same pausing of all entries as code 47, but with no dialog.
                if (downloadList != null) {
                    for (int i = 0; i < downloadList.size(); i++) {
                        downloadList.get(i).downloadStatus = 2;
                    }
                }
                view.showCacheList(downloadList);
                break;

            case 51: //缓存失败后
                try {
                    // This code carries its id under "ccid", not "id".
                    String failedCCID = bundle.getString("ccid");

                    for (int i = 0; i < downloadList.size(); i++) {
                        if (failedCCID.equals(downloadList.get(i).ccid)) {
                            downloadList.get(i).downloadStatus = 3;
                            downloadList.get(i).speed = "";
                        }
                        // The failed entry is set to 3 first, so this test then skips it; every
                        // other entry still at 1 moves to waiting and is saved. Example: A at 1,
                        // failed B at 1, C at 2 gives A 3, B 3, C 2.
                        if (downloadList.get(i).downloadStatus == 1) {
                            downloadList.get(i).downloadStatus = 3;
                            downloadList.get(i).speed = "";
                            DBManager
                                .updateByCcid(downloadList.get(i).ccid,
                                    3);
                        }
                    }
                    view.showCacheList(downloadList);

                    // The failed id is written as waiting even if it matched no entry in the list.
                    DBManager.updateByCcid(failedCCID, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 52: //停止服务下载时通知
                try {
                    // Same as code 51 without a failed id: every downloading entry becomes waiting
                    // and is saved.
                    for (int i = 0; i < downloadList.size(); i++) {
                        if (downloadList.get(i).downloadStatus == 1) {
                            downloadList.get(i).downloadStatus = 3;
                            downloadList.get(i).speed = "";
                            DBManager
                                .updateByCcid(downloadList.get(i).ccid,
                                    3);
                        }
                    }
                    view.showCacheList(downloadList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * 设置点击事件
     */
    @Override
    public void onItemClick(int position) {
        if (editMode) {
            // In edit mode a click only flips the selection and redraws that one row.
            downloadList.get(position).isSelect
                = !downloadList.get(position).isSelect;
            view.showCacheListAt(downloadList, position);
        } else {

            VideoCacheBean downloadBean = downloadList.get(position);
            if (null != downloadBean) {
                /** 正在下载,停止下载 */
                if (downloadBean.downloadStatus == 1) {
                    // The database is updated first, then view.showCacheEmpty is called, then the
                    // in-memory entry and the list are updated.
                    DBManager.updateByCcid(downloadBean.ccid,
                        2);
                    view.showCacheEmpty();
                    downloadBean.downloadStatus = 2;
                    view.showCacheList(downloadList);
                } else if (downloadBean.downloadStatus
                    == 2) {
                    //暂停中的视频,加入下载队列
                    if (!NetworkUtil.isNetworkAvailable(navigator.getContext())) {
                        Toast.makeText(XApplication.getInstance(), "无网络,请检查网络设置",
                            Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // The network type is compared as the string "wifi"; on any other type the
                        // mobile-download setting decides.
                        if (!NetworkUtil.getNetworkType(navigator.getContext())
                            .equals("wifi")) {
                            if (!SettingsManager
                                .getInstance(
                                    XApplication
                                        .getInstance())
                                .isMobileDownloadEnabled()) {
                                final TwoButtonDialog dialog
                                    = new TwoButtonDialog(
                                    navigator.getContext());
                                dialog.setContentText("当前设置不允许在非wifi网络中下载,如仍需下载,请在[设置]中开启");
                                // Button labels are swapped: the cancel button opens settings and
                                // the submit button only closes the dialog.
                                dialog.setCancelText("去[设置]");
                                dialog.setSubmitText("取消");
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setListener(
                                    new TwoButtonDialog.OnTwoButtonListener() {
                                        @Override
                                        public void onCancel() {
                                            dialog.dismiss();
                                            navigator.startSettingActivity();
                                        }

                                        @Override
                                        public void onSubmit() {
                                            dialog.dismiss();
                                        }
                                    });
                                dialog.show();
                                return;
                            } else {
                                Toast.makeText(
                                    XApplication.getInstance(),
                                    "正在非wifi网络下缓存视频",
                                    Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Only one download runs at a time. If any entry is at 1, the clicked one
                        // is queued as 3; otherwise status 1 is saved and view.showCacheItem
                        // starts it, and its in-memory status stays 2 until a message 6 or 8 sets
                        // it to 1.
                        boolean isHaveDownLoad = false;
                        for (int i = 0; i < downloadList.size(); i++) {
                            if (downloadList.get(i).downloadStatus
                                == 1) {
                                isHaveDownLoad = true;
                                break;
                            }
                        }
                        if (isHaveDownLoad) { //有视频正在下载 等待

                            downloadBean.downloadStatus
                                = 3;
                            DBManager.updateByCcid(downloadBean.ccid,
                                3);
                            view.showCacheList(downloadList);
                        } else { //没有视频在下载
                            DBManager.updateByCcid(downloadBean.ccid,
                                1);
                            view.showCacheItem(downloadBean.ccid,downloadBean.name);
                        }
                    }
                } else if (downloadBean.downloadStatus
                    == 3) { //等待中,改为暂停
                    // Moving a waiting entry to paused also requires a network, or the click is
                    // ignored.
                    if (!NetworkUtil.isNetworkAvailable(navigator.getContext())) {
                        Toast.makeText(XApplication.getInstance(), "无网络,请检查网络设置",
                            Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        downloadBean.downloadStatus
                            = 2;
                        DBManager.updateByCcid(downloadBean.ccid,
                            2);
                        view.showCacheList(downloadList);
                    }
                }
            }
        }
    }

    /**
     * 删除选中的数据
     */
    @Override
    public void deleteSelected() {
        // Copies the selected entries out first so they can be removed from downloadList in one
        // step after the loop.
        final List<VideoCacheBean> list = new ArrayList<>();
        for (int i = 0; i < downloadList.size(); i++) {
            if (downloadList.get(i).isSelect) {
                list.add(downloadList.get(i));
            }
        }
        // With nothing selected only a toast is shown and nothing is deleted.
        if (list.size() == 0) {
            Toast.makeText(XApplication.getInstance(), "您还没有选择要删除的视频",
                Toast.LENGTH_SHORT).show();
            return;
        } else {
            for (int i = 0; i < list.size(); i++) {
                // showCacheError is called for every deleted ccid, and a second time for an entry
                // that was downloading.
                view.showCacheError(list.get(i).ccid);
                DBManager.deleteVideo(list.get(i).ccid);
                if (list.get(i).downloadStatus == 1) {
                    view.showCacheError(list.get(i).ccid);
                }
            }
            // removeAll runs after the loop, so downloadList is not changed while it is being
            // iterated.
            downloadList.removeAll(list);
            view.showCacheList(downloadList);
        }
    }

    /**
     * 全部开始
     */
    @Override
    public void startAll() {
        // A null or empty list only shows a toast; the network checks below run only when there is
        // something to start.
        if (downloadList != null && downloadList.size() > 0) {

            if (!NetworkUtil.isNetworkAvailable(navigator.getContext())) {
                Toast.makeText(XApplication.getInstance(), "无网络,请检查网络设置",
                    Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (!NetworkUtil.getNetworkType(navigator.getContext()).equals("wifi")) {
                    if (!SettingsManager
                        .getInstance(XApplication.getInstance()).isMobileDownloadEnabled()) {
                        final TwoButtonDialog dialog
                            = new TwoButtonDialog(navigator.getContext());
                        dialog.setContentText("当前设置不允许在非wifi网络中下载,如仍需下载,请在[设置]中开启");
                        dialog.setCancelText("去[设置]");
                        dialog.setSubmitText("取消");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setListener(new TwoButtonDialog.OnTwoButtonListener() {
                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                                navigator.startSettingActivity();
                            }

                            @Override
                            public void onSubmit() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        return;
                    } else {
                        Toast.makeText(XApplication.getInstance(),
                            "正在非wifi网络下缓存视频",
                            Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // All entries are set to waiting in the database through updateVideoAllWioutdownLoad,
            // then view.onCacheDeleted is called.
            DBManager
                .updateVideoAllWioutdownLoad(3);
            view.onCacheDeleted();
            if (downloadList != null) {
                // The in-memory list mirrors that change: entries at 1 stay, all others become 3.
                // Example: statuses 1, 2, 3 become 1, 3, 3.
                for (int i = 0; i < downloadList.size(); i++) {
                    if (downloadList.get(i).downloadStatus
                        != 1) {
                        downloadList.get(i).downloadStatus
                            = 3;
                    }
                }
            }
            view.showCacheList(downloadList);

        } else {
            Toast.makeText(XApplication.getInstance(), "请先缓存视频",
                Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * 全部暂停
     */
    @Override
    public void pauseAll() {
        // Needs no network check: every entry is saved as paused, even one that is downloading.
        DBManager.updateVideoAll(2);
        view.hideLoading();
        // With no list loaded, the loop is skipped and showCacheList is called with null.
        if (downloadList != null) {
            int i;
            for (i = 0; i < downloadList.size(); i++) {
                downloadList.get(i).downloadStatus
                    = 2;
            }
        }
        view.showCacheList(downloadList);
    }

    /**
     * 设置成编辑模式
     */
    @Override
    public void toggleEditMode() {
        // Row selections are kept when editing is turned off; view.setCacheLoading receives the
        // new mode.
        this.editMode = !editMode; //取反
        view.setCacheLoading(editMode);
    }
}
