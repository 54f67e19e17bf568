/*
 * Shows a live course: a header with the current lesson's name, start time and status badge, a
 * counter, and a grouped episode list in a RecyclerView. initData sets up the title bar and the
 * adapter, creates a VideoLivePresenter, lets it read the intent and starts loading. From then on
 * the presenter drives the screen through the VideoLiveListCallBack methods. Taps on a list child
 * or on the current-lesson bar go back to the presenter, which decides what to play.
 * hideLiveLoading repaints the screen for the day or night mode held by ThemeManager.
 */
package com.tortavex.xue.view.activity;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoLiveListBean;
import com.tortavex.xue.model.bean.VideoLiveListSonBean;
import com.tortavex.xue.presenter.controller.VideoLivePresenter;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoLiveListCallBack;
import com.tortavex.xue.view.adapter.LiveListAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.ActivityNavigator;

import java.util.List;

/**
 * 视频直播界面
 */
public class VideoLiveActivity extends BaseActivity2 implements View.OnClickListener, VideoLiveListCallBack {
    public static final String TAG = "VideoLiveActivity";

    private CTitleBar titleBar = null; // 标题栏
    private RelativeLayout statusLayout = null; // 直播小标志
    private TextView statusText = null; // 直播小标志文字
    private TextView titleText = null; // 课程标题
    private TextView timeText = null; // 时间
    private TextView mountText = null; // 播放数量
    private RecyclerView listView = null; // 选集列表
    private LinearLayout statusContainer = null; // 播放当前集

    private VideoLivePresenter presenter = null; // 业务处理器

    private CStatusView statusView = null; // Loading
    private LiveListAdapter adapter = null; // 适配器

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_live_main;
    }

    @Override
    public void initViews() {
        titleBar = (CTitleBar) findView(R.id.ctb_video_live_title);
        statusLayout = (RelativeLayout) findView(R.id.rl_video_live_status);
        statusText = (TextView) findView(R.id.tv_video_live_status);
        titleText = (TextView) findView(R.id.tv_video_live_title);
        timeText = (TextView) findView(R.id.tv_video_live_time);
        mountText = (TextView) findView(R.id.tv_video_live_mount);
        listView = (RecyclerView) findView(R.id.rv_video_live_list);
        statusContainer = (LinearLayout) findView(R.id.ll_video_live_status);
        statusView = (CStatusView) findView(R.id.sv_video_live_status);
    }

    @Override
    public void bindListeners() {
        statusContainer.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The back arrow closes the activity; the function button is hidden, so onFunctionClick
        // has nothing to do.
        titleBar.init(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void onFunctionClick() {

            }
        });

        // 业务处理
        presenter = new VideoLivePresenter();
        presenter.attachView(this);
        presenter.setView(new ActivityNavigator(this));

        // 创建 List
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LiveListAdapter(this, new LiveListAdapter.LiveItemListener() {
            @Override
            public void onChildClick(int groupPosition, int mount, int itemId) {
                // Only the group position and mount reach the presenter; itemId is ignored.
                presenter.playItem(groupPosition, mount);
            }
        });
        listView.setAdapter(adapter);

        // 读取数据
        presenter.readIntent(this.getIntent());
        // LOADING covers the screen until showState reports Error, Success or NoData.
        statusView.setStatus(CStatusView.STATUS.LOADING);
        presenter.loadLiveData();
    }

    @Override
    public void onClick(View view) {

        // The current-lesson bar asks the presenter to play the selection; the status image id
        // reloads the list and shows LOADING first.
        switch (view.getId()) {
            case R.id.ll_video_live_status:
                // 播放当前直播
                presenter.playSelected();
                break;

            case R.id.list_status_image:
                statusView.setStatus(CStatusView.STATUS.LOADING);
                presenter.loadLiveData();
                break;

            default:
                break;
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {
        if (state == BaseCallBack.State.Error) {
            statusView.setStatus(CStatusView.STATUS.ERROR);
        } else if (state == BaseCallBack.State.Success) {
            statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        } else if (state == BaseCallBack.State.NoData) {
            statusView.setStatus(CStatusView.STATUS.NOTHING);
        }
    }

    @Override
    public void showLiveEmpty() {
        // GONE takes the current-lesson bar out of the layout, so the views below it move up.
        statusContainer.setVisibility(View.GONE);
    }

    @Override
    public void showLiveList(List<VideoLiveListBean> liveListBeen) {
        // A null list is ignored and leaves the previous rows and height in place.
        if (liveListBeen == null) {
            return;
        }

        // 设置列表高度
        int height = 0;
        // Height is summed from fixed row sizes: 40 dp for each group header plus 90 dp for each
        // child. Example: groups with 3 and 0 children, where dpToPx gives 80 and 180 px, come to
        // 80 + 3 × 180 + 80 = 700 px. A group with a null child list counts only its header.
        for (int i = 0; i < liveListBeen.size(); i++) {
            height += NetworkUtil.dpToPx(40.0f, this);
            if (liveListBeen.get(i).getSon() != null) {
                height += (NetworkUtil.dpToPx(90.0f, this) * liveListBeen.get(i).getSon().size());
            }
        }
        // The RecyclerView gets that exact height and full width, so it is sized to hold every row
        // instead of scrolling inside a smaller box.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        listView.setLayoutParams(params);

        // 显示播放列表
        adapter.setGroups(liveListBeen);
    }

    @Override
    public void showLiveSon(VideoLiveListSonBean liveSonBean) {
        // 设置按钮标志
        if (liveSonBean.getState() == 0) {
            // State 0 and state 1 each set their own badge colour and text; any other value leaves
            // the badge from the previous lesson. The bean must not be null.
            statusLayout.setBackgroundColor(Color.parseColor(""));
            statusText.setText("");
        } else if (liveSonBean.getState() == 1) {
            statusLayout.setBackgroundColor(Color.parseColor(""));
            statusText.setText("");
        }

        // 设置当前课程
        titleText.setText(liveSonBean.getName());
        // Name and start time are updated whatever the state is.
        timeText.setText(liveSonBean.getStart());
    }

    @Override
    public void selectLiveItem(int mount) {
        // Concatenation turns the int into text, so setText shows the number instead of treating
        // it as a string resource id.
        mountText.setText("" + mount + "");
    }

    @Override
    public void hideLiveLoading() {
        // Repaints for the current mode instead of hiding anything: the title bar and status view
        // restyle themselves, backgrounds and text colours are chosen by ThemeManager's mode, and
        // the adapter is told to rebind so every row is drawn again.
        titleBar.changeTheme();
        statusView.changeTheme();
        if (ThemeManager.getInstance().isNightMode()) {
            this.findViewById(R.id.rl_video_live).setBackgroundResource(R.color.black_191a1e);
            this.findViewById(R.id.ll_video_live).setBackgroundResource(R.color.black_191a1e);
            statusText.setTextColor(ContextCompat.getColor(this, R.color.black_1d1f23));
            this.findViewById(R.id.ll_video_live_title).setBackgroundResource(R.color.black_1d1f23);
            this.findViewById(R.id.rl_video_live_mount).setBackgroundResource(R.color.black_1d1f23);
            titleText.setTextColor(ContextCompat.getColor(this, R.color.white_88ffffff));
            timeText.setTextColor(ContextCompat.getColor(this, R.color.white_b2ffffff));
            mountText.setTextColor(ContextCompat.getColor(this, R.color.white_88ffffff));
            this.findViewById(R.id.v_video_live_mount).setBackgroundResource(R.color.white_1Affffff);
            listView.setBackgroundResource(R.color.black_1d1f23);
        } else {
            this.findViewById(R.id.rl_video_live).setBackgroundResource(R.color.gray_eeeeee);
            this.findViewById(R.id.ll_video_live).setBackgroundResource(R.color.gray_eeeeee);
            statusText.setTextColor(ContextCompat.getColor(this, R.color.white_ffffff));
            this.findViewById(R.id.ll_video_live_title).setBackgroundResource(R.color.white_ffffff);
            this.findViewById(R.id.rl_video_live_mount).setBackgroundResource(R.color.white_ffffff);
            titleText.setTextColor(ContextCompat.getColor(this, R.color.gray_333333));
            timeText.setTextColor(ContextCompat.getColor(this, R.color.gray_333333));
            mountText.setTextColor(ContextCompat.getColor(this, R.color.gray_333333));
            this.findViewById(R.id.v_video_live_mount).setBackgroundResource(R.color.gray_e5e5e5);
            listView.setBackgroundResource(R.color.white_ffffff);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        return "";
    }
}
