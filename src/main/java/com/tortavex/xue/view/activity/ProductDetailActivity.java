/*
 * Drives a product detail screen, with a presenter that pushes data back through the callback
 * methods. bindViews looks up the widgets and configures the embedded WebView, bindListeners wires
 * clicks, page-load progress and a scroll listener, and initData attaches the presenter, reads the
 * intent and starts the first load. The callbacks fill in the name, prices, stock or countdown,
 * buy-button state, cart badge and H5 page. An inline tab row and a floating copy of it switch
 * between the introduce and service fragments through switchFragment, which tracks the shown
 * fragment in currentFragment. The slide layout's open or close state toggles the floating tabs
 * and the back-to-top button, and each change is posted on the event bus.
 */
package com.tortavex.xue.view.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ProductDetailBean_;
import com.tortavex.xue.model.datasupport.ProductDetailDataSupport;
import com.tortavex.xue.presenter.controller.ProductDetailPresenter;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ProductDetailCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.MyScrollView;
import com.tortavex.xue.view.custom.RushBuyCountDownTimerView;
import com.tortavex.xue.view.custom.SlideContentLayout;
import com.tortavex.xue.view.dialog.LoadingDialog;
import com.tortavex.xue.view.fragment.BaseFragment;
import com.tortavex.xue.view.fragment.CourseIntroduceFragment;
import com.tortavex.xue.view.fragment.CourseServiceFragment;
import com.tortavex.xue.view.fragment.FragmentFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 新版商品详情界面
 */
public class ProductDetailActivity extends BaseActivity2 implements View.OnClickListener, ProductDetailCallBack {

    /** Log的tag */
    private static final String TAG = "ProductDetailActivity";

    /** 返回按钮 */
    private RelativeLayout backLayout = null;
    /** 详情按钮 */
    private TextView introTab = null;
    /** 服务条款按钮 */
    private TextView serviceTab = null;
    /** 详情底部的线 */
    private View introLine = null;
    /** 服务条款底部的线 */
    private View serviceLine = null;
    /** 数据控制器 */
    private ProductDetailPresenter presenter = null;
    /** 联报入口 */
    private RelativeLayout combinationLayout = null;
    /** 状态提示页 */
    private CStatusView statusView = null;
    /** 秒杀的倒计时 */
    private RushBuyCountDownTimerView countDownTimer = null;
    /** 商品名称 */
    private TextView nameText = null;
    /** 商品价钱 */
    private TextView priceText = null;
    /** 商品原价 */
    private TextView originalPriceText = null;

    /** 加入购物车 */
    private TextView addToCartText = null;
    /** 立即购买 */
    private TextView cartText = null;
    /** 服务条款 */
    private TextView serviceText = null;
    /** 选项卡结构 */
    private LinearLayout tabContainer = null;
    /** 联报组合 */
    private TextView jointMountText = null;
    /** 底部的购买布局 */
    private LinearLayout bottomLayout = null;
    /** 等待提示框 */
    private LoadingDialog loadingDialog = null;
    /** 当前显示的Fragment */
    private BaseFragment currentFragment = null;
    /** 优惠卷 */
    private TextView couponText = null;
    /** 布局下面的箭头 */
    private ImageView arrowImage = null;
    /** 购物车数量 */
    private TextView mountText = null;
    /** 加入购物车文字 */
    private TextView cartAddText = null;

    /** 高价 */
    private TextView highPriceText = null;
    /** 限时布局 */
    private LinearLayout limitTimeLayout = null;
    /** 限购布局 */
    private LinearLayout limitLayout = null;
    /** 限购文字布局 */
    private TextView limitText = null;
    /** 已售 */
    private TextView saleText = null;
    /** 下拉查看 */
    private TextView downSaleText = null;
    /** 滑动布局 */
    private SlideContentLayout slideLayout = null;
    /** 商品详情的webview */
    private WebView webView = null;
    /** 进度条 */
    private ProgressBar progressBar = null;

    /** 滑动的布局ScrollView */
    private MyScrollView scrollView = null;
    /** 悬浮窗的容器 */
    private LinearLayout floatingTabContainer = null;
    /** 悬浮窗的商品详情 */
    private TextView floatingIntroTab = null;
    /** 悬浮窗的服务 */
    private TextView floatingServiceTab = null;
    /** 悬浮窗的下拉线 */
    private View floatingIntroLine = null;
    /** 悬浮窗的下拉线 */
    private View floatingServiceLine = null;

    /** 悬浮窗的显示标志 */
    private boolean floatingTabHidden = false;

    /** 头部图片 */
    private ImageView headImage = null;
    /** 高价的 */
    private LinearLayout highPriceLayout = null;

    /**
     * Clicking it asks the presenter to open the H5 page.
     */
    private RelativeLayout serviceLayout = null;
    /**
     * Clicking it asks the presenter to open the detail page behind the cart entry.
     */
    private RelativeLayout cartLayout = null;

    /**
     * Shown only while the slide layout is open; clicking it closes the layout and scrolls back to
     * the top.
     */
    private ImageView backToTopImage = null;

    /** 修改标题的布局 */
    private CTitleBar titleBar = null;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Must run before bindListeners and initData, which dereference the fields assigned here
     * without null checks.
     */
    @Override
    public void bindViews() {
        this.backLayout = findView(R.id.rl_product_detail_back);

        //定义按钮
        this.introTab = findView(R.id.tv_product_detail_tab_intro);
        this.introLine = findView(R.id.v_product_detail_tab_intro_line);
        this.serviceTab = findView(R.id.tv_product_detail_tab_service);
        this.serviceLine = findView(R.id.v_product_detail_tab_service_line);

        this.combinationLayout = findView(R.id.rl_product_detail_combination);
        this.countDownTimer = findView(R.id.tv_product_detail_left_time);
        this.nameText = findView(R.id.tv_product_detail_name);
        this.originalPriceText = findView(R.id.tv_product_detail_original_price);
        this.priceText = findView(R.id.tv_product_detail_price);
        this.addToCartText = findView(R.id.tv_product_detail_add_to_cart);
        this.cartText = findView(R.id.tv_product_detail_cart);
        this.serviceText = findView(R.id.tv_product_detail_service);
        this.tabContainer = findView(R.id.ll_product_detail_tab_container);
        this.jointMountText = findView(R.id.tv_product_detail_joint_mount);
        this.bottomLayout = findView(R.id.ll_product_detail_bottom);
        this.statusView = findView(R.id.sv_product_detail_status);
        this.couponText = findView(R.id.tv_product_detail_coupon);
        this.arrowImage = findView(R.id.tv_product_detail_arrow);
        this.mountText = findView(R.id.tv_product_detail_mount);
        this.cartAddText = findView(R.id.tv_product_detail_cart_add);

        this.highPriceText = findView(R.id.tv_product_detail_high_price);
        this.limitTimeLayout = findView(R.id.ll_product_detail_xianshi);
        this.limitLayout = findView(R.id.ll_product_detail_xiane);
        this.limitText = findView(R.id.tv_product_detail_xiane);

        //已售
        this.saleText = findView(R.id.tv_product_detail_sale);

        //下拉查看
        this.downSaleText = findView(R.id.tv_product_detail_down_sale);

        //滑动布局自定义
        this.slideLayout = findView(R.id.product_detail_slidedetails);
        // Any exception while configuring the settings below is caught and ignored, so a failing
        // call leaves the settings after it unapplied while the view stays bound.
        this.webView = findView(R.id.wb_product_detail_h5);
        //页面详情
        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLightTouchEnabled(true);
            webSettings.setAppCacheEnabled(true);
            // LOAD_NO_CACHE makes each load fetch from the network rather than from cached
            // responses, even though the app cache is enabled above.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            //开启Dom Storage缓存
            webSettings.setDomStorageEnabled(true);
            // Together with overview mode, the wide viewport scales the page to fit the screen
            // width.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // Lets page scripts open new windows without a user gesture.
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        }catch (Exception e){

        }

        // Hidden by the chrome client once a load reaches 100 percent.
        this.progressBar = findView(R.id.pb_webview_progress);

        //滑动布局
        this.scrollView = findView(R.id.sv_product_detail_scroll);
        // The floating tab row repeats the inline tabs and is shown once the scroll passes the
        // inline row.
        this.floatingTabContainer = findView(R.id.ll_product_detail_tab_container_xuanfu);
        this.floatingIntroTab = findView(R.id.tv_product_detail_tab_intro_xuanfu);
        this.floatingIntroLine = findView(R.id.v_product_detail_tab_intro_line_xuanfu);
        this.floatingServiceTab = findView(R.id.tv_product_detail_tab_service_xuanfu);
        this.floatingServiceLine = findView(R.id.v_product_detail_tab_service_line_xuanfu);
        this.headImage = findView(R.id.iv_product_detail_head);

        this.highPriceLayout = findView(R.id.lv_product_detail_high_price);
        this.serviceLayout = findView(R.id.rv_product_detail_service);
        this.cartLayout = findView(R.id.rv_product_detail_cart);

        this.backToTopImage = findView(R.id.iv_product_detail_back_to_top);

        this.titleBar = findView(R.id.ctb_product_detail_title);
    }

    @Override
    public void bindListeners() {
        // Every listener set here is this activity, so all clicks go through the id switch in
        // onClick.
        this.backLayout.setOnClickListener(this);
        this.introTab.setOnClickListener(this);
        this.serviceTab.setOnClickListener(this);
        this.floatingIntroTab.setOnClickListener(this);
        this.floatingServiceTab.setOnClickListener(this);
        this.combinationLayout.setOnClickListener(this);
        this.addToCartText.setOnClickListener(this);
        this.serviceLayout.setOnClickListener(this);
        this.cartLayout.setOnClickListener(this);
        this.cartAddText.setOnClickListener(this);
        this.backToTopImage.setOnClickListener(this);

        // The client's URL override defers to WebViewClient, whose default lets this WebView load
        // the link itself.
        webView.setWebViewClient(new ProductWebViewClient());

        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // At 100 the bar becomes GONE; the else branch re-shows only an INVISIBLE bar, so
                // after a finished load a later load updates the progress value while the bar
                // stays hidden.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.INVISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });

        //滑动布局
        this.scrollView.setOnScrollListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScrollChanged2(int l, final int t, int oldl, int oldt) {
                // t is the vertical scroll offset. With the inline tabs at top 800 and a 120-pixel
                // title bar, the floating row appears from t = 680; any smaller t also satisfies
                // the else-if test, so it hides.
                if (t >= tabContainer.getTop() - titleBar.getHeight()) {
                    floatingTabContainer.setVisibility(View.VISIBLE);
                } else if (t < tabContainer.getTop() + tabContainer.getHeight() + titleBar.getHeight()) {
                    floatingTabContainer.setVisibility(View.GONE);
                }

                //值越大，透明度越弱
                int alpha = t <= 300 ? t : 300;
                // 设置滚动时标题栏透明度变化
                titleBar.setAlpha(((float) alpha) / 300);
            }
        });
    }

    @Override
    public void initData() {
        // The title bar starts fully transparent, and the scroll listener fades it in.
        titleBar.initTitle(false
                , getTitleText(),
                CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", null);
        titleBar.setAlpha(0);
        // The presenter gets its navigator and this view before readIntent and loadProductInfo, so
        // its callbacks have somewhere to land.
        this.presenter = new ProductDetailPresenter();
        this.presenter.setView(new ActivityNavigator(this));
        this.presenter.attachView(this);

        //设置回调
        this.slideLayout.setOnSlideDetailsListener(new SlideContentLayout.SlideDetailsListener() {
            @Override
            public void onStatusChanged(SlideContentLayout.Status status) {
                //回到原位
                if (status == SlideContentLayout.Status.CLOSE) {
                    //回归顶部
                    if (webView.getScrollY() != 0) {
                        webView.scrollTo(0, 0);
                    }
                    //显示悬浮按钮
                    if (floatingTabHidden) {
                        floatingTabContainer.setVisibility(View.VISIBLE);
                        floatingTabHidden = false;
                    }
                    backToTopImage.setVisibility(View.GONE);

                    //发送数据
                    Message message = new Message();
                    message.what = 56;
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    message.setData(bundle);
                    EventBusManager.getInstance().post(message);

                } else {

                    //隐藏悬浮按钮
                    if (floatingTabContainer.getVisibility() == View.VISIBLE) {
                        floatingTabContainer.setVisibility(View.GONE);
                        floatingTabHidden = true;
                    }
                    // On opening, the presenter is told to show the intro with argument 1, and the
                    // back-to-top button appears.
                    presenter.showIntro(1);
                    backToTopImage.setVisibility(View.VISIBLE);

                    //发送数据
                    Message message = new Message();
                    message.what = 56;
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    message.setData(bundle);
                    EventBusManager.getInstance().post(message);
                }
            }
        });

        // The status view stays in loading state until showProductInfo or showState replaces it.
        this.presenter.readIntent(getIntent());
        this.statusView.setStatus(CStatusView.STATUS.LOADING);
        this.presenter.loadProductInfo();

        //初始化数据
        switchFragment(CourseIntroduceFragment.TAG, R.id.fl_product_detail_container);


    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent and destroyed before the superclass teardown,
        // and the field is nulled. The presenter is detached last.
        if(webView != null && webView.getParent() != null){
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {

        // Both tab rows and all buttons are dispatched by view id.
        switch (v.getId()) {
            // floatingTabHidden is cleared first, so the close branch of the slide listener does
            // not make the floating tabs visible again. Both the back-to-top button and the
            // floating row are hidden explicitly, and the tap is tracked.
            case R.id.iv_product_detail_back_to_top://圈圈回到顶部
                floatingTabHidden = false;
                slideLayout.close(true);
                scrollView.smoothScrollTo(0, 0);
                backToTopImage.setVisibility(View.GONE);
                floatingTabContainer.setVisibility(View.GONE);

                Map<String, String> event = new HashMap<String, String>();
                event.put("intro", "回顶部");
                presenter.trackEvent("good_topicno", event);

                break;
            // Retries after an error by returning to loading state and requesting the product
            // again.
            case R.id.list_status_image://错误重新加载
                this.statusView.setStatus(CStatusView.STATUS.LOADING);
                this.presenter.loadProductInfo();
                break;
            case R.id.rl_product_detail_back:
                finish();
                break;
            // The intro tab allows sliding into the H5 detail, while the service tab forbids it.
            // Both underline pairs, inline and floating, are kept in step.
            case R.id.tv_product_detail_tab_intro:

                //显示介绍界面
                switchFragment(CourseIntroduceFragment.TAG, R.id.fl_product_detail_container);
                this.slideLayout.setForbidSlide(false);
                this.introLine.setVisibility(View.VISIBLE);
                this.serviceLine.setVisibility(View.INVISIBLE);
                this.floatingIntroLine.setVisibility(View.VISIBLE);
                this.floatingServiceLine.setVisibility(View.INVISIBLE);
                break;
            // The floating tabs delegate to the inline tab through performClick, so the fragment
            // switch and slide state follow one code path.
            case R.id.tv_product_detail_tab_intro_xuanfu:
                this.introLine.setVisibility(View.VISIBLE);
                this.serviceLine.setVisibility(View.INVISIBLE);
                this.introTab.performClick();
                break;
            case R.id.tv_product_detail_tab_service:
                //显示服务界面
                switchFragment(CourseServiceFragment.TAG, R.id.fl_product_detail_container);

                this.slideLayout.setForbidSlide(true);
                this.introLine.setVisibility(View.INVISIBLE);
                this.serviceLine.setVisibility(View.VISIBLE);
                this.floatingIntroLine.setVisibility(View.INVISIBLE);
                this.floatingServiceLine.setVisibility(View.VISIBLE);
                break;
            // An open detail panel is collapsed first, so the service fragment is not shown behind
            // it.
            case R.id.tv_product_detail_tab_service_xuanfu:
                //详情展开时先收起
                if (this.slideLayout.getStatus() == SlideContentLayout.Status.OPEN) {
                    this.slideLayout.close(true);
                }
                this.introLine.setVisibility(View.INVISIBLE);
                this.serviceLine.setVisibility(View.VISIBLE);
                this.serviceTab.performClick();
                break;
            case R.id.rl_product_detail_combination:
                this.presenter.showJoinList();
                break;
            // Despite the id, this starts the buy-now flow and shows a dialog. The dialog stays up
            // until the presenter calls hideLoading.
            case R.id.tv_product_detail_add_to_cart:
                //显示添加对话框
                showAddingDialog();
                //添加物品
                this.presenter.buyNow();
                break;
            // This button adds to the cart without a dialog.
            case R.id.tv_product_detail_cart_add:
                //加入购物车
                this.presenter.addToCart();
                break;
            case R.id.rv_product_detail_service:
                //开启H5弹出页
                this.presenter.openH5Page();
                break;
            case R.id.rv_product_detail_cart:
                //打开购物车
                this.presenter.openDetails();
                break;

        }
    }

    /**
     * The cover image falls back to a placeholder, and the status view is hidden once data
     * arrives.
     */
    @Override
    public void showProductInfo(ProductDetailBean_.ResEntity.InfoEntity infoEntity) {
        ImageLoader.getInstance().displayImageWithError(headImage, infoEntity.getCover(), R.mipmap.xuetang_image_ad_holder);
        this.statusView.setStatus(CStatusView.STATUS.INVISIBLE);

        this.nameText.setText(infoEntity.getName());

        // A joint-only product shows a fixed label instead of a price. In that case the high-price
        // row keeps whatever visibility it had.
        if (infoEntity.getIsjoint().equals("1")) {
            this.priceText.setText("仅限联报");
        } else {

            this.priceText.setText("￥" + infoEntity.getPrice());

            // A new price of null, "0" or "0.00" hides the high-price row. For example, "129.00"
            // shows as "￥129.00".
            if (infoEntity.getNewprice() != null && !infoEntity.getNewprice().equals("0") && !infoEntity.getNewprice().equals("0.00")) {
                highPriceLayout.setVisibility(View.VISIBLE);
                this.highPriceText.setText("￥" + infoEntity.getNewprice());
            } else {
                highPriceLayout.setVisibility(View.GONE);
            }
        }

        // setFlags replaces the paint's flag set with the strike-through flag alone. An empty or
        // null market price hides the row instead.
        if(infoEntity.getOprice() != null && !infoEntity.getOprice().equals("")) {
            this.originalPriceText.setText("市场价:" + infoEntity.getOprice());
            this.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            this.originalPriceText.setVisibility(View.GONE);
        }

        // The stock string is parsed as an int, and non-numeric text throws NumberFormatException.
        // A positive stock shows the limit row and sold count and asks the presenter to start the
        // countdown.
        if(infoEntity.getStock() != null && Integer.parseInt(infoEntity.getStock()) > 0){
            limitTimeLayout.setVisibility(View.GONE);
            limitLayout.setVisibility(View.VISIBLE);
            limitText.setText(infoEntity.getStock());
            saleText.setText(infoEntity.getUnums());
            presenter.startCountdown();
        }else if (infoEntity.getOprice() != null && !infoEntity.getOprice().equals("")) {
            limitTimeLayout.setVisibility(View.VISIBLE);
            limitLayout.setVisibility(View.GONE);
            // Endtime is treated as epoch seconds and compared with the current time in seconds.
            // For example, an end of 1,000,600 at a current time of 1,000,000 gives 600 seconds.
            // With no stock and no market price, all three limit views are hidden.
            this.countDownTimer.setTime(Long.parseLong(infoEntity.getEndtime())-System.currentTimeMillis()/1000);
            this.countDownTimer.start();
        }else{
            limitTimeLayout.setVisibility(View.GONE);
            limitLayout.setVisibility(View.GONE);
            countDownTimer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProductList(boolean show, ProductDetailBean_.ResEntity.ListEntity listEntity) {
        if (show) {
            if(listEntity != null && listEntity.getList() != null && listEntity.getList().size() > 0) {
                this.combinationLayout.setVisibility(View.VISIBLE);
                this.couponText.setText(listEntity.getTitle());
                this.jointMountText.setText("共" + listEntity.getList().size() + "种联报组合");
            }else{
                this.combinationLayout.setVisibility(View.GONE);
            }
        } else {
            this.combinationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Despite its name, this parses the string as a number, hands it to the countdown view and
     * restarts it. Non-numeric text throws NumberFormatException.
     */
    @Override
    public void showMessage(String time) {
        this.countDownTimer.setTime(Long.parseLong(time));
        this.countDownTimer.start();
    }
    /**
     * Does nothing if the adding dialog was never created or is already closed.
     */
    @Override
    public void hideLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * States other than Error and Success leave the status view unchanged.
     */
    @Override
    public void showState(BaseCallBack.State state) {

        if (state == BaseCallBack.State.Error) {
            this.statusView.setStatus(CStatusView.STATUS.ERROR);
        } else if (state == BaseCallBack.State.Success) {
            this.statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        }
    }

    /**
     * The title is shown as a short toast, not in the title bar.
     */
    @Override
    public void showTitle(String title) {
        Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_detail_main_new;
    }

    @Override
    public String getTitleText() {
        return "商品详情";
    }

    /**
     * Codes 3, 4 and 5 disable the main button, grey it out and hide the add-to-cart button. Code
     * 1 only relabels the button and makes add-to-cart clickable. It does not restore visibility
     * or background, and unknown codes change nothing.
     */
    @Override
    public void showIndex(int index) {
        if (index == 1) {
            this.addToCartText.setText("立即报名");
            this.cartAddText.setClickable(true);
        } else if (index == 2) {
            this.addToCartText.setText("仅限联报");
            this.cartAddText.setVisibility(View.GONE);
        } else if (index == 3) {
            this.addToCartText.setText("不可购买");
            this.addToCartText.setClickable(false);
            this.addToCartText.setBackgroundColor(Color.parseColor("#888888"));
            this.cartAddText.setVisibility(View.GONE);
        } else if (index == 5) {
            this.addToCartText.setText("报名截止");
            this.addToCartText.setClickable(false);
            this.addToCartText.setBackgroundColor(Color.parseColor("#888888"));
            this.cartAddText.setVisibility(View.GONE);
        } else if (index == 4) {
            this.addToCartText.setText("已下架");
            this.addToCartText.setClickable(false);
            this.addToCartText.setBackgroundColor(Color.parseColor("#888888"));
            this.cartAddText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        this.finish();
    }

    /**
     * 显示商品添加进购物车的对话框
     */
    private void showAddingDialog() {
        if(this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
        }
        this.loadingDialog.setMessage("正在添加");
        this.loadingDialog.setCanceledOnTouchOutside(false);
        if(!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    /**
     * presenter is assigned in initData, so calling this earlier throws NullPointerException.
     */
    public ProductDetailDataSupport getDataSupport(){
        return presenter.getDataSupport();
    }

    /**
     * 切换fragment
     *
     * @param tag
     * @param id
     */
    public void switchFragment(String tag, int id) {
        if (this.isFinishing()) {
            return;
        }

        BaseFragment bf = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (bf == null) {
            bf = FragmentFactory.create(tag);
            if (bf != null) {

                //开始添加界面
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(id, bf, tag);

                if (this.currentFragment != null) {
                    ft.hide(currentFragment);
                }
                // commitAllowingStateLoss lets this first add go through even after the state was
                // saved. The other branches use commit, which throws IllegalStateException in that
                // case.
                ft.commitAllowingStateLoss();
                this.currentFragment = bf;
            } else {
                // Reached when the factory has no fragment for the tag.
                throw new NullPointerException("you should create a new Fragment by Tag" + tag);
            }
        } else {
            if (this.currentFragment == bf) {
                return;
            }
            if (!bf.isAdded()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (this.currentFragment != null) {
                    ft.hide(currentFragment);
                }

                ft.add(id, bf, tag);
                ft.commit();
                this.currentFragment = bf;
            } else {

                if (bf.isHidden()) {
                }
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (this.currentFragment != null) {
                    ft.hide(currentFragment);
                }
                ft.show(bf).commit();
                this.currentFragment = bf;
            }
        }
    }

    /**
     * 设置已选择的商品数量
     *
     * @param index
     */
    @Override
    public void setSelectedIndex(int index) {
        if (index == 0) {
            this.mountText.setVisibility(View.GONE);
        } else {
            this.mountText.setVisibility(View.VISIBLE);
            if (index > 99) {
                this.mountText.setText("99+");
            } else {
                this.mountText.setText("" + index);
            }
        }
    }

    /**
     * The cookie sync for the URL is done before the load starts, so it can apply to the page's
     * first request.
     */
    @Override
    public void showPrice(String url) {
        TOkHttpClientManager.getInstance().syncCookie(this, url);
        webView.loadUrl(url);
    }

    /**
     * Each override defers to WebViewClient. onPageFinished also sets JavaScript on again for
     * every page that completes.
     */
    private class ProductWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }
    }

    /**
     * Fills the pull-down hint text with the presenter's description.
     */
    @Override
    public void showDescription(String description) {
        downSaleText.setText(description);
    }

    /**
     * Intentionally empty; the only loading dialog on this screen is opened by showAddingDialog.
     */
    @Override
    public void showLoading() {

    }
}
