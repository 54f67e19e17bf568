/*
 * Shows a right-answer celebration in the activity's answer_right_layout. starAnimation plays a
 * frame animation with a cheer sound; once the frames' total time has passed, it swaps in a still
 * final frame. It then fades the image out over 500 ms and hides the layout. setContext supplies
 * the activity and drops the cached views so they are found again. isAnimationInProcess blocks a
 * new run until the layout is hidden.
 */
package com.cytato.liveclass.widget;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytato.liveclass.R;
import com.cytato.liveclass.utils.SoundPoolUtils;

public class RewardAnimationView {
    private Activity mActivity;
    LinearLayout rightAnswerLayout;
    ImageView rightAnswerImage;

    /**
     * Set when a run starts and cleared only when its layout is hidden; setContext does not reset
     * it.
     */
    boolean isAnimationInProcess;
    public void setContext(Activity context){
        mActivity = context;
        rightAnswerLayout = null;
        rightAnswerImage = null;
    }

    /**
     * Returns early while a run is in progress or if either view is missing from the activity.
     */
    public void starAnimation(){
        if(isAnimationInProcess){
            return;
        }
        initViews();
        if(rightAnswerImage == null || rightAnswerLayout == null){
            return;
        }
        isAnimationInProcess = true;
        rightAnswerLayout.clearAnimation();
        rightAnswerLayout.setVisibility(View.VISIBLE);
        rightAnswerImage.setImageResource(R.drawable.animation_rightanswer_01);

        // The cast assumes animation_rightanswer_01 is a frame animation list.
        final AnimationDrawable animationDrawable=(AnimationDrawable)rightAnswerImage.getDrawable();
        animationDrawable.start();

        startSound();
        int totalDuration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            int frameTime = animationDrawable.getDuration(i);
            totalDuration += frameTime;
        }
        final LinearLayout shownLayout = rightAnswerLayout;
        // A Handler built without arguments posts to the calling thread's looper, so this must run
        // on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The hide step follows only if the drawable is still running when the delay ends.
                if(animationDrawable.isRunning()){
                    animationDrawable.stop();
                    // setContext nulls both views, so this means the activity changed during the
                    // run: the old layout is hidden at once and the flag cleared so the next run
                    // can start.
                    if(rightAnswerImage == null || rightAnswerLayout == null){
                        shownLayout.setVisibility(View.GONE);
                        isAnimationInProcess = false;
                        return;
                    }
                    startHideAnimation();
                }
            }
        }, totalDuration);
    }

    /**
     * Only the image fades; the layout around it is simply hidden when the fade ends.
     */
    private void startHideAnimation(){
        rightAnswerImage.clearAnimation();
        rightAnswerImage.setImageResource(R.drawable.rightanswer0068);
        final LinearLayout fadingLayout = rightAnswerLayout;

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                fadingLayout.setVisibility(View.GONE);
                isAnimationInProcess = false;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rightAnswerImage.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    private void startSound(){
        SoundPoolUtils.playAudio(mActivity, R.raw.sound_cheers);
    }

    private void initViews(){
        if(rightAnswerLayout == null){
            rightAnswerLayout = (LinearLayout)mActivity.findViewById(R.id.answer_right_layout);
        }

        if(rightAnswerImage == null){
            rightAnswerImage = (ImageView)mActivity.findViewById(R.id.answer_right_animation);
        }
    }
}
