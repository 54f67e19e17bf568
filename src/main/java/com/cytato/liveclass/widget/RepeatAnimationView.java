/*
 * Plays a score result screen in the activity's repeat_result_layout. startAnimation clamps the
 * score and shows it as two digit images with a medal and its sound. It also spins two whirl
 * images and runs a star frame animation picked by score band. Once the star frames' total time
 * plus a short pause has passed, every view gets a still image and fades out together, and then
 * the layout is hidden. setContext must be called first, since views are looked up lazily from its
 * activity; isAnimationInProcess blocks a new run until the fade ends.
 */
package com.cytato.liveclass.widget;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytato.liveclass.R;
import com.cytato.liveclass.entity.NumberPicturesRes;
import com.cytato.liveclass.utils.SoundPoolUtils;

public class RepeatAnimationView {
    private Activity mActivity;
    /**
     * Gives the image resource id for one digit of the score.
     */
    NumberPicturesRes mNumberPicSourse = new NumberPicturesRes();
    /**
     * Digit images of the current run, kept so startHideAnimation can set them again before the
     * fade.
     */
    private int firstScoreResId;
    private int lastScoreResId;
    private int medalResId;
    /**
     * Star level 1 to 5 of the current run; startHideAnimation reads it to pick the star's still
     * frame.
     */
    private int scorelevel;
    private FrameLayout repeatResultLayout;
    private ImageView repeatWhirlYellow;
    private ImageView repeatWhirlRed;
    private ImageView repeatMedal;
    private ImageView repeatAmazingStar;
    private ImageView repeatScoreFirst;
    private ImageView repeatScoreLast;
    /**
     * Set when a run starts and cleared when its fade ends or setContext is called; while set,
     * startAnimation returns at once.
     */
    boolean isAnimationInProcess;

    /**
     * Drops cached views so they are looked up again in the new activity and clears the in-progress
     * flag, since a fade on the old views will not finish here.
     */
    public void setContext(Activity context){
        mActivity = context;
        isAnimationInProcess = false;
        repeatResultLayout = null;
        repeatWhirlYellow = null;
        repeatWhirlRed = null;
        repeatMedal = null;
        repeatAmazingStar = null;
        repeatScoreFirst = null;
        repeatScoreLast = null;
    }

    /**
     * Ignored while a run is in progress or when the activity has no result layout. The raw score
     * picks the star level, while the clamped 0 to 99 value feeds the digits and medal, so -5
     * gives level 1 and digits 0 and 0.
     */
    public void startAnimation(int score){
        if(isAnimationInProcess){
            return;
        }
        initViews();
        if(repeatResultLayout == null){
            return;
        }

        scorelevel = getScoreLevel(score);
        final int scoreinRange = restrictScore(score);

        isAnimationInProcess = true;
        repeatResultLayout.setVisibility(View.VISIBLE);

        showRepeatScore(scoreinRange);
        showRepeatMedal(scoreinRange);
        startWhilAnimation();
        // Called last because it schedules the fade that ends the run.
        startAmazingStarAnimation(scorelevel);
    }

    /**
     * Spins the yellow whirl counter-clockwise and the red one clockwise about their centres. A
     * turn takes 3000 ms at constant speed, and repeatCount 1 plays it twice, so each spins up to
     * 6000 ms unless clearStartAnimation stops it first.
     */
    private void startWhilAnimation(){
        if(repeatWhirlYellow == null || repeatWhirlRed == null){
            return;
        }
        repeatWhirlYellow.clearAnimation();
        RotateAnimation yellowRotate = new RotateAnimation(
                0.0f,
                -360.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        yellowRotate.setDuration(3000);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        yellowRotate.setInterpolator(linearInterpolator);
        yellowRotate.setRepeatCount(1);
        repeatWhirlYellow.setAnimation(yellowRotate);
        yellowRotate.start();

        repeatWhirlRed.clearAnimation();
        RotateAnimation redRotate = new RotateAnimation(
                0.0f,
                360.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        redRotate.setDuration(3000);
        redRotate.setRepeatCount(1);
        redRotate.setInterpolator(linearInterpolator);
        repeatWhirlRed.setAnimation(redRotate);
        redRotate.start();
    }

    /**
     * Level 5 and the default both use the five-star animation; the default is never reached
     * because getScoreLevel only returns 1 to 5.
     */
    private void startAmazingStarAnimation(int scorelevel){
        int animationId = R.drawable.animation_showstar_5;
        if(scorelevel == 1){
            animationId = R.drawable.animation_showstar_1;
        }else if(scorelevel == 2) {
            animationId = R.drawable.animation_showstar_2;
        }else if(scorelevel == 3) {
            animationId = R.drawable.animation_showstar_3;
        }else if(scorelevel == 4) {
            animationId = R.drawable.animation_showstar_4;
        }else if(scorelevel == 5){
            animationId = R.drawable.animation_showstar_5;
        }
        if(repeatAmazingStar!=null){
            repeatAmazingStar.setImageResource(animationId);
            repeatAmazingStar.setVisibility(View.VISIBLE);

            // The cast assumes every animation_showstar resource is a frame animation list.
            final AnimationDrawable animationDrawable=(AnimationDrawable)repeatAmazingStar.getDrawable();
            animationDrawable.start();

            // Sums the frame durations; for example 15 frames of 80 ms give 1200 ms, and at level
            // 2 the fade is posted 1200 + 300 = 1500 ms after start.
            int animationTaltolTime = 0;
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                int frameTime = animationDrawable.getDuration(i);
                animationTaltolTime += frameTime;
            }
            playStartSound(animationTaltolTime,scorelevel);
            // Captured so the delayed task can tell whether setContext replaced the layout in the
            // meantime.
            final FrameLayout shownLayout = repeatResultLayout;
            // fewer stars linger a little longer before fading out
            repeatAmazingStar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(animationDrawable.isRunning()){
                        animationDrawable.stop();
                    }
                    // The activity changed mid-run: only the old layout is hidden, with no fade,
                    // and the flag is left to the reset done in setContext.
                    if(shownLayout != repeatResultLayout){
                        shownLayout.setVisibility(View.GONE);
                        return;
                    }
                    clearStartAnimation();
                    startHideAnimation();
                }
            }, animationTaltolTime + (5 - scorelevel)*100);
        }
    }

    /**
     * Spaces one bonus sound per star evenly over the star animation, starting at once; 1200 ms
     * with 3 stars plays at 0, 400 and 800 ms. A zero count or length plays nothing and avoids
     * dividing by zero. Tasks are posted through the yellow whirl view, so that view must have
     * been found.
     */
    private void playStartSound(int totalDuration,int starCount){
        if(starCount > 0 && totalDuration > 0){
            int durationPerSound = totalDuration / starCount;
            for (int i = 0; i < starCount; i++) {
                repeatWhirlYellow.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoundPoolUtils.playAudio(mActivity, R.raw.sound_bonus_stars);
                    }
                }, i*durationPerSound);
            }
        }
    }

    private void clearStartAnimation(){
        if(repeatWhirlYellow!=null){
            repeatWhirlYellow.clearAnimation();
        }

        if(repeatWhirlRed != null){
            repeatWhirlRed.clearAnimation();
        }

        if(repeatAmazingStar != null){
            repeatAmazingStar.clearAnimation();
        }
    }

    /**
     * One AlphaAnimation is shared by every view and the layout and started once, so all fade in
     * step over 2000 ms. Each animated image is first swapped for a still picture: the stored
     * medal and digits, plain whirls and the final star frame for the level.
     */
    private void startHideAnimation(){
        final FrameLayout fadingLayout = repeatResultLayout;
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        // Fill-after is off, so views return to full opacity at the end; hiding the layout keeps
        // them unseen.
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setDuration(2000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                fadingLayout.setVisibility(View.GONE);
                // A fade left from an earlier activity must not clear the flag of a run started
                // since.
                if(fadingLayout == repeatResultLayout){
                    isAnimationInProcess = false;
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        repeatMedal.setImageResource(medalResId);
        repeatMedal.setAnimation(alphaAnimation);
        repeatWhirlRed.setImageResource(R.drawable.repeat_whirl_red);
        repeatWhirlRed.setAnimation(alphaAnimation);
        repeatWhirlYellow.setImageResource(R.drawable.repeat_whirl_yellow);
        repeatWhirlYellow.setAnimation(alphaAnimation);
        int starResId =  R.drawable.amazing_star0013;
        if(scorelevel == 2) {
            starResId = R.drawable.amazing_star0023;
        }else if(scorelevel == 3) {
            starResId = R.drawable.amazing_star0033;
        }else if(scorelevel == 4) {
            starResId =  R.drawable.amazing_star0043;
        }else if(scorelevel == 5){
            starResId =  R.drawable.amazing_star0054;
        }
        repeatAmazingStar.setImageResource(starResId);
        repeatAmazingStar.setAnimation(alphaAnimation);

        repeatScoreFirst.setImageResource(firstScoreResId);
        repeatScoreFirst.setAnimation(alphaAnimation);
        repeatScoreLast.setImageResource(lastScoreResId);
        repeatScoreLast.setAnimation(alphaAnimation);
        repeatResultLayout.setAnimation(alphaAnimation);

        alphaAnimation.start();
    }

    /**
     * Below 60 the medal is always repeat_great with the wrong sound. From 60 up, the score modulo
     * 6 picks one of six medal and sound pairs: 84 gives 0 and wonderful, 73 gives 1 and awesome.
     * The clamped score keeps the remainder in 0 to 5, so medalResId is always set.
     */
    private void showRepeatMedal(int score){
        if(repeatMedal == null){
            return;
        }

        if(score < 60){
            medalResId = R.drawable.repeat_great;
            SoundPoolUtils.playAudio(mActivity, R.raw.sound_wrong2);
            repeatMedal.setImageResource(medalResId);
            return;
        }
        int remain = score % 6;
        if(remain == 0){
            medalResId = R.drawable.repeat_wonderful;
            SoundPoolUtils.playAudio(mActivity, R.raw.sound_wonderful);
        }else if(remain == 1){
            medalResId = R.drawable.repeat_awesome;
            SoundPoolUtils.playAudio(mActivity, R.raw.sound_awesome);
        }else if(remain == 2){
            medalResId = R.drawable.repeat_amazing;
            SoundPoolUtils.playAudio(mActivity, R.raw.sound_amazing);
        }else if(remain == 3){
            medalResId = R.drawable.repeat_great;
            SoundPoolUtils.playAudio(mActivity, R.raw.sound_great_job);
        }else if(remain == 4){
            medalResId = R.drawable.repeat_fantastic;
            SoundPoolUtils.playAudio(mActivity, R.raw.sound_fantastic);
        }else if(remain == 5){
            medalResId = R.drawable.repeat_super;
            SoundPoolUtils.playAudio(mActivity, R.raw.sound_super);
        }
        repeatMedal.setImageResource(medalResId);
    }

    /**
     * Splits the clamped score into tens and units, so 87 shows 8 and 7 and 5 shows 0 and 5.
     */
    private void showRepeatScore(int score){
        if(repeatScoreFirst == null || repeatScoreLast == null){
            return;
        }

        int last = score % 10;
        int first = (score - last) / 10;
        firstScoreResId = mNumberPicSourse.getResourseId(first);
        lastScoreResId = mNumberPicSourse.getResourseId(last);

        repeatScoreFirst.setImageResource(firstScoreResId);
        repeatScoreLast.setImageResource(lastScoreResId);
    }

    /**
     * Looks up only views not yet cached, so after setContext each is found again in the new
     * activity.
     */
    private void initViews(){
        if(repeatResultLayout == null){
            repeatResultLayout = (FrameLayout)mActivity.findViewById(R.id.repeat_result_layout);
        }
        if(repeatWhirlYellow == null){
            repeatWhirlYellow = (ImageView)mActivity.findViewById(R.id.repeat_whirl_yellow);
        }

        if(repeatWhirlRed == null){
            repeatWhirlRed =(ImageView) mActivity.findViewById(R.id.repeat_whirl_red);
        }

        if(repeatMedal == null){
            repeatMedal = (ImageView)mActivity.findViewById(R.id.repeat_medal);
        }

        if(repeatAmazingStar == null){
            repeatAmazingStar = (ImageView)mActivity.findViewById(R.id.repeat_amazingstar);
        }

        if(repeatScoreFirst == null){
            repeatScoreFirst = (ImageView)mActivity.findViewById(R.id.repeat_score_first);
        }

        if(repeatScoreLast == null){
            repeatScoreLast = (ImageView)mActivity.findViewById(R.id.repeat_score_second);
        }
    }

    /**
     * Below 60, including negative scores, is level 1; each band of ten from 60 adds one, and 90
     * or more, even above 99, is 5.
     */
    private int  getScoreLevel(int score){
        if(score >= 60 &&
                score < 70){
            return 2;
        }

        if(score >= 70 &&
                score < 80){
            return 3;
        }

        if(score >= 80 &&
                score < 90){
            return 4;
        }

        if(score >= 90){
            return 5;
        }
        return 1;
    }

    /**
     * Keeps the score within what two digit images can show.
     */
    private int restrictScore(int score){
        if(score < 0){
            score = 0;
        }

        if(score > 99){
            score = 99;
        }
        return score;
    }
}
