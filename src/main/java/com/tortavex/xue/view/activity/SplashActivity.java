/*
 * Runs the launch screen: a frame animation on the logo, then a fade-and-slide reveal of the logo
 * text, then a request for start-up data to the SplashController, whose answers may show an ad
 * image with a skip button or close the page. The timing is chained. The logo animation starts 200
 * ms after a window focus change, and the text runnable fires 1200 ms after initView. When the
 * text's 1000 ms animation ends, the controller's requestStartUpdata is called. initData sets up
 * the push SDK and hands any push bundle or launch data URI to the controller. Ad and skip taps go
 * to the controller, and its showLoading callback finishes the activity.
 */
package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.SplashController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.DetailCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.igexin.sdk.PushManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 闪屏
 */
public class SplashActivity extends BaseActivity2 implements View.OnClickListener, DetailCallBack {

    /**
     * The ad image, the animated logo and the logo-text image; the text image is made visible by
     * the delayed runnable in initView.
     */
    private ImageView adImage, logoImage, logoTextImage;
    private TextView jumpText;
    private SplashController controller;
    private AnimationDrawable logoAnimation; // logo动画
    /**
     * Kept in a field and also handed to the controller as its navigator.
     */
    private ActivityNavigator activityContext;
    private AnimationSet fadeSlideSet;  // logo文字动画
    /**
     * Created in initView: a Glide listener that cross-fades from the view's current drawable to
     * each new one.
     */
    private ImageLoadListener imageListener;    // 图片加载监听
    private LinearLayout jumpContainer; // 跳过按钮容器

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_main;
    }

    @Override
    public void initView() {
        adImage = (ImageView) findView(R.id.sdv_splash_ad);
        jumpText = (TextView) findView(R.id.tv_splash_jump);
        logoImage = (ImageView) findView(R.id.iv_splash_logo);
        logoTextImage = (ImageView) findView(R.id.iv_splash_logotext);
        // The startup_anim background must be an animation-list drawable, because getBackground is
        // cast to AnimationDrawable a few lines below.
        logoImage.setBackgroundResource(R.drawable.startup_anim);
        jumpContainer = (LinearLayout) findView(R.id.ll_splash_jump_container);
        logoAnimation = (AnimationDrawable) logoImage.getBackground();
        imageListener = new ImageLoadListener();
        // Text reveal: opacity goes from 0.1 to 1 while the image moves 30 px up into place, both
        // over 1000 ms. AnimationSet(true) gives both animations the same interpolator.
        AlphaAnimation alpha = new AlphaAnimation(0.1f, 1f);
        alpha.setDuration(1000);
        TranslateAnimation translate = new TranslateAnimation(0, 0, 30, 0);
        translate.setDuration(1000);
        fadeSlideSet = new AnimationSet(true);
        fadeSlideSet.addAnimation(alpha);
        fadeSlideSet.addAnimation(translate);
        // 文字动画动画监听处理
        fadeSlideSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // The data request waits for the text animation to end, about 2200 ms after initView
            // (1200 ms delay plus 1000 ms), so initData must have set controller by then.
            @Override
            public void onAnimationEnd(Animation animation) {
                // 请求数据
                controller.requestStartUpdata();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 1200ms后设置动画
        logoTextImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Made visible right before the animation starts, so the text appears at 10%
                // opacity and fades in.
                logoTextImage.setVisibility(View.VISIBLE);
                logoTextImage.startAnimation(fadeSlideSet);
            }
        }, 1200);
    }

    @Override
    public void initData() {
        // Starts the push SDK with the application context.
        PushManager.getInstance().initialize(this.getApplicationContext());
        controller = new SplashController();
        controller.attachView(this);
        activityContext = new ActivityNavigator(this);
        controller.setView(activityContext);
        // The push bundle extra from the launching Intent, null when absent, is handed over before
        // any request is made.
        controller.setPushBundle(getIntent().getBundleExtra("push"));
        // The return value is not used; the call creates the app's external files directory if it
        // does not exist yet.
        getExternalFilesDir(null);
        Intent intent = getIntent();
        intent.getAction();
        Uri data = intent.getData();
        // When the activity was launched with a data URI, the whole URI string goes to the
        // controller as the push link.
        if (data != null) {
            controller.setPushUrl(data.toString());
        }
    }

    @Override
    public void initListener() {
        adImage.setOnClickListener(this);
        jumpContainer.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 启动动画runnable, 200ms后启动LOGO动画
        Runnable startLogoAnimation = new Runnable() {
            @Override
            public void run() {
                logoAnimation.start();
            }
        };
        // Runs on every focus change, whether focus is gained or lost, and starts the logo frame
        // animation 200 ms later on a main-thread Handler.
        new Handler().postDelayed(startLogoAnimation, 200);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 显示服务器返回的图片
     */
    @Override
    public void showMessage(String imageUrl) {
        // The ad address may arrive after the user has left, and in that case nothing is touched.
        if (isFinishing()) {
            return;
        }
        // The ad and the skip label are shown before the bitmap arrives.
        adImage.setVisibility(View.VISIBLE);
        jumpText.setVisibility(View.VISIBLE);
        // Glide加载广告图
        Glide.with(SplashActivity.this)
                .load(imageUrl)
                .asBitmap()
                .into(new SimpleTarget() {
                          @Override
                          public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                              // The raw SimpleTarget delivers an Object, and asBitmap means it is
                              // a Bitmap, so it is cast and passed to the typed overload below.
                              onResourceReady((Bitmap) resource, glideAnimation);
                          }

                          public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                              // Checked again because the load finishes asynchronously and the
                              // activity may be closing by then.
                              if (isFinishing()) {
                                  return;
                              }
                              // The ad impression is recorded only once the image has actually
                              // loaded, just before it is displayed.
                              Map<String, String> map = new HashMap<>();
                              map.put("action", "startAD_show");
                              // 统计：闪屏广告展示
                              controller.trackEvent("", map);
                              adImage.setImageBitmap(resource);
                          }
                      }
                );
    }

    @Override
    protected void onDestroy() {
        controller.detachView(this);
        super.onDestroy();
    }

    @Override
    public void showTitle(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // Closes the activity instead of showing a loader.
        finish();
    }

    @Override
    public void showContent(String text) {
        jumpText.setText(text);
    }

    @Override
    public void showIndex(int visibility) {
        // The same visibility value, for example View.GONE, is applied to the skip label and to
        // its clickable container.
        jumpText.setVisibility(visibility);
        jumpContainer.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_splash_ad:
                // 广告图片点击
                controller.onAdClick();
                break;
            case R.id.ll_splash_jump_container:
                // 跳过
                controller.onSkipClick();
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        return "";
    }

    /**
     * 状态设置
     *
     * @param state 状态
     */
    @Override
    public void showState(BaseCallBack.State state) {

    }

    /**
     * 自定义 图片加载监听
     */
    public class ImageLoadListener implements RequestListener {
        /**
         * The last drawable handed to this listener; it stays null until the first successful
         * load.
         */
        Drawable previousDrawable = null;

        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
            // The model is cast to String, so this listener fits only requests loaded from a URL
            // string.
            return onLoadFailed(e, (String) model, target, isFirstResource);
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
            // The resource is cast to GlideDrawable, so this listener fits drawable loads, not
            // asBitmap ones.
            return crossFadeDrawable((GlideDrawable) resource, (String) model, target, isFromMemoryCache, isFirstResource);
        }

        /**
         * 加载渐亮过渡动画
         *
         * @param resource           资源
         * @param model              /
         * @param target             /
         * @param isFromMemoryCache  是否缓存中获得
         * @param isFirstResource    是否第一个资源
         * @return
         */
        public boolean crossFadeDrawable(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // The target must be an ImageViewTarget, or this cast throws.
            ImageViewTarget<GlideDrawable> imageViewTarget = (ImageViewTarget<GlideDrawable>) target;
            Drawable currentDrawable = imageViewTarget.getCurrentDrawable();
            // 开启动画
            if (previousDrawable != null) {
                // The first result gets no fade because previousDrawable is still null. From the
                // second result on, the view's current drawable cross-fades into the new one over
                // 1000 ms.
                TransitionDrawable td = new TransitionDrawable(new Drawable[]{currentDrawable, resource});
                // 过渡生效，设置为true即可
                td.setCrossFadeEnabled(true);
                td.startTransition(1000);
                imageViewTarget.setDrawable(td);
            }
            previousDrawable = resource;
            // Returning true tells Glide the result has been handled here, so Glide does not set
            // the resource on the target itself.
            return true;
        }

        /**
         * 图片加载失败
         */
        public boolean onLoadFailed(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            // Returning false lets Glide carry on with its own failure handling for the target.
            return false;
        }
    }
}
