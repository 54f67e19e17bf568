/*
 * Presenter for the video cache screen. loadChapters reads the chapter list from the launching
 * Intent, refreshes each sub-item's status from the database, and shows how many downloads are
 * pending. onDownloadClick checks connectivity and the mobile-download setting; cacheVideo then
 * checks free space, stores a VideoCacheBean, marks the item as status 1 and raises the pending
 * count. Event-bus messages change one item to status 2 or 0 and lower the count, reload all
 * statuses, or refresh the free-space text. Both chapters and downloadingCount are shared by all
 * of these paths.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.bean.VideoCatagoryBean;
import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.VideoCacheContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.util.StorageUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoChapterCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.dialog.TwoButtonDialog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频缓存
 */
public class VideoCachePresenter extends BaseController implements VideoCacheContract {
    public static final String EMPTY = "";
    private VideoChapterCallBack view = null;
    private ArrayList<VideoCatagoryChapterBean> chapters = null;
    /**
     * Mirrors the number shown through showIndex. It is set from the database's downloading list,
     * incremented for each queued video, and decremented on messages 7 and 14, but never below
     * zero.
     */
    private int downloadingCount = 0;

    @Override
    public void attachView(BaseCallBack baseCallBack) {
        view = (VideoChapterCallBack) baseCallBack;
        EventBusManager.getInstance().register(this);

        // Storage type 1 reports external free space and type 2 the SD card's; any other type
        // shows no message.
        if (SettingsManager.getInstance(XApplication.getInstance()).getStorageType() == 1) {
            view.showMessage(EMPTY + StorageUtil.getExternalFreeSpace());
        } else if (SettingsManager.getInstance(XApplication.getInstance()).getStorageType() == 2) {
            view.showMessage(EMPTY + StorageUtil.getSdCardFreeSpace());
        }

    }

    @Override
    public void detachView(BaseCallBack baseCallBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.navigator = view;
    }


    /**
     * 加载本地数据库的chapters的逻辑
     *
     * @param intent
     */
    @Override
    public void loadChapters(Intent intent) {

        // Without a "data" bundle, chapters keeps its previous value, which is null on first load,
        // and null is then passed to showChapters.
        if (intent.getBundleExtra("data") != null) {
            chapters = (ArrayList<VideoCatagoryChapterBean>) intent.getBundleExtra("data").getSerializable("data");
        }

        //进行一次每个章节状态的检查
        if (chapters != null) {
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i).sub != null) {
                    for (int j = 0; j < chapters.get(i).sub.size(); j++) {
                        // Each sub-item's videostatus is replaced by the status the database holds
                        // for its ccid.
                        int status = DBManager.checkVideoStatus(chapters.get(i).sub.get(j).getCcid());
                        chapters.get(i).sub.get(j).videostatus = status;
                    }
                }
            }
        }


        //检查出正在下载的视频个数
        List<VideoCacheBean> downloadingList = DBManager.getDownLoadingList();
        // A null or empty list leaves downloadingCount and the shown index as they were.
        if (downloadingList != null && downloadingList.size() > 0) {
            downloadingCount = downloadingList.size();
            view.showIndex(downloadingCount);
        }


        view.showChapters(chapters); //进行一次展示
    }

    /**
     * 下载点击逻辑
     */
    @Override
    public void onDownloadClick(int index, int item) {

        // index selects the chapter and item the sub-entry; loadChapters must have filled chapters
        // and that chapter's sub list. An entry without a ccid only gets the "this section has no
        // video" toast.
        if (chapters.get(index).sub.get(item).ccid == null || chapters.get(index).sub.get(item).ccid.equals(EMPTY)) {
            Toast.makeText(XApplication.getInstance(), "该节没有视频", Toast.LENGTH_SHORT).show();
            return;
        }

        //进行网络状态判断
        if (NetworkUtil.getNetworkType(navigator.getContext()).equals("wifi")) {
            // On Wi-Fi the video is queued with no further checks.
            cacheVideo(index, item);

        } else if (NetworkUtil.isNetworkAvailable(navigator.getContext()) && !NetworkUtil.getNetworkType(navigator.getContext()).equals("wifi")) {
            //检查是否允许在移动网络下下载,如果不允许的话 告诉用户去手动修改 否则直接进行下载
            if (SettingsManager.getInstance(XApplication.getInstance()).isMobileDownloadEnabled()) {
                //直接缓存
                cacheVideo(index, item);
                // This toast appears even when cacheVideo returned early because there was no free
                // space.
                Toast.makeText(XApplication.getInstance(), "正在非wifi网络下缓存视频", Toast.LENGTH_SHORT).show();

            } else {
                //通知用户到设置里进行修改

                final TwoButtonDialog dialog = new TwoButtonDialog(navigator.getContext());
                dialog.setTitleText("");
                dialog.setCancelText("");
                dialog.setSubmitText("");

                // The dialog cannot be closed by touching outside it. Cancel closes it and opens
                // the settings screen; Submit only closes it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setListener(new TwoButtonDialog.OnTwoButtonListener() {
                    @Override
                    public void onCancel() {
                        //关闭dialog
                        dialog.dismiss();
                        //去设置里进行修改
                        navigator.startSettingActivity();
                    }

                    @Override
                    public void onSubmit() {
                        //关闭dialog
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else {
            //不能在无网络状态下进行下载
            Toast.makeText(XApplication.getInstance(), "", Toast.LENGTH_SHORT).show();
        }

    }

    private void cacheVideo(int index, int item) {

        //先判断当前指定的存储目录存储空间状况,如果为空的话,不允许存入下载任务
        if (SettingsManager.getInstance(XApplication.getInstance()).getStorageType() == 1) {
            // A target with zero or fewer free bytes refuses the task. For storage types other
            // than 1 and 2 no space check is made.
            if (StorageUtil.getExternalFreeBytes() <= 0) {
                Toast.makeText(XApplication.getInstance(), "", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (SettingsManager.getInstance(XApplication.getInstance()).getStorageType() == 2) {
            if (StorageUtil.getSdCardFreeBytes() <= 0) {
                Toast.makeText(XApplication.getInstance(), "", Toast.LENGTH_SHORT).show();
                return;
            }
        }


        //保存数据到数据库
        view.showLoading();

        // Builds the database row from the second-level entry. The entry's ids field goes into
        // nid, and downloadStatus starts at 3.
        final VideoCacheBean videoCacheBean = new VideoCacheBean();
        VideoCatagoryBean videoCatagoryBean = chapters.get(index).sub.get(item); //二级
        videoCacheBean.ccid = videoCatagoryBean.ccid;
        videoCacheBean.ctime = videoCatagoryBean.ctime;
        videoCacheBean.definition = videoCatagoryBean.definition;
        videoCacheBean.name = videoCatagoryBean.name;
        videoCacheBean.nid = videoCatagoryBean.ids;
        videoCacheBean.downloadStatus = 3;
        videoCacheBean.name = videoCatagoryBean.name;
        videoCacheBean.url = videoCatagoryBean.url;
        videoCacheBean.subjectid = videoCatagoryBean.subjectid;
        videoCacheBean.subjectName = videoCatagoryBean.subjectName;
        videoCacheBean.cid = videoCatagoryBean.cid; //课程ID
        videoCacheBean.cname = videoCatagoryBean.cname; //课程名称

        // Stores the item and chapter positions that were clicked.
        videoCacheBean.num = item; //进行记录
        videoCacheBean.sectionNum = index; //进行记录
        // Uses uid 0 when no user is logged in.
        videoCacheBean.uid = (UserInfoManager.getInstance().getUserInfo() == null ? 0 : UserInfoManager.getInstance().getUserInfo().getUid()); //进行记录

        DBManager.addVideo(videoCacheBean); //直接入库

        //更新UI
        chapters.get(index).sub.get(item).videostatus = 1;
        view.showChapters(chapters);

        downloadingCount++;
        view.showIndex(downloadingCount);
    }


    @Override
    public void refreshView() {
        //开启下载任务
        navigator.startDownLoadFileService();
    }

    /**
     * 根据状态逻辑
     *
     * @param msg
     */

    @Subscribe
    public void handleMessage(final Message msg) {
        Bundle bundle = msg.getData();
        String ccid = bundle.getString("id");


        //进行状态的更改
        switch (msg.what) {
            case 7:

                // Only the first sub-item whose ccid matches gets status 2; the method then
                // returns. Exceptions inside this loop, such as a null chapters list or null ccid,
                // are printed rather than thrown.
                try {
                    for (int i = 0; i < chapters.size(); i++) {
                        if (chapters.get(i).sub != null) {
                            for (int j = 0; j < chapters.get(i).sub.size(); j++) {
                                if (ccid.equals(chapters.get(i).sub.get(j).ccid)) {
                                    chapters.get(i).sub.get(j).videostatus = 2;
                                    VideoCachePresenter.this.view.showChapters(chapters);

                                    if (downloadingCount > 0) {
                                        // The pre-decrement updates the field and shows the new
                                        // value in one step, and the > 0 guard keeps it from going
                                        // negative.
                                        VideoCachePresenter.this.view.showIndex(--downloadingCount);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 14:
                // Like case 7, but the matching item returns to status 0. There is no try block
                // here, so a null chapters list or ccid throws to the caller.
                for (int i = 0; i < chapters.size(); i++) {
                    if (chapters.get(i).sub != null) {
                        for (int j = 0; j < chapters.get(i).sub.size(); j++) {
                            if (ccid.equals(chapters.get(i).sub.get(j).ccid)) {
                                chapters.get(i).sub.get(j).videostatus = 0;
                                VideoCachePresenter.this.view.showChapters(chapters);

                                if (downloadingCount > 0) {
                                    VideoCachePresenter.this.view.showIndex(--downloadingCount);
                                }
                                return;
                            }
                        }
                    }
                }

                break;

            // Repeats the status refresh from loadChapters on the stored chapters without reading
            // the Intent again.
            case 40:
                //按数据库中的状态刷新视图
                if (chapters != null) {
                    for (int i = 0; i < chapters.size(); i++) {
                        if (chapters.get(i).sub != null) {
                            for (int j = 0; j < chapters.get(i).sub.size(); j++) {
                                int status = DBManager.checkVideoStatus(chapters.get(i).sub.get(j).getCcid());
                                chapters.get(i).sub.get(j).videostatus = status;
                            }
                        }
                    }
                }


                //检查出正在下载的视频个数
                List<VideoCacheBean> downloadingList = DBManager.getDownLoadingList();
                if (downloadingList != null && downloadingList.size() > 0) {
                    downloadingCount = downloadingList.size();
                    view.showIndex(downloadingCount);
                }


                view.showChapters(chapters); //进行一次展示
                break;

            // Re-shows free space using the same storage-type choice as attachView.
            case 50:
                //进行剩余存储空间的显示

                if (SettingsManager.getInstance(XApplication.getInstance()).getStorageType() == 1) {
                    view.showMessage(EMPTY + StorageUtil.getExternalFreeSpace());
                } else if (SettingsManager.getInstance(XApplication.getInstance()).getStorageType() == 2) {
                    view.showMessage(EMPTY + StorageUtil.getSdCardFreeSpace());
                }

                break;
        }
    }

}
