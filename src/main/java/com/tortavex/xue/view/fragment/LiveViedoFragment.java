/*
 * Shows a live session from the Gensee Player passed to the constructor, moving that player's
 * output between a document view and a video view. initPresenter hands the same Player to a
 * LiveVideoPresenter and registers this fragment as its view. The presenter then drives the screen
 * through the callback methods, each of which toggles or fills one widget. Taps are forwarded to
 * the presenter, except three cases handled here: the fullscreen toggle flips the requested
 * orientation, the back button triggers the activity's back press, and the IDC tap opens a picker
 * that calls the player directly. The player's audio and video flags are flipped in onResume and
 * onStop, and the player is released in onDestroy.
 */
package com.tortavex.xue.view.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.LiveVideoPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.DialogCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.gensee.entity.PingEntity;
import com.gensee.player.Player;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.List;

/**
 * Suppresses lint's check for fragments with a non-default constructor; the Player reaches this
 * fragment only through that constructor.
 */
@SuppressLint("ValidFragment")
public class LiveViedoFragment extends BaseFragment implements View.OnClickListener, DialogCallBack {

    private View contentView;
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private TextView chatButton;
    private TextView switchButton;
    private ImageView fullscreenButton;
    private LiveVideoPresenter presenter;
    private ImageView backButton;
    private ProgressBar progressBar;
    private LinearLayout tipsLayout;
    private TextView tipsText;
    private TextView tipButton;
    private ImageView background;
    private TextView connectingText;

    /**
     * Entries offered by the IDC picker; while this is null or empty, the IDC tap does nothing.
     */
    private List<PingEntity> pingEntities;
    /**
     * The same instance is given to the presenter, bound to docView in initViews and showLoading,
     * bound to videoView in hideLoading, and released in onDestroy.
     */
    private Player player;

    public LiveViedoFragment(Player player) {
        this.player = player;
    }

    @Override
    public View inflateView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_livevideo, null);
    }

    @Override
    public void showState(BaseCallBack.State state) {
    }

    @Override
    public void onDestroy() {
        // Detaches from the presenter before the player is released and the document is closed,
        // and all of this runs before the superclass teardown.
        presenter.releaseView(this);
        if (player != null) {
            player.release(getContext());
        }
        if (docView != null) {
            docView.closeDoc();
        }
        super.onDestroy();
    }

    @Override
    public void initViews() {
        videoView = (GSVideoView) findView(R.id.view_videoview);
        docView = (GSDocViewGx) findView(R.id.view_doc);
        chatButton = (TextView) findView(R.id.tv_livevideo_chat);
        switchButton = (TextView) findView(R.id.tv_livevideo_change);
        fullscreenButton = (ImageView) findView(R.id.iv_livevideo_full);
        backButton = (ImageView) findView(R.id.iv_liveplayback_back);
        progressBar = (ProgressBar) findView(R.id.pb_livevideo_progress);
        // Binds the document view at startup and hides the video view, so the document is the
        // player's first output surface.
        player.setGSDocViewGx(docView);

        tipsLayout = (LinearLayout) findView(R.id.ll_livevideo_tips);
        tipsText = (TextView) findView(R.id.tv_livevideo_tipstext);
        tipButton = (TextView) findView(R.id.tv_livevideo_tipbtn);
        connectingText = (TextView) findView(R.id.tv_livevideo_connecting);
        background = (ImageView) findView(R.id.view_bg);
        videoView.setVisibility(View.GONE);
    }

    @Override
    public void setListeners() {
        switchButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        tipButton.setOnClickListener(this);
        findView(R.id.tv_idcs).setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        presenter = new LiveVideoPresenter();
        presenter.setPlayer(player);
        presenter.setView(new ActivityNavigator(getContext()));
        presenter.initView(this);
    }

    @Override
    public void onResume() {
        // onResume passes false to both flags and onStop passes true, so every resume/stop pair
        // restores the earlier setting.
        player.audioSet(false);
        player.videoSet(false);
        super.onResume();
    }

    @Override
    public void onStop() {
        player.audioSet(true);
        player.videoSet(true);
        super.onStop();
    }

    public void setVideoVisible(boolean visible) {
        // Skips the change when the fragment is not attached, so a late presenter call does not
        // touch a view that is no longer shown.
        if (isAdded()) {
            if (visible) {
                videoView.setVisibility(View.VISIBLE);
            } else {
                videoView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the fullscreen icon and landscape shows the half-screen icon; any other
        // orientation value leaves the icon as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullscreenButton.setImageResource(R.mipmap.xuetang_video_fullscreen);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreenButton.setImageResource(R.mipmap.xuetang_video_play_half_screen);
        }
    }

    @Override
    public void showLoading() {
        // Sends the player's output to the document view and shows that view in place of the
        // video; hideLoading does the reverse.
        player.setGSDocViewGx(docView);
        videoView.setVisibility(View.GONE);
        docView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        player.setGSVideoView(videoView);
        videoView.setVisibility(View.VISIBLE);
        docView.setVisibility(View.GONE);

    }

    @Override
    public void showMessage(String message) {
        // The presenter's message text becomes the label of the switch button.
        switchButton.setText(message);
    }

    @Override
    public void showContent() {
        // The null checks let this run even if initViews has not yet assigned the views.
        if (videoView != null) {
            videoView.renderDefault();
        }
        if (docView != null) {
            docView.closeDoc();
        }
    }

    @Override
    public void setEnabledState(boolean visible) {
        // Controls the background image.
        if (visible) {
            background.setVisibility(View.VISIBLE);
        } else {
            background.setVisibility(View.GONE);
        }
    }

    @Override
    public void setExpanded(boolean visible) {
        // Controls the chat button.
        if (visible) {
            chatButton.setVisibility(View.VISIBLE);
        } else {
            chatButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        // Ends the host activity.
        getActivity().finish();
    }

    @Override
    public void setButtonEnabled(boolean visible) {
        // Controls the progress bar.
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setChecked(boolean visible) {
        // Controls the tip button.
        if (visible) {
            tipButton.setVisibility(View.VISIBLE);
        } else {
            tipButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Controls the whole tips layout.
        if (visible) {
            tipsLayout.setVisibility(View.VISIBLE);
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSelected(boolean visible) {
        // Controls the "connecting" text.
        if (visible) {
            connectingText.setVisibility(View.VISIBLE);
        } else {
            connectingText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDialog(String message, String button) {
        // Fills the inline tips area and does not open a dialog; whether the area shows is set
        // separately through setVisible and setChecked.
        tipButton.setText(button);
        tipsText.setText(message);
    }

    @Override
    public void showToast(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_livevideo_change:
                presenter.switchContent();
                break;
            case R.id.tv_livevideo_chat:
                presenter.openAdvertisement();
                break;
            case R.id.tv_livevideo_tipbtn:
                presenter.onNetworkRestored();
                break;
            case R.id.iv_livevideo_full:
                // Any portrait request switches to sensor landscape, and every other value
                // switches to sensor portrait. For example, an unspecified request (-1) goes to
                // sensor portrait on the first tap.
                int currentOrientation = getActivity().getRequestedOrientation();
                int orientation;
                if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                }
                getActivity().setRequestedOrientation(orientation);
                presenter.fullScreen();
                // Uses the chat button's window token to close the soft keyboard.
                hideKeyboard();
                break;
            case R.id.iv_liveplayback_back:
                getActivity().onBackPressed();
                break;
            case R.id.tv_idcs:
                int listLen = pingEntities == null ? 0 : pingEntities.size();
                if (listLen > 0) {
                    // Stays -1 if no entry matches the player's current IDC, and AlertDialog then
                    // shows no item checked. If several entries match, the last one is checked.
                    int selectId = -1;
                    CharSequence[] items = new CharSequence[listLen];

                    String curIdc = player.getCurIdc();
                    for (int i = 0; i < listLen; i++) {
                        // Each label reads name(description), in list order, so a dialog index
                        // maps straight back to pingEntities.
                        items[i] = (pingEntities.get(i).getName() + "(" + pingEntities.get(i).getDescription() + ")");
                        if (pingEntities.get(i).getIdcId().equals(curIdc)) {
                            selectId = i;
                        }
                    }
                    showSingleChoiceDialog(items, selectId, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 设置IDC索引值
                            player.setIdcId(pingEntities.get(which).getCode(), null);
                            // 当点选了某个IDC项后，关闭dialog,你需要手动关闭掉
                            dialog.dismiss();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Single-choice items do not close the dialog by themselves, so the listener passed in must
     * dismiss it.
     */
    private void showSingleChoiceDialog(CharSequence[] cs, int checkedItem,
                                        final DialogInterface.OnClickListener dialogLisitener) {
        new AlertDialog.Builder(getActivity()).setSingleChoiceItems(cs, checkedItem, dialogLisitener).create().show();
    }

    private void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(chatButton.getWindowToken(), 0);
    }
}
