/*
 * Drops the time-out banner in the activity's timeout_layout into place with a bounce over 2000 ms
 * and plays the wrong-answer sound. It then fades the banner out over 2000 ms and hides it.
 * setContext supplies the activity, resets the flag and drops the cached layout. Each stage's
 * callback compares its captured layout with the current one, so a run begun in an earlier
 * activity only hides its own layout.
 */
package com.cytato.liveclass.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.cytato.liveclass.R;
import com.cytato.liveclass.utils.SoundPoolUtils;


public class TimeOutAnimationView {
    boolean isAnimationInProcess;
    private Activity mActivity;
    LinearLayout timeOutLayout;
    public void setContext(Activity context){
        mActivity = context;
        timeOutLayout = null;
        isAnimationInProcess = false;
    }

    public void startAnimation(){
        if(isAnimationInProcess){
            return;
        }
        initViews();
        if(timeOutLayout == null){
            return;
        }
        timeOutLayout.clearAnimation();
        final LinearLayout layout = timeOutLayout;
        // X stays put; Y starts one parent height above and ends at the layout's own position.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_PARENT,
                -1.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f);
        animation.setDuration(2000);
        animation.setInterpolator(new AccelerateInterpolator());
        // Replaces the accelerate interpolator set just before, so the drop bounces.
        animation.setInterpolator(new BounceInterpolator());

        timeOutLayout.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // timeOutLayout differs after setContext, so the old banner is hidden without a
                // fade and the flag is left to the reset done there.
                if (layout != timeOutLayout) {
                    layout.setVisibility(View.GONE);
                    return;
                }
                startHideAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Set before the drop starts, so any call during the drop or fade is ignored.
        isAnimationInProcess = true;
        animation.start();
        SoundPoolUtils.playAudio(mActivity, R.raw.sound_wrong2);
    }

    private void startHideAnimation(){
        timeOutLayout.clearAnimation();
        final LinearLayout layout = timeOutLayout;
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setDuration(2000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                layout.setVisibility(View.GONE);
                // Only a fade from the current activity clears the flag, so an old one cannot free
                // a run started since.
                if (layout == timeOutLayout) {
                    isAnimationInProcess = false;
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        timeOutLayout.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    private void initViews(){
        if(timeOutLayout == null){
            timeOutLayout = (LinearLayout)mActivity.findViewById(R.id.timeout_layout);
        }
    }
}
