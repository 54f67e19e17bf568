/*
 * Shows a course's chapters in a grid so the user can add videos to the download queue, and lets
 * them pick internal or SD-card storage. initData wires a ChapterAdapter, creates a
 * VideoCachePresenter that loads chapters from the launching Intent, and starts and binds
 * DownloadService. The presenter reports back through showChapters, showIndex, showMessage and
 * showLoading. dispatchTouchEvent records the latest touch point so showLoading can fly a small
 * icon from where the user tapped to the centre of the bottom container.
 */
package com.tortavex.xue.view.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.controller.VideoCachePresenter;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.service.DownloadService;
import com.tortavex.xue.presenter.util.StorageUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoChapterCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.ChapterAdapter;
import com.tortavex.xue.view.custom.BezierFlyAnimator;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.PaddingDecoration;
import com.tortavex.xue.view.dialog.SelectPathDialog;

import java.util.ArrayList;

/**
 * Description: 缓存视频列表界面
 */
public class VideoCacheActivity extends BaseActivity2 implements View.OnClickListener, VideoChapterCallBack {

    public static final String TAG = "VideoCacheActivity";
    private CTitleBar titleBar = null;
    private RecyclerView recyclerView = null;
    private RelativeLayout changePathLayout = null;
    private RelativeLayout bottomContainer = null;
    private VideoCachePresenter presenter = null;
    private ChapterAdapter adapter = null;
    private float touchX = 0.0f;
    private float touchY = 0.0f;
    private DownloadService.DownloadBinder downloadBinder = null;
    private TextView mountText = null;
    private TextView changePathSizeText = null;

    /**
     * Keeps the binder returned by the bind made in initData; the disconnect callback does
     * nothing, so the field keeps its last value.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            VideoCacheActivity.this.downloadBinder = (DownloadService.DownloadBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    // 授予读写外部存储权限
    private static final int REQUEST_CODE = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_cache_main;
    }

    @Override
    public void initViews() {
        titleBar = (CTitleBar) findView(R.id.ctb_video_cache_title);
        recyclerView = (RecyclerView) findView(R.id.rv_video_cache_list);
        changePathLayout = (RelativeLayout) findView(R.id.tv_video_cache_change_path);
        bottomContainer = (RelativeLayout) findView(R.id.rl_video_cache_bottom_container);
        mountText = (TextView) findView(R.id.tv_video_cache_mount);
        changePathSizeText = (TextView) findView(R.id.tv_video_cache_change_path_size);
    }

    @Override
    public void setListeners() {
        changePathLayout.setOnClickListener(this);
        bottomContainer.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The back arrow finishes the activity; the function area is hidden, so onFunctionClick is
        // left empty.
        titleBar.setup(true, getTitleText(), CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {

            @Override
            public void back() {
                finish();
            }

            @Override
            public void onFunctionClick() {
            }
        });
        // Five chapters per row; the same manager is handed to the adapter through
        // attachLayoutManager below.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(manager);
        adapter = new ChapterAdapter(this, new ChapterAdapter.OnChapterClickListener() {

            @Override
            public void onChapterClick(int groupNo, int childNo, int totalNo, String ccid, String vid, String videoPath, boolean enablePlay, String touristpath) {
                // Only chapters the adapter marks as playable go to the presenter, by group and
                // child index; any other tap shows a toast saying the video was already added.
                if(enablePlay) {
                    presenter.onDownloadClick(groupNo, childNo);
                }else{
                    Toast.makeText(VideoCacheActivity.this, "已经添加过该视频", Toast.LENGTH_SHORT).show();
                }
            }
        },true);
        adapter.attachLayoutManager(manager);
        recyclerView.addItemDecoration(new PaddingDecoration(50));
        recyclerView.setAdapter(adapter);
        // The adapter and grid are ready before loadChapters runs because chapter results come
        // back through showChapters, which writes into adapter.
        presenter = new VideoCachePresenter();
        presenter.setView(new ActivityNavigator(this));
        presenter.attachView(this);
        presenter.loadChapters(getIntent());
        // Starting the service as well as binding it keeps it running after onDestroy unbinds,
        // since a started service is not stopped just because its last client unbinds.
        startService(new Intent(this, DownloadService.class));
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
    public void onClick(View v) {
        // A tap on the bottom bar asks the presenter to refresh; the path row opens the storage
        // picker.
        switch (v.getId()) {
            case R.id.rl_video_cache_bottom_container:
                presenter.refreshView();
                break;
            case R.id.tv_video_cache_change_path:
                // With no writable storage paths, a toast is shown and break leaves the switch
                // before any dialog is built.
                if (StorageUtil.getWritableStoragePaths().size() <= 0) {
                    Toast.makeText(XApplication.getInstance(), "外置卡不可用", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    final SelectPathDialog dialog = new SelectPathDialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setListener(new SelectPathDialog.OnPathSelectedListener() {

                        @Override
                        public void onPathSelected(int id) {
                            // The internal choice records storage type 1, closes the dialog and
                            // shows the remaining internal space in the path row via showMessage.
                            if (id == R.id.inner_layout) {
                                SettingsManager.getInstance(XApplication.getInstance()).setStorageType(1);
                                dialog.dismiss();
                                showMessage("内置存储空间:剩余" + StorageUtil.getExternalFreeSpace());
                            } else if (id == R.id.out_layout) {
                                // A null SD-card free space means the card can't be used;
                                // returning here leaves the dialog open so the user can still
                                // choose internal storage, and only the successful branch records
                                // type 2 and dismisses.
                                if (StorageUtil.getSdCardFreeSpace() == null) {
                                    Toast.makeText(XApplication.getInstance(), "外置卡不可用", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    SettingsManager.getInstance(XApplication.getInstance()).setStorageType(2);
                                    showMessage("外置SD卡:剩余" + StorageUtil.getSdCardFreeSpace());
                                }
                                dialog.dismiss();
                            }
                        }

                    });
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showChapters(ArrayList<VideoCatagoryChapterBean> chapterList) {
        // Replaces the adapter's whole chapter list with the presenter's result.
        adapter.setChapters(chapterList);
    }

    /**
     * Every touch event, not only taps, overwrites touchX and touchY before normal dispatch, so
     * showLoading starts its animation at the most recent touch, which is the point where a
     * chapter was tapped.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops presenter callbacks from reaching this destroyed view; the unbind undoes
        // the bind in initData.
        presenter.detachView(this);
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public String getTitleText() {
        return "课程缓存";
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }


    @Override
    public void showIndex(int num) {
        // Zero hides the badge; 1 to 99 show the number itself, and anything larger shows "99+",
        // e.g. 150 displays "99+" while 99 displays "99".
        if (num == 0) {
            mountText.setVisibility(View.GONE);
        } else {
            mountText.setVisibility(View.VISIBLE);
            if (num > 99)
                mountText.setText("99+");
            else
                mountText.setText(num + "");
        }
    }

    @Override
    public void showMessage(String message) {
        // Presenter messages, such as the free-space text from the storage picker, go into the
        // path row's size label.
        changePathSizeText.setText(message);
    }

    @Override
    public void showLoading() {
        // The icon is decoded at full size, scaled to 50 by 50 pixels, and the source is recycled
        // because only the scaled copy is passed to the animator.
        Bitmap srcBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.xuetang_wechat);
        Bitmap dstBmp = Bitmap.createScaledBitmap(srcBmp, 50, 50, true);
        srcBmp.recycle();
        // The end point is the centre of bottomContainer, using integer halves, e.g. x 0 and width
        // 721 give 0 + 360 = 360.
        final BezierFlyAnimator animator = new BezierFlyAnimator(this, dstBmp
                , new PointF(touchX, touchY)
                , new PointF(bottomContainer.getX() + bottomContainer.getWidth() / 2, bottomContainer.getY() + bottomContainer.getHeight() / 2));
        // Once the flight finishes, the listener detaches the animator it belongs to.
        animator.setOnEndListener(new BezierFlyAnimator.OnAnimEndListener() {

            @Override
            public void onAnimationEnd() {
                animator.detach();
            }
        });
        animator.start();
    }

}
