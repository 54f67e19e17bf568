/*
 * Shows the video cache screen. It has a list of cached courses from DownloadManagePresenter, a
 * header with the current download's count, percent, progress and name, and a row for choosing the
 * storage location that shows its free space. The presenter drives the screen through the
 * VideoManagerCallBack methods. The activity binds to DownloadService and uses the returned binder
 * to start or resume downloads when the connection arrives, and to cancel a video when the
 * presenter asks. Binding is done in initData and undone in onDestroy, where the presenter is also
 * detached.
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
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoManagerBean;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.controller.DownloadManagePresenter;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.service.DownloadService;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.util.StorageUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoManagerCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.VideoManagerAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.dialog.SelectPathDialog;

import java.util.List;

/**
 * 视频缓存管理
 */
public class VideoManagerActivity extends BaseActivity2 implements View.OnClickListener, VideoManagerCallBack {

    public static final String TAG = "VideoManagerActivity";
    //标题控件
    private CTitleBar titleBar = null;
    private RecyclerView recyclerView = null;

    //适配器
    private VideoManagerAdapter adapter = null;
    //显示逻辑
    private DownloadManagePresenter presenter = null;

    ////下载视频头部
    //整个菜单
    private LinearLayout topContainer = null;
    //第几个视频下载完
    private TextView mountText = null;
    //下载的百分比
    private TextView percentText = null;
    //进度条
    private ProgressBar progressBar = null;
    //下载的名称
    private TextView sourceText = null;


    //列表状态
    private CStatusView statusView = null;
    //更改存储选择的地址
    private RelativeLayout changePathLayout = null;
    //显示更改路径的大小
    private TextView changePathSizeText = null;


    /**
     * Assigned only in onServiceConnected by casting the IBinder, so the service must return a
     * DownloadBinder from its bind.
     */
    private DownloadService.DownloadBinder downloadBinder = null;

    /**
     * The same connection instance is passed to bindService in initData and to unbindService in
     * onDestroy, which requires the identical object.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadBinder = (DownloadService.DownloadBinder) service;
            // Downloads resume or start only when a network is available and either mobile-data
            // downloading is enabled in settings or the reported network type is exactly "wifi".
            // For example, on mobile data with the setting off, nothing starts.
            if (NetworkUtil.isNetworkAvailable(VideoManagerActivity.this) && (SettingsManager.getInstance(XApplication.getInstance()).isMobileDownloadEnabled()||NetworkUtil.getNetworkType(VideoManagerActivity.this).equals("wifi"))){
                if(downloadBinder!=null){
                    downloadBinder.resumeOrStart();
                }
            }
        }

        // Nothing is cleared here, so downloadBinder keeps its last value after a disconnect.
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_manager_main;
    }

    @Override
    public void initViews() {
        titleBar = (CTitleBar) findView(R.id.ctb_video_manager_title);
        recyclerView = (RecyclerView) findView(R.id.rv_video_manager_list);
        topContainer = (LinearLayout) findView(R.id.ll_video_manager_top_container);


        mountText = (TextView) findView(R.id.tv_video_manager_mount);
        percentText = (TextView) findView(R.id.tv_video_manager_percent);
        progressBar = (ProgressBar) findView(R.id.pb_video_manager_progress);
        sourceText = (TextView) findView(R.id.tv_video_manager_source);


        statusView = (CStatusView) findView(R.id.sv_video_manager_status);
        changePathLayout = (RelativeLayout) findView(R.id.tv_video_manager_change_path);
        changePathSizeText = (TextView) findView(R.id.tv_video_manager_change_path_size);
    }

    @Override
    public void setListeners() {
        topContainer.setOnClickListener(this);
        changePathLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //配置头部
        titleBar.setup(true, "缓存管理", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void onFunctionClick() {
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //没有padding的分割线
        boolean isNight = ThemeManager.getInstance().isNightMode();
        //夜间模式分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, isNight ? R.drawable.shape_list_divider_nopadding_night : R.drawable.shape_list_divider_nopadding);
        recyclerView.addItemDecoration(itemDecoration);

        //创建适配器操作列表项
        adapter = new VideoManagerAdapter(new VideoManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                presenter.openSubject(index);
            }
        });

        recyclerView.setAdapter(adapter);
        // Both the navigator and the view callback are set before getManagerList is called to fill
        // the adapter.
        presenter = new DownloadManagePresenter();
        presenter.setView(new ActivityNavigator(this));
        presenter.attachView(this);

        //填充缓存列表
        adapter.setItems(presenter.getManagerList());

        //管理下载服务绑定
        Intent downloadIntent = new Intent(this, DownloadService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The connection callback
        // arrives asynchronously, after initData has returned.
        bindService(downloadIntent, serviceConnection, BIND_AUTO_CREATE);
        // The runtime check applies only from API 23. Below that, the manifest grant is enough.
        // The request is tagged with PERMISSION_REQUEST_CODE (1) so its result can be told apart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ActivityCompat.checkSelfPermission(VideoManagerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 申请外部存储写权限
            ActivityCompat.requestPermissions(VideoManagerActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE);
        }
    }

    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    public String getTitleText() {
        return "缓存管理";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //顶部正在下载的视频栏
            case R.id.ll_video_manager_top_container:
                presenter.openDownloads();
                break;
            case R.id.tv_video_manager_change_path:
                // With no writable storage paths, a toast is shown and the dialog is never opened.
                if (StorageUtil.getWritableStoragePaths().size() <= 0) {
                    Toast.makeText(XApplication.getInstance(), "外置卡不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                final SelectPathDialog dialog = new SelectPathDialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setListener(new SelectPathDialog.OnPathSelectedListener() {
                    @Override
                    public void onPathSelected(int selectedLayout) {
                        // Choosing internal storage saves storage type 1, closes the dialog and
                        // writes the value from StorageUtil.getExternalFreeSpace into the
                        // free-space label.
                        if (selectedLayout == R.id.inner_layout) {
                            SettingsManager.getInstance(XApplication.getInstance()).setStorageType(1);
                            dialog.dismiss();
                            showManagerError("内置存储空间:剩余"+ StorageUtil.getExternalFreeSpace());
                        } else if (selectedLayout == R.id.out_layout) {
                            // If the SD card free space is null, only the toast appears: the
                            // dialog stays open and the setting is unchanged. Otherwise type 2 is
                            // saved and the free space is read again for display.
                            if (StorageUtil.getSdCardFreeSpace() == null) {
                                Toast.makeText(XApplication.getInstance(), "外置卡不可用", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            SettingsManager.getInstance(XApplication.getInstance()).setStorageType(2);
                            showManagerError("外置SD卡:剩余"+ StorageUtil.getSdCardFreeSpace());
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 显示所选存储路径的剩余空间
     */
    @Override
    public void showManagerError(String freeSpace) {
        // Writes the given text into the free-space label under the path row. onClick also calls
        // it directly after a storage choice.
        changePathSizeText.setText(freeSpace);
    }


    /**
     * 显示缓存列表
     * 更新适配器的数据
     */
    @Override
    public void showManagerList(List<VideoManagerBean> managerList) {
        adapter.setItems(managerList);
    }

    /**
     * 显示缓存状态
     */
    @Override
    public void showState(BaseCallBack.State state) {
        // 没有数据
        if (state == BaseCallBack.State.NoData) {
            // Only NoData and Success change the status view. Any other state leaves it as it was.
            statusView.showStatus(CStatusView.STATUS.NOTHING, "您暂时没有课程缓存", "缓存课程，流量不再阻碍求知");
        } else if (state == BaseCallBack.State.Success) {
            statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        }
    }

    /**
     * 在下载视频头部增加条目
     * 显示正在下载视频时
     */
    @Override
    public void addManagerItem(String mount, String percent, int progress, String source) {
        // The header is made visible on every call. Mount and source are replaced only when
        // non-empty, so an empty value keeps the previous text, while percent and progress are
        // always written. For mount "3" the count label reads "(3)".
        topContainer.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mount)) {
            this.mountText.setText("(" + mount + ")");
        }
        if (!TextUtils.isEmpty(source)) {
            this.sourceText.setText(source);
        }
        this.percentText.setText(percent);
        this.progressBar.setProgress(progress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached and the service unbound after super.onDestroy. Unbinding pairs
        // with the bindService call in initData.
        presenter.detachView(this);
        unbindService(serviceConnection);
    }

    //隐藏下载视频头部
    @Override
    public void showManagerEmpty() {
        // GONE removes the header from the layout instead of just hiding it.
        topContainer.setVisibility(View.GONE);

    }

    /**
     * 取消指定视频的下载
     */
    @Override
    public void showManagerMessage(String directory) {
        // Hands the directory to the download service's binder to cancel that video.
        downloadBinder.cancelVideo(directory);
    }

    /**
     * 更新下载列表中的数目
     */
    @Override
    public void removeManagerItem(int count) {
        // For count 2 the label becomes "(2)". The name is set to a single space rather than
        // emptied.
        this.mountText.setText("("+count+")");
        this.sourceText.setText(" ");
    }
}
