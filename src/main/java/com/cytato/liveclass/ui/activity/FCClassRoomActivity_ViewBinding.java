/*
 * Binds the classroom activity's views to its fields through ButterKnife, and unbinds them later.
 * The constructor looks up every view by resource id in the given source and writes it into the
 * matching field of the activity. Both the portrait and the landscape view sets are looked up at
 * once, and every one is required. Three views also get click listeners that call back into the
 * activity. unbind() reverses all of this and may run only once after construction, because a
 * second call throws.
 */
package com.cytato.liveclass.ui.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.cytato.liveclass.R;
import com.cytato.liveclass.widget.CustomExoPlayerView;
import com.cytato.scribble.ScribbleView;
import com.cytato.scribble.view.MyAudioWave;

/**
 * The type parameter lets the binding accept FCClassRoomActivity or any subclass of it, and the
 * constructor assigns fields through that type.
 */
public class FCClassRoomActivity_ViewBinding<T extends FCClassRoomActivity> implements Unbinder {
  /**
   * This holds the activity whose fields get filled. It is protected so subclasses can reach it,
   * and unbind() sets it to null to mark the binding as cleared.
   */
  protected T target;

  /**
   * The constructor keeps this clicked view, and the two that follow, only so unbind() can later
   * detach their listeners. The activity fields may already be null by that point, so they can't
   * be used for this.
   */
  private View backBtnClickTarget;

  private View noticeBarClickTarget;

  private View noticeIconLandscapeClickTarget;

  /**
   * The whole binding happens in this one pass, in field order. If any lookup fails, the exception
   * stops the constructor, and fields assigned earlier in the pass keep their views.
   */
  public FCClassRoomActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType searches source for the id and casts the view to the given class. If
    // the view is absent or has the wrong type, it throws IllegalStateException, and the quoted
    // description names the field in that message.
    target.chrono = finder.findRequiredViewAsType(source, R.id.fc_chrono, "field 'chrono'", Chronometer.class);
    target.scribbleView = finder.findRequiredViewAsType(source, R.id.scribbleView, "field 'scribbleView'", ScribbleView.class);
    target.topAreaLayout = finder.findRequiredViewAsType(source, R.id.top_part_layout, "field 'topAreaLayout'", RelativeLayout.class);
    target.pptAreaContainerLayout = finder.findRequiredViewAsType(source, R.id.ppt_area_container_layout, "field 'pptAreaContainerLayout'", FrameLayout.class);
    target.pptAreaLayout = finder.findRequiredViewAsType(source, R.id.ppt_area_layout, "field 'pptAreaLayout'", FrameLayout.class);
    // The lookup uses the ppt_webview id, and whatever view carries that id must be a FrameLayout
    // for the cast to succeed.
    target.pptposLayout = finder.findRequiredViewAsType(source, R.id.ppt_webview, "field 'pptposLayout'", FrameLayout.class);
    target.vedioView = finder.findRequiredViewAsType(source, R.id.teachervedioview, "field 'vedioView'", SurfaceView.class);
    target.replayVedioViewContainer = finder.findRequiredViewAsType(source, R.id.replay_vedio_view_container, "field 'replayVedioViewContainer'", FrameLayout.class);
    // The replay player container, the e-video view and the e-audio view are all
    // CustomExoPlayerView instances. Each one is bound to a field of its own by a separate id.
    target.replayVedioView = finder.findRequiredViewAsType(source, R.id.replay_vedio_view, "field 'replayVedioView'", CustomExoPlayerView.class);
    target.coursePrepareLayout = finder.findRequiredViewAsType(source, R.id.fc_course_prapare_layout, "field 'coursePrepareLayout'", FrameLayout.class);
    target.prepareIconIV = finder.findRequiredViewAsType(source, R.id.prapare_icon_iv, "field 'prepareIconIV'", ImageView.class);
    target.prepareReplayIV = finder.findRequiredViewAsType(source, R.id.prapare_replay_icon_iv, "field 'prepareReplayIV'", ImageView.class);
    target.prepareHintTV = finder.findRequiredViewAsType(source, R.id.prepare_hint_tv, "field 'prepareHintTV'", TextView.class);
    target.teacherNameLayout = finder.findRequiredViewAsType(source, R.id.fc_teacher_name_layout, "field 'teacherNameLayout'", LinearLayout.class);
    target.teacherNameLandscapeLayout = finder.findRequiredViewAsType(source, R.id.fc_teacher_name_landscape_layout, "field 'teacherNameLandscapeLayout'", RelativeLayout.class);
    target.teacherNameTV = finder.findRequiredViewAsType(source, R.id.fc_teacher_name_tv, "field 'teacherNameTV'", TextView.class);
    target.replayBarLandscapeContainer = finder.findRequiredViewAsType(source, R.id.replay_controlbar_landscape_container, "field 'replayBarLandscapeContainer'", FrameLayout.class);
    target.replayBarContainer = finder.findRequiredViewAsType(source, R.id.replay_controlbar_container, "field 'replayBarContainer'", FrameLayout.class);
    target.replayBarLayout = finder.findRequiredViewAsType(source, R.id.replay_controlbar_layout, "field 'replayBarLayout'", LinearLayout.class);
    target.replayHintIV = finder.findRequiredViewAsType(source, R.id.fc_replay_hint_tv, "field 'replayHintIV'", TextView.class);
    target.replayHintLandscapeIV = finder.findRequiredViewAsType(source, R.id.fc_replay_hint_landscape_tv, "field 'replayHintLandscapeIV'", TextView.class);
    target.replayStartIV = finder.findRequiredViewAsType(source, R.id.fc_replay_start_iv, "field 'replayStartIV'", ImageView.class);
    target.replayTimeTV = finder.findRequiredViewAsType(source, R.id.fc_replay_time_tv, "field 'replayTimeTV'", TextView.class);
    target.replayProcessSeekBar = finder.findRequiredViewAsType(source, R.id.replay_process_seekbar, "field 'replayProcessSeekBar'", SeekBar.class);
    target.replayTimeTotalTV = finder.findRequiredViewAsType(source, R.id.fc_replay_timetotal_tv, "field 'replayTimeTotalTV'", TextView.class);
    target.fullScreenBtnIV = finder.findRequiredViewAsType(source, R.id.fc_fullscreen_btn_iv, "field 'fullScreenBtnIV'", ImageView.class);
    // The chat and question position layouts are cast to LinearLayout. A layout change that gives
    // either id a different view type makes the cast throw when the screen is bound.
    target.chatposLayout = finder.findRequiredViewAsType(source, R.id.chat_webview, "field 'chatposLayout'", LinearLayout.class);
    target.questionposLayout = finder.findRequiredViewAsType(source, R.id.question_webview_layout, "field 'questionposLayout'", LinearLayout.class);
    target.titleBar = finder.findRequiredViewAsType(source, R.id.title_status_bar_layout, "field 'titleBar'", LinearLayout.class);
    // Views that take a click are first fetched untyped, so the same View object can serve both
    // the field and the listener. The description names both the field and the handler method, so
    // an error for this id identifies both.
    View view = finder.findRequiredView(source, R.id.fc_back_button, "field 'backBtn' and method 'backBtnClicked'");
    // castView only checks the type and casts the view that was already found. A type mismatch
    // throws with the field description.
    target.backBtn = finder.castView(view, R.id.fc_back_button, "field 'backBtn'", ImageView.class);
    // The untyped reference is stored here, so clearing target.backBtn in unbind() does not lose
    // the handle needed to remove the listener.
    backBtnClickTarget = view;
    // The anonymous listener captures target, so the view keeps the activity reachable until
    // unbind() removes the listener. DebouncingOnClickListener passes the click to doClick only
    // while ButterKnife's shared click gate is open. That gate closes on each accepted click and
    // reopens on the next main-loop turn.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.backBtnClicked();
      }
    });
    target.courseTitileTV = finder.findRequiredViewAsType(source, R.id.fc_course_title_tv, "field 'courseTitileTV'", TextView.class);
    target.courseTimeTV = finder.findRequiredViewAsType(source, R.id.fc_course_time_tv, "field 'courseTimeTV'", TextView.class);
    target.memberCountTV = finder.findRequiredViewAsType(source, R.id.fc_member_cout_tv, "field 'memberCountTV'", TextView.class);
    // The local variable view is reused here for the notice bar. The previous value already lives
    // in backBtnClickTarget, so reassigning it loses nothing.
    view = finder.findRequiredView(source, R.id.notice_bar, "field 'noticeLayout' and method 'noticeBarClicked'");
    target.noticeLayout = finder.castView(view, R.id.notice_bar, "field 'noticeLayout'", LinearLayout.class);
    noticeBarClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.noticeBarClicked();
      }
    });
    target.noticeIcon = finder.findRequiredViewAsType(source, R.id.fc_notice_iv, "field 'noticeIcon'", ImageView.class);
    target.noticeText = finder.findRequiredViewAsType(source, R.id.fc_notice_tv, "field 'noticeText'", TextView.class);
    target.noticeRedDotIV = finder.findRequiredViewAsType(source, R.id.fc_notice_red_dot_iv, "field 'noticeRedDotIV'", ImageView.class);
    target.noticeExpandIcon = finder.findRequiredViewAsType(source, R.id.fc_notice_expand_iv, "field 'noticeExpandIcon'", ImageView.class);
    target.handUpIVContainer = finder.findRequiredViewAsType(source, R.id.fc_handup_iv_container, "field 'handUpIVContainer'", LinearLayout.class);
    target.handUpIV = finder.findRequiredViewAsType(source, R.id.fc_handup_iv, "field 'handUpIV'", ImageView.class);
    target.chatInputET = finder.findRequiredViewAsType(source, R.id.fc_chat_input_et, "field 'chatInputET'", EditText.class);
    target.authorizeMicLayout = finder.findRequiredViewAsType(source, R.id.authorize_mic_layout, "field 'authorizeMicLayout'", RelativeLayout.class);
    target.closeAuthorizeIV = finder.findRequiredViewAsType(source, R.id.fc_close_authorize_mic_iv, "field 'closeAuthorizeIV'", ImageView.class);
    target.authorizeSpeakIV = finder.findRequiredViewAsType(source, R.id.fc_authorize_speak_iv, "field 'authorizeSpeakIV'", MyAudioWave.class);
    // divideLine is fetched with findRequiredView and no class, so it stays a plain View and no
    // cast can fail.
    target.divideLine = finder.findRequiredView(source, R.id.divide_line_01, "field 'divideLine'");
    target.prepareTimeHintTV = finder.findRequiredViewAsType(source, R.id.prepare_time_hint_tv, "field 'prepareTimeHintTV'", TextView.class);
    target.bottomLayout = finder.findRequiredViewAsType(source, R.id.main_bottom_layout, "field 'bottomLayout'", FrameLayout.class);
    target.classTimeLayout = finder.findRequiredViewAsType(source, R.id.classtime_layout, "field 'classTimeLayout'", LinearLayout.class);
    target.noticeDivideLineIV = finder.findRequiredViewAsType(source, R.id.notice_divide_line, "field 'noticeDivideLineIV'", ImageView.class);
    target.pptAreaLandscapeLayout = finder.findRequiredViewAsType(source, R.id.ppt_area_landscape_layout, "field 'pptAreaLandscapeLayout'", FrameLayout.class);
    target.rightLandscapeLayout = finder.findRequiredViewAsType(source, R.id.landscape_right_layout, "field 'rightLandscapeLayout'", LinearLayout.class);
    target.pptAreaContainerLandscapeLayout = finder.findRequiredViewAsType(source, R.id.ppt_area_container_landscape_layout, "field 'pptAreaContainerLandscapeLayout'", FrameLayout.class);
    target.titleBarLandscape = finder.findRequiredViewAsType(source, R.id.title_status_bar_landscape_layout, "field 'titleBarLandscape'", LinearLayout.class);
    // The landscape back button is bound here as a field only. Unlike the portrait backBtn, it
    // gets no listener from this binding.
    target.backBtnLandscape = finder.findRequiredViewAsType(source, R.id.fc_back_landscape_button, "field 'backBtnLandscape'", ImageView.class);
    target.courseTitileLandscapeTV = finder.findRequiredViewAsType(source, R.id.fc_course_title_landscape_tv, "field 'courseTitileLandscapeTV'", TextView.class);
    target.courseTimeLandscapeTV = finder.findRequiredViewAsType(source, R.id.fc_course_time_landscape_tv, "field 'courseTimeLandscapeTV'", TextView.class);
    target.memberCountLandscapeTV = finder.findRequiredViewAsType(source, R.id.fc_member_cout_landscape_tv, "field 'memberCountLandscapeTV'", TextView.class);
    target.questionposLandscapeLayout = finder.findRequiredViewAsType(source, R.id.question_webview_landscape_layout, "field 'questionposLandscapeLayout'", LinearLayout.class);
    target.handUpLandscapeIVContainer = finder.findRequiredViewAsType(source, R.id.fc_handup_iv_landscape_container, "field 'handUpLandscapeIVContainer'", LinearLayout.class);
    target.playAudioHintIV = finder.findRequiredViewAsType(source, R.id.fc_playaudio_hint_iv, "field 'playAudioHintIV'", ImageView.class);
    target.vedioLandscapePosLayout = finder.findRequiredViewAsType(source, R.id.teachervedioview_landscape_layout, "field 'vedioLandscapePosLayout'", FrameLayout.class);
    target.teacherNameLandscapeTV = finder.findRequiredViewAsType(source, R.id.fc_teacher_name_landscape_tv, "field 'teacherNameLandscapeTV'", TextView.class);
    target.teacherVolumeIV = finder.findRequiredViewAsType(source, R.id.teacher_volume_iv, "field 'teacherVolumeIV'", ImageView.class);
    target.teacherVolumeLandscapeIV = finder.findRequiredViewAsType(source, R.id.teacher_volume_landscape_iv, "field 'teacherVolumeLandscapeIV'", ImageView.class);
    target.noticeReddotLandscapeIV = finder.findRequiredViewAsType(source, R.id.fc_notice_red_dot_landscape_iv, "field 'noticeReddotLandscapeIV'", ImageView.class);
    // Among the landscape views, only the notice icon gets a click listener here, and it calls
    // noticeIconLandscapeClicked.
    view = finder.findRequiredView(source, R.id.fc_notice_landscape_iv, "field 'noticeLandscapeIV' and method 'noticeIconLandscapeClicked'");
    target.noticeLandscapeIV = finder.castView(view, R.id.fc_notice_landscape_iv, "field 'noticeLandscapeIV'", ImageView.class);
    noticeIconLandscapeClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.noticeIconLandscapeClicked();
      }
    });
    target.rightBottomLandscapeLayout = finder.findRequiredViewAsType(source, R.id.right_bottom_landscape_layout, "field 'rightBottomLandscapeLayout'", FrameLayout.class);
    target.chatposLandscapeLayout = finder.findRequiredViewAsType(source, R.id.chat_webview_landscape, "field 'chatposLandscapeLayout'", LinearLayout.class);
    target.portraitLayout = finder.findRequiredViewAsType(source, R.id.fc_portrait_layout, "field 'portraitLayout'", FrameLayout.class);
    target.landscapeLayout = finder.findRequiredViewAsType(source, R.id.fc_landscape_layout, "field 'landscapeLayout'", FrameLayout.class);
    target.evideoPPTView = finder.findRequiredViewAsType(source, R.id.veideo_view, "field 'evideoPPTView'", CustomExoPlayerView.class);
    target.eaudioPPTView = finder.findRequiredViewAsType(source, R.id.eaudio_view, "field 'eaudioPPTView'", CustomExoPlayerView.class);
    // This is the last required lookup. Once it returns, every field and all three listeners are
    // set.
    target.proccessMaskLayout = finder.findRequiredViewAsType(source, R.id.fc_proccess_layout, "field 'proccessMaskLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied into a local so that the null check and the clearing below all act on
    // the same reference.
    T target = this.target;
    // A second call finds target already null and throws, so unbind() runs at most once for each
    // binding instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each bound field on the activity is set to null, which stops the activity from holding views
    // after unbinding.
    target.chrono = null;
    target.scribbleView = null;
    target.topAreaLayout = null;
    target.pptAreaContainerLayout = null;
    target.pptAreaLayout = null;
    target.pptposLayout = null;
    target.vedioView = null;
    target.replayVedioViewContainer = null;
    target.replayVedioView = null;
    target.coursePrepareLayout = null;
    target.prepareIconIV = null;
    target.prepareReplayIV = null;
    target.prepareHintTV = null;
    target.teacherNameLayout = null;
    target.teacherNameLandscapeLayout = null;
    target.teacherNameTV = null;
    target.replayBarLandscapeContainer = null;
    target.replayBarContainer = null;
    target.replayBarLayout = null;
    target.replayHintIV = null;
    target.replayHintLandscapeIV = null;
    target.replayStartIV = null;
    target.replayTimeTV = null;
    target.replayProcessSeekBar = null;
    target.replayTimeTotalTV = null;
    target.fullScreenBtnIV = null;
    target.chatposLayout = null;
    target.questionposLayout = null;
    target.titleBar = null;
    target.backBtn = null;
    target.courseTitileTV = null;
    target.courseTimeTV = null;
    target.memberCountTV = null;
    target.noticeLayout = null;
    target.noticeIcon = null;
    target.noticeText = null;
    target.noticeRedDotIV = null;
    target.noticeExpandIcon = null;
    target.handUpIVContainer = null;
    target.handUpIV = null;
    target.chatInputET = null;
    target.authorizeMicLayout = null;
    target.closeAuthorizeIV = null;
    target.authorizeSpeakIV = null;
    target.divideLine = null;
    target.prepareTimeHintTV = null;
    target.bottomLayout = null;
    target.classTimeLayout = null;
    target.noticeDivideLineIV = null;
    target.pptAreaLandscapeLayout = null;
    target.rightLandscapeLayout = null;
    target.pptAreaContainerLandscapeLayout = null;
    target.titleBarLandscape = null;
    target.backBtnLandscape = null;
    target.courseTitileLandscapeTV = null;
    target.courseTimeLandscapeTV = null;
    target.memberCountLandscapeTV = null;
    target.questionposLandscapeLayout = null;
    target.handUpLandscapeIVContainer = null;
    target.playAudioHintIV = null;
    target.vedioLandscapePosLayout = null;
    target.teacherNameLandscapeTV = null;
    target.teacherVolumeIV = null;
    target.teacherVolumeLandscapeIV = null;
    target.noticeReddotLandscapeIV = null;
    target.noticeLandscapeIV = null;
    target.rightBottomLandscapeLayout = null;
    target.chatposLandscapeLayout = null;
    target.portraitLayout = null;
    target.landscapeLayout = null;
    target.evideoPPTView = null;
    target.eaudioPPTView = null;
    target.proccessMaskLayout = null;

    // Setting the listener to null drops the view's reference to the anonymous listener, and
    // through it the captured activity. The three views were set in the constructor, so none of
    // them is null here.
    backBtnClickTarget.setOnClickListener(null);
    backBtnClickTarget = null;
    noticeBarClickTarget.setOnClickListener(null);
    noticeBarClickTarget = null;
    noticeIconLandscapeClickTarget.setOnClickListener(null);
    noticeIconLandscapeClickTarget = null;

    // Clearing target comes last, so an unbind() cut off by an exception earlier in this method
    // can still be retried.
    this.target = null;
  }
}
