/*
 * Full-screen video player whose logic lives in VideoPlayerPresenter. The activity holds the views
 * and exposes them through the VideoPlayerCallBack methods. initData sets the window flags,
 * registers the presenter as the seek bar listener and attaches it. It then routes touches on the
 * video surface to the presenter and has it read the intent and prepare the surface. Button clicks
 * map to presenter calls, and onResume, onPause and onDestroy resume, pause and release the
 * player.
 */
package com.tortavex.xue.view.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.VideoPlayerPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoPlayerCallBack;
import com.tortavex.xue.view.ActivityNavigator;

public class VideoPlayFullScreenActivity extends BaseActivity2 implements OnClickListener, OnTouchListener, VideoPlayerCallBack{

	public static final String TAG=VideoInfoActivity.class.getSimpleName();
	//加载进度控件
	private ProgressBar loadingBar=null;
	private SurfaceView videoSurface=null;
	//播放presenter
	private  VideoPlayerPresenter presenter=null;
	//底部控制栏
	private RelativeLayout bottomMenu=null;
	//暂停按钮
	private ImageView optionImage=null;
	//进度条父view
	private LinearLayout seekBarContainer=null;
	//进度条控件
	private SeekBar  seekBar=null;
	//已经扫过的时间
	private TextView scanText=null;
	private TextView volumeText=null;
	//滑动快进和快退
	private TextView seekText=null;
	//继续播放
	private ImageView playImage=null;
	private RelativeLayout containerLayout=null;
	private TextView durationText=null;
	private TextView videoDurationText=null;
	//返回布局
	private RelativeLayout backLayout=null;
	private RelativeLayout topMenu=null;
	private TextView videoNameText=null;
	private RelativeLayout playbackLayout=null;
	private TextView playbackText=null;
	@Override
	public int getLayoutId() {
		return R.layout.activity_video_full_screen;
	}

	@Override
	public void initViews() {
		loadingBar=(ProgressBar)findView(R.id.pb_video_play_load);
		videoSurface=(SurfaceView)findView(R.id.sv_video_play_video_container);
		bottomMenu=(RelativeLayout)findView(R.id.rl_video_play_bottom_menu);
		optionImage=(ImageView)findView(R.id.ib_video_play_option);
		seekBarContainer=(LinearLayout)findView(R.id.ll_video_play_seekbar_container);
		seekBar=(SeekBar)findView(R.id.sb_video_full_play_progress);
		scanText=(TextView)findView(R.id.tv_video_play_already_scan);
		seekText=(TextView)findView(R.id.tv_video_play_progress_seek);
		volumeText=(TextView)findView(R.id.tv_video_play_volume_progress);
		playImage=(ImageView)findView(R.id.ib_video_play_play);
		containerLayout=(RelativeLayout)findView(R.id.rl_video_play_container);
		durationText=(TextView)findView(R.id.tv_video_play_duration);
		videoDurationText=(TextView)findView(R.id.tv_video_play_video_duation);
		backLayout=(RelativeLayout)findView(R.id.rl_video_play_back);
		topMenu=(RelativeLayout)findView(R.id.rl_video_play_top_menu);
		videoNameText=(TextView)findView(R.id.tv_video_play_video_name);
		playbackLayout=(RelativeLayout)findView(R.id.rl_video_play_playback);
		playbackText=(TextView)findView(R.id.tv_video_play_playback);
	}

	@Override
	public void setListeners() {
		playImage.setOnClickListener(this);
		optionImage.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		playbackLayout.setOnClickListener(this);
		playbackText.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Keeps the screen on during playback. The fullscreen flag is ORed into the existing
		// window flags so earlier flags stay set, and the window may lay out past the screen
		// limits.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		WindowManager.LayoutParams params=getWindow().getAttributes();
		params.flags|=WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);		
		presenter=new VideoPlayerPresenter();
		// The presenter itself receives seek bar drag events, so it must implement
		// SeekBar.OnSeekBarChangeListener.
		seekBar.setOnSeekBarChangeListener(presenter);
		presenter.setView(new ActivityNavigator(this));
		presenter.attachView(this);
		// The loading spinner starts hidden. The play button and setPlayerVolume show it later.
		loadingBar.setVisibility(View.GONE);
		// Surface touches go to the presenter's gesture handling. Its return value decides whether
		// the touch is consumed.
		videoSurface.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//交给手势系统
				return presenter.handleTouch(v, event);
			}
		});
		  // Runs after attachView, so the presenter already has this view when it reads the intent
		  // and prepares the surface.
		  presenter.loadIntentData(getIntent());
		  presenter.initSurface();
		// From API 11 on, the decor view is set to STATUS_BAR_VISIBLE. Earlier versions skip the
		// call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.sv_video_play_video_container:

			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void showState(BaseCallBack.State state) {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Starting playback hides the big play button and shows the loading spinner until
		// setPlayerVolume hides it.
		case R.id.ib_video_play_play:
			presenter.startPlayback();
			playImage.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			break;
		case R.id.ib_video_play_option:
			presenter.togglePlayPause();
			break;
		case R.id.rl_video_play_back:
			finish();
			break;
		// The speed area and its label share one case, so a tap on either toggles the playback
		// speed.
		case R.id.rl_video_play_playback:
		case R.id.tv_video_play_playback:
			Log.e("aaaaa", "speed");
			presenter.toggleSpeed();
			break;
		default:
			break;
		}
	}
	@Override
	public void setPlayerPosition(int visibility) {
		// GONE hides both menus. VISIBLE first asks the presenter to hide the system UI, then
		// shows them. Any other value, such as INVISIBLE, is ignored.
		if(visibility==View.GONE){
			bottomMenu.setVisibility(View.GONE);
			topMenu.setVisibility(View.GONE);
		}else if(visibility==View.VISIBLE){
			presenter.hideSystemUi();
			bottomMenu.setVisibility(View.VISIBLE);
			topMenu.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void showPlayerDialog(int visibility,String message,boolean isForward) {
		if (visibility == View.GONE) {
			seekText.setVisibility(View.GONE);
		} else if (visibility == View.VISIBLE) {
			seekText.setVisibility(View.VISIBLE);
			seekText.setText(message);
            // The arrow icon comes from the presenter's resource provider and is chosen by
            // isForward.
            Drawable drawable = null;
            if (isForward) {
               drawable = presenter.resourceProvider.getDrawable(R.mipmap.xuetang_video_play_backward);
            } else {
               drawable = presenter.resourceProvider.getDrawable(R.mipmap.xuetang_video_play_forward);
            }
            // setCompoundDrawables draws using the bounds already on the drawable, so they are set
            // to its minimum size first. The icon is placed above the text.
            drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
            seekText.setCompoundDrawables(null, drawable, null, null);
		}
	}
	@Override
	public void showPlayerMessage(int visibility, String message) {
		// Only GONE and VISIBLE are handled. The message is written only when showing.
		if(visibility==View.GONE){
			volumeText.setVisibility(View.GONE);
		}else if(visibility==View.VISIBLE){
			volumeText.setVisibility(View.VISIBLE);
			volumeText.setText(message);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		presenter.resumePlayer();
	}
	@Override
	public void onPause() {
		super.onPause();
		presenter.pausePlayer();
	}
	@Override
	public void onDestroy() {
		// The player is released before the view is detached, both after super.onDestroy.
		super.onDestroy();
		presenter.releasePlayer();
		presenter.detachView(this);
	}
	@Override
	public Activity getPlayerActivity() {
		return this;
	}
	@Override
	public void setPlayerBrightness(int brightness) {
		
	}
	@Override
	public void setPlayerFlag(int flag, boolean add) {

	}
	@Override
	public void setPlayerLayout(RelativeLayout.LayoutParams params) {
		videoSurface.setLayoutParams(params);
	}
	@Override
	public void setPlayerParams(android.widget.RelativeLayout.LayoutParams params) {
		containerLayout.setLayoutParams(params);
	}
	@Override
	public void setPlayerTitle(String title) {
		// The title is written into the duration text view.
		videoDurationText.setText(title);
	}
	@Override
	public void setPlayerFullscreen(boolean mPlayFullscreen) {
		// true shows the play icon on the option button, false the pause icon.
		if(mPlayFullscreen){
			optionImage.setImageResource(R.mipmap.xuetang_video_play);
		}else{
			optionImage.setImageResource(R.mipmap.xuetang_video_pause);
		}
	}
	@Override
	public void setPlayerHeight(int fitHeight) {
		// The value is drawn as the seek bar's secondary progress.
		seekBar.setSecondaryProgress(fitHeight);
	}
	@Override
	public int getPlayerPosition() {
		// Returns the seek bar's maximum, not its current progress.
		return seekBar.getMax();
	}
	@Override
	public SurfaceHolder getSurfaceHolder() {
		return videoSurface.getHolder();
	}
	@Override
	public void setPlayerVolume(int visibility) {
		loadingBar.setVisibility(visibility);
		// Applies the given visibility to the loading spinner. Showing it also hides the play
		// button. Hiding it clears the surface background, since resource 0 removes it.
		if(visibility==View.VISIBLE){
			playImage.setVisibility(View.GONE);
		}
		if(visibility==View.GONE){
			videoSurface.setBackgroundResource(0);
		}
		
	}
	@Override
	public void setPlayerSubtitle(String message) {
		durationText.setText(message);
	}
	@Override
	public void setPlayerError(String message) {
		videoNameText.setText(message);
	}
	@Override
	public ConnectivityManager getConnectivityManager() {
		// Looked up from the activity context on each call.
		return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	@Override
	public void setPlayerNotice(String message) {
		playbackText.setText(message);
	}
	@Override
	public void setPlayerSpeed(int speed) {
		// Moves the seek bar thumb by setting its progress directly.
		seekBar.setProgress(speed);
	}

	@Override
	public void setPlayerUrl(String time) {
		
	}

	@Override
	public void hidePlayerControls() {
		
	}

	@Override
	public String getTitleText() {
		return "视频播放全屏";
	}

	@Override
	public void showPlayerControls() {

	}
}
