/*
 * Plays a recorded lesson through a gensee VODPlayer given to the constructor, switching the
 * screen between a document view and a video view. The base onCreateView drives setup: initViews
 * binds widgets and attaches docView to the player, initPresenter builds a VodPlayerPresenter
 * holding the player and this fragment, and setListeners sends clicks, touches and seek-bar
 * changes to that presenter. The presenter reports back through the VideoControlCallBack methods,
 * which update time labels, the seek bar, icons and widget visibility. Lifecycle methods pause and
 * resume the player, and destruction detaches the presenter and closes the document.
 */
package com.tortavex.xue.view.fragment;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.VodPlayerPresenter;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoControlCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CustomTouchLayout;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

/**
 * 点播界面fragment
 */

@SuppressLint("ValidFragment")
public class VodVideoFragment extends BaseFragment implements View.OnClickListener, VideoControlCallBack {

    private GSDocViewGx docView;
    private GSVideoView videoView;
    private TextView chatButton;
    private TextView changeButton;
    private ImageView fullScreenButton;
    private TextView nowTimeText;
    private TextView allTimeText;
    private SeekBar seekBar;
    private ImageView operateButton;
    private ProgressBar progressBar;
    private CustomTouchLayout controllerLayout;
    private LinearLayout bottomLayout;
    private ImageButton middlePlayButton;
    private ImageView backButton;
    private LinearLayout tipsLayout;
    private TextView tipsText;
    private TextView tipButton;
    private ImageView bgImage;
    private TextView seekHintText;
    /**
     * Used by initViews, listeners and lifecycle methods without null checks, so the constructor
     * must receive a non-null player.
     */
    private VODPlayer player;
    private VodPlayerPresenter presenter;
    private RelativeLayout playbackLayout = null;
    private TextView playbackText = null;

    /**
     * Only constructor; the fragment cannot work without a player supplied here.
     */
    public VodVideoFragment(VODPlayer player) {
        this.player = player;
    }

    /**
     * 绑定fragment视图
     */
    @Override
    public View inflateView() {
        // Inflated without a parent container, and the result becomes the base class's rootView.
        return (LayoutInflater.from(getContext())).inflate(R.layout.fragment_vodvideo, null);
    }

    /**
     * 初始化fragment所有控件
     */
    @Override
    public void initViews() {
        videoView = findView(R.id.view_videoview);
        middlePlayButton = findView(R.id.bt_vodview_middleplay);
        docView = findView(R.id.view_doc);
        chatButton = findView(R.id.tv_vodvideo_chat);
        changeButton = findView(R.id.tv_vodvideo_change);
        fullScreenButton = findView(R.id.iv_vodvideo_full);
        nowTimeText = findView(R.id.tv_vodvideo_palynowtime);
        allTimeText = findView(R.id.tv_vodvideo_palyalltime);
        seekBar = findView(R.id.sb_vodvideo_seekbar);
        operateButton = findView(R.id.iv_vodvideo_opreate);
        progressBar = findView(R.id.pb_vodvideo_progress);
        controllerLayout = findView(R.id.rl_vodvideo_controller);
        bottomLayout = findView(R.id.ll_vodvideo_bottom);
        backButton = findView(R.id.iv_vodplayback_back);
        tipsLayout = findView(R.id.ll_vodvideo_tips);
        tipsText = findView(R.id.tv_vodvideo_tipstext);
        tipButton = findView(R.id.tv_vodvideo_tipbtn);
        bgImage = findView(R.id.iv_vodvideo_bg);
        seekHintText = findView(R.id.tv_vodview_progress_seek);
        // The document view is attached first and the video view hidden; onPlaybackStop and
        // onPlaybackStart later swap the two.
        player.setGSDocViewGx(docView);
        videoView.setVisibility(View.GONE);

        playbackLayout = findView(R.id.rl_video_play_playback);
        playbackText = findView(R.id.tv_video_play_playback);

    }

    /**
     * 初始化fragment所有监听事件
     */
    @Override
    public void setListeners() {
        changeButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        operateButton.setOnClickListener(this);
        // A tap toggles the controls; a pause request shows the middle play button and then pauses
        // the player.
        controllerLayout.setCustomClick(new CustomTouchLayout.CustomClick() {
            @Override
            public void onClick() {
                presenter.toggleControls();
            }

            @Override
            public void onPauseRequest() {
                setPlaybackBuffer(View.VISIBLE);
                player.pause();
            }
        });
        controllerLayout.setOnClickListener(this);
        // presenter is already set because the base calls initPresenter before setListeners;
        // reversing that order would register null.
        controllerLayout.setOnTouchListener(presenter);
        // Counterpart of onPauseRequest: resumes the player and hides this same button again.
        middlePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.resume();
                setPlaybackBuffer(View.GONE);
            }
        });
        seekBar.setOnSeekBarChangeListener(presenter);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        tipButton.setOnClickListener(this);
        // The night button is looked up only here and not kept in a field; its clicks go to
        // onClick.
        findView(R.id.iv_liveplayback_night).setOnClickListener(this);

        playbackLayout.setOnClickListener(this);

    }

    /**
     * 初始化fragment presenter
     */
    @Override
    public void initPresenter() {
        // The player and navigator are both given to the presenter before attachView registers
        // this fragment as its callback.
        presenter = new VodPlayerPresenter();
        presenter.setPlayer(player);
        presenter.setView(new ActivityNavigator(getContext()));
        presenter.attachView(this);
    }

    /**
     * fragment stop
     */
    @Override
    public void onStop() {
        // Pauses playback whenever the fragment stops being visible, before the base stop runs.
        player.pause();  //暂停视屏播放
        super.onStop();
    }

    /**
     *fragment resume
     */
    @Override
    public void onResume() {
        // Resumes the player before the base onResume, which skips analytics here because
        // getPageName returns null.
        player.resume();
        super.onResume();
    }

    /**
     * fragment destroy
     */
    @Override
    public void onDestroy() {
        // docView is checked because it stays null if the view was never created.
        presenter.detachView(this);
        if (docView != null) {
            docView.closeDoc();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_liveplayback_night:
                // Posts a Message with what set to 64 on the app event bus; subscribers elsewhere
                // decide what it does.
                Message message = new Message();
                message.what = 64;
                EventBusManager.getInstance().post(message);
                break;
            case R.id.iv_vodvideo_full:
                // Portrait or sensor portrait switches to sensor landscape; any other value,
                // unspecified included, switches to sensor portrait, so a first tap from
                // unspecified goes to portrait.
                int mode = getActivity().getRequestedOrientation();
                if (mode == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || mode == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);  //切换到横屏
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);  //切换到竖屏
                }
                presenter.toggleFullScreen();
                break;
            case R.id.iv_vodvideo_opreate:
                presenter.togglePlayPause();
                break;
            case R.id.tv_vodvideo_change:
                presenter.switchContent();
                break;
            case R.id.tv_vodvideo_chat:
                presenter.openAdvertisement();
                break;
            case R.id.rl_vodvideo_controller:
                presenter.toggleControls();
                break;
            case R.id.tv_vodvideo_tipbtn:
                presenter.resumePlayback();
                break;
            // Tapping the playback overlay asks the presenter to release.
            case R.id.rl_video_play_playback:
                presenter.release();
                break;
        }
    }

    //- 实现VideoControlCallBack接口(一些显示状态的监听事件)---------------------------------------------------------------
    @Override
    public void onPlaybackStart() {
        // Binds the document view to the player and shows it instead of the video.
        player.setGSDocViewGx(docView);
        videoView.setVisibility(View.GONE);
        docView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The icon follows the actual new orientation: portrait shows the fullscreen icon,
        // landscape the half-screen icon, and any other value leaves it unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            fullScreenButton.setImageResource(R.mipmap.xuetang_video_fullscreen);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            fullScreenButton.setImageResource(R.mipmap.xuetang_video_play_half_screen);
        }
    }


    @Override
    public void onPlaybackStop() {
        // Reverse of onPlaybackStart: the player renders into the video view, which replaces the
        // document.
        player.setGSVideoView(videoView);
        videoView.setVisibility(View.VISIBLE);
        docView.setVisibility(View.GONE);
    }

    @Override
    public void showPlaybackMessage(String time) {
        // Writes the given text into the current-position label.
        nowTimeText.setText(time);
    }

    @Override
    public void setPlaybackUrl(String time) {
        // Writes the given text into the total-duration label, not a URL field.
        allTimeText.setText(time);
    }

    @Override
    public void setPlaybackPosition(int position) {
        // Moves the seek-bar thumb; the value is measured against the maximum set by
        // setPlaybackSpeed.
        seekBar.setProgress(position);
    }

    @Override
    public void setPlaybackSpeed(int position) {
        // Sets the seek-bar maximum from the value passed in.
        seekBar.setMax(position);
    }

    @Override
    public void setPlaybackPlaying(boolean state) {
        // false shows the pause image and true shows the play image.
        if (!state) {
            operateButton.setImageResource(R.mipmap.xuetang_video_pause);
        } else {
            operateButton.setImageResource(R.mipmap.xuetang_video_play);
        }
    }

    @Override
    public void setPlaybackMuted(boolean state) {
        // true shows the loading progress bar, false removes it.
        if (state) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPlaybackError(String message) {
        // The message is shown as the text of the change button.
        changeButton.setText(message);
    }

    @Override
    public void setPlaybackLocked(boolean state) {
        // true shows the bottom control bar, false removes it.
        if (state) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPlaybackVisible(boolean state) {
        // true shows the chat button, false removes it.
        if (state) {
            chatButton.setVisibility(View.VISIBLE);
        } else {
            chatButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlaybackPause() {
        // Guarded because the presenter may call this before initViews has bound videoView.
        if (videoView != null) {
            videoView.renderDefault();
        }
    }

    @Override
    public void setPlaybackFullscreen(boolean state) {
        // true shows the background image, false removes it.
        if (state) {
            bgImage.setVisibility(View.VISIBLE);
        } else {
            bgImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPlaybackEnabled(boolean state) {
        // true shows the tip button, false removes it.
        if (state) {
            tipButton.setVisibility(View.VISIBLE);
        } else {
            tipButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPlaybackSound(boolean state) {
        // true shows the tips layout, false removes it.
        if (state) {
            tipsLayout.setVisibility(View.VISIBLE);
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPlaybackTitle(String title, String tip) {
        // tip labels the button and title fills the tips text.
        tipButton.setText(tip);
        tipsText.setText(title);
    }

    @Override
    public void showState(BaseCallBack.State state) {
    }

    @Override
    public void onPlaybackResume() {
        // Closes the document in the doc view when the presenter reports this event.
        docView.closeDoc();
    }

    @Override
    public void setPlaybackBuffer(int visible) {
        // visible must be a View visibility constant; it is applied to the middle play button
        // unchanged.
        middlePlayButton.setVisibility(visible);
    }

    @Override
    public void showPlaybackDialog(int visible, String text, boolean boo) {
        //快进快退动画
        if (visible == View.GONE) {
            seekHintText.setVisibility(View.GONE);
        } else if (visible == View.VISIBLE) {
            seekHintText.setVisibility(View.VISIBLE);
            seekHintText.setText(text);
            Drawable drawable;
            // boo true selects the backward icon, false the forward icon, both loaded through the
            // presenter's view.
            if (boo)
                drawable = presenter.view.getDrawable(R.mipmap.xuetang_video_play_backward); //true 快退
            else
                drawable = presenter.view.getDrawable(R.mipmap.xuetang_video_play_forward);   //false 快进
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The icon is placed above the hint text, leaving the other three sides empty.
            seekHintText.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    public void showPlaybackHint(String text) {
        // Shows the text on the playback overlay label.
        playbackText.setText(text);
    }

    @Override
    public String getPageName() {
        // The base stores this null in pageName; TextUtils.isEmpty(null) is true, so this fragment
        // never reports page start or end.
        return null;
    }
}
