/*
 * Drives the product intro page from the detail data held by the data support of
 * ProductDetailActivity, which ProductServicePresenter also uses. setView must run before
 * attachView, because attachView takes the data support from the navigator's context, which has to
 * be a ProductDetailActivity. attachView then registers this presenter with that data support
 * under TAG. Each non-null detail that arrives through setIntro is kept and shown, and
 * playAudition reads it later.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.text.TextUtils;

import com.tortavex.xue.model.bean.ProductDetailBean_;
import com.tortavex.xue.model.datacallback.CourseIntroDataCallBack;
import com.tortavex.xue.model.datasupport.ProductDetailDataSupport;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ProductDetailCallBack2;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.ProductDetailActivity;

/**
 * 商品简介页面的控制器：简介来自商品详情的数据，试听、老师和活动的链接
 */
public class ProductIntroPresenter extends BaseController implements CourseIntroDataCallBack {

    /**
     * Key under which attachView registers with the shared data support; as the class's simple
     * name it differs from the key ProductServicePresenter uses.
     */
    public static final String TAG = ProductIntroPresenter.class.getSimpleName();

    private ProductDetailCallBack2 introView = null;
    // 与商品详情页共用
    private ProductDetailDataSupport dataSupport = null;
    /**
     * Last non-null detail passed to setIntro; it stays null until one arrives, and a later null
     * does not clear it.
     */
    private ProductDetailBean_.ResEntity intro = null;

    @Override
    public void attachView(BaseCallBack callBack) {
        introView = (ProductDetailCallBack2) callBack;
        dataSupport = ((ProductDetailActivity) view.getContext()).getDataSupport();
        dataSupport.registCallBack(this, TAG);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    /**
     * Shows the detail already loaded; one loaded later arrives through setIntro by itself.
     */
    public void loadIntro() {
        dataSupport.getIntro();
    }

    @Override
    public void setIntro(ProductDetailBean_.ResEntity data) {
        if (data == null) {
            introView.showState(BaseCallBack.State.Error);
            return;
        }
        intro = data;
        introView.showProductDetail(data);
        introView.showState(BaseCallBack.State.Success);
    }

    @Override
    public void netError(int... state) {
        introView.showState(BaseCallBack.State.Error);
    }

    /**
     * 试听：播放商品的试听视频
     */
    public void playAudition() {
        // Does nothing, with no message, until a detail with a non-empty audition path has
        // arrived.
        if (intro == null || intro.getInfo() == null || TextUtils.isEmpty(intro.getInfo().getAudition())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("path", intro.getInfo().getAudition());
        bundle.putString("name", intro.getInfo().getAuditionname());
        view.startVideoPlayFullScreenActivity(bundle);
    }

    public void openLink(String url) {
        UrlSchemeRouter.handleScheme(view, url, null);
    }

    public void openActivity(String url) {
        UrlSchemeRouter.handleScheme(view, url, null);
    }
}
