/*
 * Binds the live-class activity's views to its fields through ButterKnife and releases them again.
 * The constructor resolves each view by id in the source, casts it to the field's type and stores
 * it in the activity. It also attaches debounced click listeners to the video view and the wave
 * view. unbind() nulls every field, detaches both listeners and clears target, and may be called
 * only once.
 */
package com.cytato.liveclass.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.cytato.liveclass.R;
import com.cytato.liveclass.widget.CircleImageView;
import com.cytato.liveclass.widget.LikeLayout;
import com.cytato.liveclass.widget.WaterWaveView;

/**
 * Any subclass of LiveClassActivity can be bound through the type parameter, and target stays
 * protected so subclass bindings can use it.
 */
public class LiveClassActivity_ViewBinding<T extends LiveClassActivity> implements Unbinder {
  protected T target;

  /**
   * This field, and waveViewClickTarget below, keep the clickable views only so unbind() can
   * remove their listeners after the activity fields have been nulled.
   */
  private View videoViewClickTarget;

  private View waveViewClickTarget;

  /**
   * Every lookup is required. A missing id or a view of the wrong type throws
   * IllegalStateException whose message includes the quoted description, and the constructor then
   * ends early.
   */
  public LiveClassActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The view with the webview id is cast to LinearLayout for the linerLayout field.
    target.linerLayout = finder.findRequiredViewAsType(source, R.id.webview, "field 'linerLayout'", LinearLayout.class);
    // Because the video view takes both a field and a click handler, it is first found as a plain
    // View, then cast for the field, and the same object receives the listener.
    View view = finder.findRequiredView(source, R.id.videoView, "field 'videoView' and method 'videoViewClick'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'", SurfaceView.class);
    videoViewClickTarget = view;
    // The listener captures target, so the surface view keeps the activity reachable until
    // unbind() clears the listener. Debouncing passes on a click only while ButterKnife's shared
    // click gate is open.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.videoViewClick();
      }
    });
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.likeView = finder.findRequiredViewAsType(source, R.id.like_view, "field 'likeView'", LikeLayout.class);
    target.avatarLayout = finder.findRequiredViewAsType(source, R.id.avatar_layout, "field 'avatarLayout'", LinearLayout.class);
    target.avatarPlayout = finder.findRequiredViewAsType(source, R.id.avatar_playout, "field 'avatarPlayout'", LinearLayout.class);
    target.tvProfile = finder.findRequiredViewAsType(source, R.id.tv_profile, "field 'tvProfile'", TextView.class);
    target.tvEye = finder.findRequiredViewAsType(source, R.id.tv_eye, "field 'tvEye'", TextView.class);
    target.tvTeam = finder.findRequiredViewAsType(source, R.id.tv_team, "field 'tvTeam'", TextView.class);
    target.tvLike = finder.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.rlMsgBar1 = finder.findRequiredViewAsType(source, R.id.rl_msg_bar1, "field 'rlMsgBar1'", RelativeLayout.class);
    target.rlMsgBar2 = finder.findRequiredViewAsType(source, R.id.rl_msg_bar2, "field 'rlMsgBar2'", RelativeLayout.class);
    target.switcherStatusBar = finder.findRequiredViewAsType(source, R.id.switcher_status_bar, "field 'switcherStatusBar'", ViewSwitcher.class);
    target.tvStatusTitle = finder.findRequiredViewAsType(source, R.id.tv_status_title, "field 'tvStatusTitle'", TextView.class);
    target.tvStatusDesc = finder.findRequiredViewAsType(source, R.id.tv_status_desc, "field 'tvStatusDesc'", TextView.class);
    target.llInnerCourseStatus = finder.findRequiredViewAsType(source, R.id.ll_inner_course_status, "field 'llInnerCourseStatus'", LinearLayout.class);
    target.llCourseStatus = finder.findRequiredViewAsType(source, R.id.ll_course_status, "field 'llCourseStatus'", LinearLayout.class);
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarTime = finder.findRequiredViewAsType(source, R.id.toolbar_time, "field 'toolbarTime'", TextView.class);
    target.chrono = finder.findRequiredViewAsType(source, R.id.chrono, "field 'chrono'", Chronometer.class);
    target.avatarImage3 = finder.findRequiredViewAsType(source, R.id.avatar_image3, "field 'avatarImage3'", CircleImageView.class);
    target.avatarImage1 = finder.findRequiredViewAsType(source, R.id.avatar_image1, "field 'avatarImage1'", CircleImageView.class);
    target.avatarImage2 = finder.findRequiredViewAsType(source, R.id.avatar_image2, "field 'avatarImage2'", CircleImageView.class);
    target.tvGroupName = finder.findRequiredViewAsType(source, R.id.tv_groupName, "field 'tvGroupName'", TextView.class);
    target.llQuestionDeny = finder.findRequiredViewAsType(source, R.id.ll_question_deny, "field 'llQuestionDeny'", RelativeLayout.class);
    // The wave view's click is wired to likeViewClick, not to a method named after the wave view.
    // The description string records that pairing for any error message.
    view = finder.findRequiredView(source, R.id.wave_view, "field 'waveView' and method 'likeViewClick'");
    target.waveView = finder.castView(view, R.id.wave_view, "field 'waveView'", WaterWaveView.class);
    waveViewClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.likeViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After a first successful unbind() target is null, so any later call throws here before it
    // touches anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each bound field is cleared in the same order as the constructor assigned it.
    target.linerLayout = null;
    target.videoView = null;
    target.toolbar = null;
    target.likeView = null;
    target.avatarLayout = null;
    target.avatarPlayout = null;
    target.tvProfile = null;
    target.tvEye = null;
    target.tvTeam = null;
    target.tvLike = null;
    target.rlMsgBar1 = null;
    target.rlMsgBar2 = null;
    target.switcherStatusBar = null;
    target.tvStatusTitle = null;
    target.tvStatusDesc = null;
    target.llInnerCourseStatus = null;
    target.llCourseStatus = null;
    target.toolbarTitle = null;
    target.toolbarTime = null;
    target.chrono = null;
    target.avatarImage3 = null;
    target.avatarImage1 = null;
    target.avatarImage2 = null;
    target.tvGroupName = null;
    target.llQuestionDeny = null;
    target.waveView = null;

    // Removing the listeners breaks the link from each view to the captured activity. The click
    // targets were set in the constructor, so they are not null here.
    videoViewClickTarget.setOnClickListener(null);
    videoViewClickTarget = null;
    waveViewClickTarget.setOnClickListener(null);
    waveViewClickTarget = null;

    // Nulling target last marks the binding as spent, so the guard at the top rejects any further
    // unbind().
    this.target = null;
  }
}
