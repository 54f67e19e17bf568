/*
 * Lists the videos that are still downloading and lets the user pause all, start all, or delete
 * the selected ones in edit mode. initData builds the list, creates a CacheDownloadPresenter,
 * seeds the adapter from the presenter's download list and binds DownloadService. The presenter
 * drives the screen through the VideoCacheCallBack methods. Some of them update the list and edit
 * mode, and others are forwarded to the service binder to start, cancel, pause or resume
 * downloads. Binder calls made before the service connects are skipped by their null checks, and
 * resuming on a non-wifi network waits for the user's consent, which is kept in
 * XApplication.ready.
 */
package com.tortavex.xue.view.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.controller.CacheDownloadPresenter;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.service.DownloadService;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCacheCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.VideoCacheLoadingAdapter;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.dialog.TwoButtonDialog;

import java.util.List;

/**
 * Description: 正在缓存界面
 */
public class VideoCacheLoadingActivity extends BaseActivity2 implements View.OnClickListener, VideoCacheCallBack {

    public static final String TAG = "VideoCacheLoadingActivity";
    private CTitleBar titleBar = null;
    private RecyclerView recyclerView = null;
    private VideoCacheLoadingAdapter adapter = null;
    private CacheDownloadPresenter presenter = null;
    private DownloadService.DownloadBinder downloadBinder = null;
    private TextView startButton = null;
    private TextView pauseButton = null;
    private TextView deleteButton = null;
    // 授予读写外部存储权限
    private static final int REQUEST_CODE = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_cache_loading_main;
    }

    @Override
    public void initViews() {
        titleBar = (CTitleBar) findView(R.id.ctb_video_cache_loading_title);
        recyclerView = (RecyclerView) findView(R.id.rv_video_cache_loading_list);
        pauseButton = (TextView) findView(R.id.tv_video_cache_loading_pause);
        startButton = (TextView) findView(R.id.tv_video_cache_loading_start);
        deleteButton = (TextView) findView(R.id.tv_video_cache_loading_delete);
    }

    @Override
    public void setListeners() {
        pauseButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The text button toggles edit mode in the presenter, which answers through
        // setCacheLoading to swap the label and show or hide the delete button.
        titleBar.setup(true, getTitleText(), CTitleBar.FUNCTION_TYPE.FUNCTION_TEXT, "编辑", new CTitleBar.TitleBarListener() {

            @Override
            public void back() {
                finish();
            }

            @Override
            public void onFunctionClick() {
                presenter.toggleEditMode();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider drawable is chosen once, from the night-mode setting at the time the list is
        // built.
        recyclerView.addItemDecoration(new DividerItemDecoration(this
                , ThemeManager.getInstance().isNightMode() ? R.drawable.shape_list_divider_nopadding_night : R.drawable.shape_list_divider_nopadding));
        // The adapter is created and assigned inline; row taps pass only the row index to the
        // presenter.
        recyclerView.setAdapter(adapter = new VideoCacheLoadingAdapter(new VideoCacheLoadingAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int index) {
                presenter.onItemClick(index);
            }
        }));
        presenter = new CacheDownloadPresenter();
        presenter.setView(new ActivityNavigator(this));
        presenter.attachView(this);
        // The adapter is filled straight from the presenter's current download list, before the
        // service is bound.
        adapter.setVideos(presenter.getDownloadList());
        // The service is only bound here, not started, so this screen keeps it alive only while
        // bound unless it was started elsewhere.
        bindService(new Intent(this, DownloadService.class), serviceConnection, BIND_AUTO_CREATE);
        // 检查是否有相应的权限，没有则请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unbind pairs with the bind in initData; the presenter is detached first so it stops
        // calling this view.
        presenter.detachView(this);
        unbindService(serviceConnection);
    }

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder arrives asynchronously after bindService; until then every binder call in
            // the callbacks below is skipped.
            downloadBinder = (DownloadService.DownloadBinder) service;
            NetworkUtil.getNetworkType(VideoCacheLoadingActivity.this).equals("wifi");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public void onClick(View v) {
        // Each bottom button maps to one bulk presenter action; deleteButton is visible only in
        // edit mode.
        switch (v.getId()) {
            case R.id.tv_video_cache_loading_pause:
                presenter.pauseAll();
                break;
            case R.id.tv_video_cache_loading_start:
                presenter.startAll();
                break;
            case R.id.tv_video_cache_loading_delete:
                presenter.deleteSelected();
                break;
            default:
                break;
        }
    }

    @Override
    public void showCacheList(List<VideoCacheBean> videos) {
        adapter.setVideos(videos);
    }

    @Override
    public void showCacheListAt(List<VideoCacheBean> videos, int position) {
        // Refreshes a single row at position from the given list instead of resetting the whole
        // adapter.
        adapter.updateVideo(videos, position);
    }

    @Override
    public void showCacheItem(String identifier, String videoId) {
        // Asks the service to download the given video, passing identifier and videoId through
        // unchanged.
        if (downloadBinder != null) {
            downloadBinder.startVideo(identifier, videoId);
        }
    }

    @Override
    public void showCacheEmpty() {
        // An empty cache list pauses whatever the service is downloading now.
        if (downloadBinder != null) {
            downloadBinder.pauseCurrent();
        }
    }

    @Override
    public void showCacheError(String videoId) {
        // A failed video is cancelled in the service by its id.
        if (downloadBinder != null) {
            downloadBinder.cancelVideo(videoId);
        }
    }

    @Override
    public void hideLoading() {
        // hideLoading also pauses the current download, the same binder call as showCacheEmpty.
        if (downloadBinder != null) {
            downloadBinder.pauseCurrent();
        }
    }

    @Override
    public void onCacheCleared() {

    }

    @Override
    public void onCacheDeleted() {
        // The dialog appears only when a network is available, its type is not "wifi", and the
        // user has not already agreed; for example, the first call on mobile data asks, and after
        // Submit later calls resume directly. With no network at all the else branch resumes
        // without asking.
        if (NetworkUtil.isNetworkAvailable(this) && !NetworkUtil.getNetworkType(this).equals("wifi") && !XApplication.ready) {
            final TwoButtonDialog dialog = new TwoButtonDialog(this);
            dialog.setContentText("当前为非wifi环境,是否继续下载?");
            // Touches outside the dialog don't close it, so one of the two buttons must be chosen.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setListener(new TwoButtonDialog.OnTwoButtonListener() {
                @Override
                public void onCancel() {
                    // Declining dismisses the dialog and calls DBManager.updateVideoAll(2) for all
                    // videos; ready stays false, so the question is asked again next time.
                    dialog.dismiss();
                    DBManager.updateVideoAll(2);
                }

                @Override
                public void onSubmit() {
                    // Accepting resumes downloads and sets the application-wide ready flag, so no
                    // further non-wifi prompts appear in this process.
                    if (downloadBinder != null) {
                        downloadBinder.resumeOrStart();
                    }
                    dialog.dismiss();
                    XApplication.ready = true;
                }
            });
            dialog.show();
        } else {
            if (downloadBinder != null) {
                downloadBinder.resumeOrStart();
            }
        }
    }

    @Override
    public void setCacheLoading(boolean refresCache) {
        // True puts the adapter in select mode, sets the title text to "完成" and shows delete;
        // false restores "编辑" and hides delete.
        adapter.setSelectMode(refresCache);
        if (refresCache) {
            titleBar.setFunctionText("完成");
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            titleBar.setFunctionText("编辑");
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTitleText() {
        return "正在缓存";
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }
}
