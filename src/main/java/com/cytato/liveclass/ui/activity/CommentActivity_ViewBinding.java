/*
 * The constructor fills each CommentActivity view field from the source through the finder. It
 * routes touches on the comment field to target.onTouch and debounced clicks on submit to
 * target.onClick. It keeps those two views so unbind can detach their listeners. unbind nulls
 * every field and listener and may run only once.
 */
package com.cytato.liveclass.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.cytato.liveclass.R;

public class CommentActivity_ViewBinding<T extends CommentActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  private View editCountDownView;

  private View submitCommentView;

  public CommentActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup: ButterKnife throws if the id is missing, naming the field with this text.
    target.courseName = finder.findRequiredViewAsType(source, R.id.course_name, "field 'courseName'", TextView.class);
    target.courseTime = finder.findRequiredViewAsType(source, R.id.course_time, "field 'courseTime'", TextView.class);
    target.courseTeacher = finder.findRequiredViewAsType(source, R.id.course_teacher, "field 'courseTeacher'", TextView.class);
    target.dividerLine = finder.findRequiredView(source, R.id.divider_line, "field 'dividerLine'");
    target.teacherAbility = finder.findRequiredViewAsType(source, R.id.teacher_ability, "field 'teacherAbility'", RatingBar.class);
    target.classRatingtips = finder.findRequiredViewAsType(source, R.id.classRatingtips, "field 'classRatingtips'", TextView.class);
    target.classContent = finder.findRequiredViewAsType(source, R.id.class_content, "field 'classContent'", RatingBar.class);
    target.homeworkRatingtips = finder.findRequiredViewAsType(source, R.id.homeworkRatingtips, "field 'homeworkRatingtips'", TextView.class);
    target.liveQualitity = finder.findRequiredViewAsType(source, R.id.live_qualitity, "field 'liveQualitity'", RatingBar.class);
    target.communicateRatingtips = finder.findRequiredViewAsType(source, R.id.communicateRatingtips, "field 'communicateRatingtips'", TextView.class);
    target.llOtherComment = finder.findRequiredViewAsType(source, R.id.ll_other_comment, "field 'llOtherComment'", LinearLayout.class);
    // One lookup serves both the field and the touch listener; castView then checks that it is an
    // EditText.
    view = finder.findRequiredView(source, R.id.edit_count_down, "field 'editCountDown' and method 'onTouch'");
    target.editCountDown = finder.castView(view, R.id.edit_count_down, "field 'editCountDown'", EditText.class);
    editCountDownView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Passes on target's return value, which is false, so the event is not consumed.
        return target.onTouch();
      }
    });
    target.tvCountDown = finder.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    target.container = finder.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.submit_comment, "field 'submitComment' and method 'onClick'");
    target.submitComment = finder.castView(view, R.id.submit_comment, "field 'submitComment'", Button.class);
    submitCommentView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.courseName = null;
    target.courseTime = null;
    target.courseTeacher = null;
    target.dividerLine = null;
    target.teacherAbility = null;
    target.classRatingtips = null;
    target.classContent = null;
    target.homeworkRatingtips = null;
    target.liveQualitity = null;
    target.communicateRatingtips = null;
    target.llOtherComment = null;
    target.editCountDown = null;
    target.tvCountDown = null;
    target.container = null;
    target.submitComment = null;

    // The anonymous listeners capture target, so clearing them stops the views from keeping the
    // activity reachable.
    editCountDownView.setOnTouchListener(null);
    editCountDownView = null;
    submitCommentView.setOnClickListener(null);
    submitCommentView = null;

    this.target = null;
  }
}
