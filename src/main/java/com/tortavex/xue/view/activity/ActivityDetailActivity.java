/*
 * Shows the detail page of one sale item: a header image, title and prices, a list of entries, a
 * statement, an HTML page in a WebView, and either a stock-limited panel or a countdown panel. An
 * ActivityDetailPresenter reads the launching intent, loads the detail and passes it to
 * showActivityDetail, while showState switches the status view between loading, error, empty and
 * hidden. Scrolling fades the title bar in. Opening the sliding lower part reveals a back-to-top
 * button that closes it again. Taps on the cart and service controls go to the presenter, and the
 * back control ends the activity.
 */
package com.tortavex.xue.view.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ActivityDetailBean;
import com.tortavex.xue.presenter.controller.ActivityDetailPresenter;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.viewcallback.ActivityDetailCallBack;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.ActivityDetailAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.custom.FullyLinearLayoutManager;
import com.tortavex.xue.view.custom.MyScrollView;
import com.tortavex.xue.view.custom.RushBuyCountDownTimerView;
import com.tortavex.xue.view.custom.SlideContentLayout;

import java.util.HashMap;
import java.util.Map;

public class ActivityDetailActivity extends BaseActivity2 implements View.OnClickListener, ActivityDetailCallBack {

  public static final String TAG = "ActivityDetailActivity";

  private TextView titleText = null;
  private TextView priceText = null;
  private TextView oldPriceText = null;
  private RecyclerView recyclerView = null;
  private TextView serviceText = null;
  private TextView addToCartText = null;
  private ActivityDetailPresenter presenter = null;
  private CStatusView statusView = null;
  private ActivityDetailAdapter adapter = null;
  private LinearLayout statementLayout = null;
  private TextView statementText = null;
  private WebView webView = null;
  private ProgressBar progressBar = null;
  /**
   * Two-part layout whose lower part holds the WebView; its open or closed status drives
   * backToTopView.
   */
  private SlideContentLayout slideLayout = null;
  private ImageView headImage = null;
  /**
   * Counts down the seconds left until the sale's end time.
   */
  private RushBuyCountDownTimerView countDownView = null;
  private LinearLayout flashSaleLayout = null;
  private TextView highPriceText = null;
  private LinearLayout highPriceLayout = null;
  private RelativeLayout backLayout = null;
  private CTitleBar titleBar = null;
  private MyScrollView scrollView = null;
  private ImageView backToTopView = null;
  private LinearLayout limitLayout = null;
  private TextView limitText = null;
  private TextView saleText = null;
  private TextView downSaleText = null;

  @Override public int getLayoutId() {
    return R.layout.activity_activity_main;
  }

  @Override public String getTitleText() {
    return "";
  }

  @Override public void initViews() {
    titleText = (TextView) findView(R.id.tv_activity_detail_name);
    priceText = (TextView) findView(R.id.tv_activity_detail_price);
    oldPriceText = (TextView) findView(R.id.tv_activity_detail_old_price);
    recyclerView = (RecyclerView) findView(R.id.rv_activity_detail_list);
    serviceText = (TextView) findView(R.id.tv_activity_detail_service);
    addToCartText = (TextView) findView(R.id.tv_activity_detail_add_to_cart);
    statusView = (CStatusView) findView(R.id.sv_activity_detail_status);
    statementLayout = (LinearLayout) findView(R.id.ll_activity_statement_content);
    statementText = (TextView) findView(R.id.tv_activity_statement_content);
    webView = (WebView) findView(R.id.wb_activity_detail_h5);
    // JavaScript is enabled before any page loads, and DetailWebViewClient turns it on again after
    // each page finishes.
    webView.getSettings().setJavaScriptEnabled(true);
    progressBar = (ProgressBar) findView(R.id.pb_webview_progress);
    slideLayout = (SlideContentLayout) findView(R.id.activity_detail_slidedetails);
    headImage = (ImageView) findView(R.id.iv_activity_detail_head);
    countDownView = (RushBuyCountDownTimerView) findView(R.id.tv_activity_detail_left_time);
    flashSaleLayout = (LinearLayout) findView(R.id.ll_activity_detail_xianshi);
    highPriceText = (TextView) findView(R.id.tv_activity_detail_high_price);
    highPriceLayout = (LinearLayout) findView(R.id.lv_activity_detail_high_price);
    backLayout = (RelativeLayout) findView(R.id.rl_activity_detail_back);
    titleBar = (CTitleBar) findView(R.id.ctb_activity_title);
    scrollView = (MyScrollView) findView(R.id.sv_activity_detail_scroll);
    backToTopView = (ImageView) findView(R.id.iv_activity_detail_back_to_top);
    limitLayout = (LinearLayout) findView(R.id.ll_activity_detail_xiane);
    limitText = (TextView) findView(R.id.tv_activity_detail_xiane);
    saleText = (TextView) findView(R.id.tv_activity_detail_sale);
    downSaleText = (TextView) findView(R.id.tv_activity_detail_down_sale);
  }

  @Override public void bindListeners() {
    // The title bar starts fully transparent and only becomes visible through the scroll listener
    // below.
    titleBar.initTitleBar(false, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", null);
    titleBar.setAlpha(0.0f);
    serviceText.setOnClickListener(this);
    addToCartText.setOnClickListener(this);
    webView.setWebViewClient(new DetailWebViewClient());
    // Hides the progress bar at 100 percent and otherwise updates its value.
    webView.setWebChromeClient(new WebChromeClient() {
      @Override public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
          progressBar.setVisibility(View.GONE);
        } else {
          // Only an INVISIBLE bar is made visible again; a bar set to GONE at 100 stays GONE for
          // later page loads.
          if (progressBar.getVisibility() == View.INVISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
          }
          progressBar.setProgress(newProgress);
        }
      }
    });
    backLayout.setOnClickListener(this);

    scrollView.setOnScrollListener(new MyScrollView.ScrollListener() {
      @Override public void onScrollChanged2(int x, int y, int oldx, int oldy) {
        // fade the title bar in over the first 300 px of scrolling
        int al=(y <= 300)?y:300;
        // The value al caps y at 300, so y = 150 gives alpha 0.5 and y = 450 gives 1.0.
        titleBar.setAlpha(al / 300f);
      }
    });
    backToTopView.setOnClickListener(this);
  }


  @Override public void initPresenter() {
    // Closing the lower part resets the WebView to its top and hides back-to-top; any other status
    // shows the button and tells the presenter the details were opened.
    slideLayout.setOnSlideDetailsListener(new SlideContentLayout.SlideDetailsListener() {
      @Override public void onStatusChanged(SlideContentLayout.Status status) {
        if (status == SlideContentLayout.Status.CLOSE) {
          if(webView.getScrollY() != 0) {
            webView.scrollTo(0, 0);
          }
          backToTopView.setVisibility(View.GONE);
        } else {
          backToTopView.setVisibility(View.VISIBLE);
          presenter.onDetailsOpened();
        }
      }
    });

    recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
    recyclerView.addItemDecoration(
        new DividerItemDecoration(this, R.drawable.shape_list_no_left_divider));
    // The adapter is stored in the field in the same statement, and item taps are passed to the
    // presenter by position.
    recyclerView.setAdapter(
        adapter = new ActivityDetailAdapter(new ActivityDetailAdapter.ActivityDetailClickListener() {
          @Override public void onItemClick(int index) {
            presenter.onItemClick(index);
          }
        }));

    // setView and attachView come before handleIntent and loadDetail, so the presenter has its
    // view and the intent data before the load starts.
    presenter = new ActivityDetailPresenter();
    presenter.setView(new ActivityNavigator(this));
    presenter.attachView(this);
    presenter.handleIntent(getIntent());
    // The status view shows loading until showState reports the outcome.
    statusView.setStatus(CStatusView.STATUS.LOADING);
    presenter.loadDetail();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_activity_detail_add_to_cart:
        presenter.addToCart();
        break;
      case R.id.tv_activity_detail_service:
        presenter.contactService();
        break;
      case R.id.list_status_image://图片点击，重新加载
        statusView.setStatus(CStatusView.STATUS.LOADING);
        presenter.loadDetail();
        break;
      case R.id.rl_activity_detail_back:
        finish();
        break;
      // Closes the lower part, scrolls the page to the top, hides the button and reports a
      // "good_join" event whose "intro" value is empty.
      case R.id.iv_activity_detail_back_to_top:
        slideLayout.close(true);
        scrollView.smoothScrollTo(0, 0);
        backToTopView.setVisibility(View.GONE);
        Map<String, String> map = new HashMap<>();
        map.put("intro", "");
        presenter.trackEvent("good_join", map);
        break;
      default:
        break;
    }
  }

  /**
   * Success hides the status view, and Error and NoData show their own views; any other state
   * leaves it unchanged.
   */
  @Override public void showState(BaseCallBack.State state) {
    if (BaseCallBack.State.Success == state) {
      statusView.setStatus(CStatusView.STATUS.INVISIBLE);
    } else if (BaseCallBack.State.Error == state) {
      statusView.setStatus(CStatusView.STATUS.ERROR);
    } else if (BaseCallBack.State.NoData == state) {
      statusView.setStatus(CStatusView.STATUS.NOTHING);
    }
  }

  /**
   * When the entity has no info, nothing is updated at all, not even the list.
   */
  @Override public void showActivityDetail(ActivityDetailBean.ResEntity entity) {
    if (entity.getInfo() != null) {
      int state = entity.getInfo().getState();
      // State 1 only sets the text and keeps the button clickable; states 2, 3 and 4 also make it
      // unclickable and change its background; any other value leaves the button as it was.
      if (1 == state) {
        addToCartText.setText("");
      } else if (2 == state) {
        addToCartText.setText("");
        addToCartText.setClickable(false);
        addToCartText.setBackgroundColor(Color.parseColor(""));
      } else if (3 == state) {
        addToCartText.setText("");
        addToCartText.setClickable(false);
        addToCartText.setBackgroundColor(Color.parseColor(""));
      } else if (4 == state) {
        addToCartText.setText("");
        addToCartText.setClickable(false);
        addToCartText.setBackgroundColor(Color.parseColor(""));
      }

      if (entity.getInfo().getTitle() != null) {
        titleText.setText(entity.getInfo().getTitle());
      } else {
        titleText.setText("");
      }

      // A null or empty price gives a blank label, and the old price below follows the same rule.
      if (entity.getInfo().getPrice() != null && !entity.getInfo().getPrice().equals("")) {
        priceText.setText("" + entity.getInfo().getPrice());
      } else {
        priceText.setText("");
      }

      if (entity.getInfo().getOprice() != null && !entity.getInfo().getOprice().equals("")) {
        oldPriceText.setText("" + entity.getInfo().getOprice());
      } else {
        oldPriceText.setText("");
      }

      // The list is replaced only when one is present, so a null list keeps the earlier items.
      if (entity.getList() != null) {
        adapter.setItems(entity.getList());
      }

      if (entity.getInfo().getIntro() != null && !entity.getInfo().getIntro().equals("")) {
        statementLayout.setVisibility(View.VISIBLE);
        statementText.setText(entity.getInfo().getIntro());
      } else {
        statementLayout.setVisibility(View.GONE);
      }

      // Cookies are synced for the url before loadUrl is called, so the sync happens ahead of the
      // page request.
      if (entity.getInfo().getH5url() != null && !entity.getInfo().getH5url().equals("")) {
        TOkHttpClientManager.getInstance().syncCookie(this, entity.getInfo().getH5url());
        webView.loadUrl(entity.getInfo().getH5url());
      }

      // Only the exact strings "0" and "0.00" count as zero; any other non-null value, such as
      // "0.0", shows the higher-price row.
      if (entity.getInfo().getNewprice() != null && !entity.getInfo().getNewprice().equals("0") 
              && !entity.getInfo().getNewprice().equals("0.00")) {
        highPriceLayout.setVisibility(View.VISIBLE);
        highPriceText.setText("" + entity.getInfo().getNewprice());
      } else {
        highPriceLayout.setVisibility(View.GONE);
      }

      // A failed load shows the ad placeholder; with no cover, the head image gets a background
      // resource rather than an image.
      if (entity.getInfo().getCover() != null && !entity.getInfo().getCover().equals("")) {
        ImageLoader.getInstance()
            .displayImageWithError(headImage, entity.getInfo().getCover(),
                R.mipmap.xuetang_image_ad_holder);
      } else {
        headImage.setBackgroundResource(R.mipmap.xuetang_product_head_img);
      }

      // There are three cases: positive stock shows the limit panel and asks the presenter to
      // refresh sale info; otherwise an old price shows the countdown panel; otherwise both panels
      // and the countdown are hidden. parseInt throws NumberFormatException on a non-numeric stock
      // value.
      if (entity.getInfo().getStock() != null && Integer.parseInt(entity.getInfo().getStock())>0) {
        flashSaleLayout.setVisibility(View.GONE);
        limitLayout.setVisibility(View.VISIBLE);
        limitText.setText(entity.getInfo().getStock());
        saleText.setText(entity.getInfo().getUnums());
        presenter.refreshSaleInfo();
      } else if (entity.getInfo().getOprice() != null && !entity.getInfo().getOprice().equals("")) {
        flashSaleLayout.setVisibility(View.VISIBLE);
        limitLayout.setVisibility(View.GONE);
        // The end time is treated as epoch seconds, so the current millis are divided by 1000; an
        // end time 3600 above now gives 3600 seconds. A null or non-numeric end time throws.
        countDownView.setTime(
            Long.parseLong(entity.getInfo().getEndtime()) - System.currentTimeMillis() / 1000);
        countDownView.start();
      } else {
        flashSaleLayout.setVisibility(View.GONE);
        limitLayout.setVisibility(View.GONE);
        countDownView.setVisibility(View.GONE);
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Detaches this activity from the presenter after the base teardown.
    presenter.detachView(this);
  }

  /**
   * Messages appear in the sale text view rather than as a toast.
   */
  @Override public void showMessage(String msg) {
    downSaleText.setText(msg);
  }

  /**
   * shouldOverrideUrlLoading defers to the base class, which returns false, so links load inside
   * this WebView.
   */
  private class DetailWebViewClient extends WebViewClient {
    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      return super.shouldOverrideUrlLoading(view, url);
    }

    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
    }

    @Override public void onPageFinished(WebView view, String url) {
      view.getSettings().setJavaScriptEnabled(true);
      super.onPageFinished(view, url);
    }
  }
}
