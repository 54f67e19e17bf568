/*
 * Drives a product detail screen. attachView wires a view callback and a data source looked up by
 * tag, registers on the event bus and posts a delayed tracking event. When product info arrives,
 * setProductInfo picks the bottom panel index, records the cart count and group-buy entry, and may
 * redirect to the purchased-content or subject-selection screen. Buy, add-to-cart and H5 actions
 * log a tracking event and then route through the navigator; group-buy products open the group
 * list instead. Bus messages adjust the cart badge and re-check the subject choice, and a Timer
 * with a Handler drives a one-second countdown that detachView stops.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tortavex.xue.model.bean.AddCartBean;
import com.tortavex.xue.model.bean.ProductDetailBean_;
import com.tortavex.xue.model.bean.ShoppingCartListBean;
import com.tortavex.xue.model.datacallback.ProductDetailDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.ProductDetailDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.ProductDetailContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ProductDetailCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商品详情页面的控制器
 */
public class ProductDetailPresenter extends BaseController implements ProductDetailDataCallBack,ProductDetailContract {

    /**
     * The same tag is used for the factory lookup, for callback registration and for clearing on
     * detach, so all three must agree.
     */
    public static final String tag = "";
    // 商品id
    private int productId;
    // 视图回调
    private ProductDetailCallBack viewCallback = null;
    // 数据获取对象
    private ProductDetailDataSupport dataSupport = null;
    // 保存当前产品信息
    private ProductDetailBean_.ResEntity productInfo = null;
    // 保存展示的url
    private String url = null;
    // 购物车中的数量
    private int cartCount = 0;
    // 是否能够购买
    private boolean buyable = true;
    /**
     * Subject id copied from product info, and set only when the info carries one. "300" and "400"
     * mark products that need a sub-subject chosen first; onBusEvent case 1015 checks this again.
     */
    private String sid = null;

    /**
     * Product list entry of type 4, holding the group-buy options. When several match, the last
     * one wins. It stays null until setProductInfo finds one, and showJoinList refuses while it is
     * null.
     */
    private ProductDetailBean_.ResEntity.ListEntity joinList = null;

    //定时器
    private Timer countdownTimer = null;
    //倒计时秒数
    private long remainingSeconds = 0;

    /**
     * Throttle for showIntro: it is false for 2 seconds after an intro event is logged, so
     * repeated calls in that window log only once.
     */
    private boolean introAllowed = true;


    @Override
    public void attachView(BaseCallBack baseCallBack) {
        // The view passed in must implement ProductDetailCallBack, or this cast throws
        // ClassCastException.
        this.viewCallback = (ProductDetailCallBack)baseCallBack;
        this.dataSupport = (ProductDetailDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(tag);
        // Registering under the tag makes the data source deliver results to this object's
        // callback methods, such as setAddCartResult and netError.
        this.dataSupport.registCallBack(this,tag);


        // Registers onBusEvent and onAuxEvent for Message posts; detachView unregisters them, so
        // attach and detach must be paired.
        EventBusManager.getInstance().register(this);
        // new Handler() binds to the calling thread's looper, and the tracking event fires 100 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> param = new HashMap<String, String>();
                trackEvent("gw_good", param);
            }
        },100l);

    }

    @Override
    public void detachView(BaseCallBack baseCallBack) {
        // The timer is cancelled first, then queued countdown messages are cleared, so a tick
        // already posted cannot update a detached view.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownHandler.removeCallbacksAndMessages(null);
        EventBusManager.getInstance().unregister(this);
        DataSupportFactory.getInstance().clearDataSupportByTag(tag);
    }

    @Override
    public void setView(ActivityNavigator a) {
        this.view =a;

    }

    @Override
    public void showTip(String id,int index) {
        view.showFragment(id, index);
    }


    @Override
    public void setProductInfo(ProductDetailBean_.ResEntity productInfo) {
        // A null argument keeps the previously stored info, so a null call re-renders the last
        // data, or shows the error state if none was ever stored.
        if(productInfo!=null){
            this.productInfo = productInfo;
        }
        // 判断数据是否为空

        if (this.productInfo == null) {

            viewCallback.showLoading();
            viewCallback.showState(BaseCallBack.State.Error);
            return;
        }
        // Any isbuy other than "0" opens the purchased-content screen and shows empty, and none of
        // the later rendering runs.
        if(!this.productInfo.getInfo().getIsbuy().equals("0")){//去课件中心
            view.startProductBuyedDetailActivity(productId);
            viewCallback.showEmpty();
            return;

        }
        //需要先购买科目才可以购买商品
        if (this.productInfo.getInfo() != null&&this.productInfo.getInfo().getSid()!=null) {
            sid = this.productInfo.getInfo().getSid();
            if (sid.equals("300")||sid.equals("400")) {
                buyable = false;
                if (sid.equals("300"))
                    Toast.makeText(XApplication.getInstance(),"请先选择数学一/数学二/数学三", Toast.LENGTH_SHORT).show();
                else if (sid.equals("400"))
                    Toast.makeText(XApplication.getInstance(),"", Toast.LENGTH_SHORT).show();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isfromproduct",true);
                view.startChangeSubjectActivity(bundle);

            }
        }
        // Only a positive server count replaces cartCount, so a zero count leaves the earlier
        // value shown.
        if(this.productInfo.getInfo().getCartcount() > 0){
            cartCount = this.productInfo.getInfo().getCartcount();
            viewCallback.setSelectedIndex(cartCount);
        }
        // 未购买时根据商品状态切换显示
        if (!this.productInfo.getInfo().getIsbuy().equals("1")) {
            if (this.productInfo.getInfo().getState().equals("1")) {

                if(this.productInfo.getInfo().getIsjoint().equals("1")){//表示拼团价格，需要显示拼团列表来供选择
                    viewCallback.showIndex(2);
                }else
                    viewCallback.showIndex(1);
            } else if (this.productInfo.getInfo().getState().equals("10")) {
                viewCallback.showIndex(3);
            } else if (this.productInfo.getInfo().getState().equals("2")) {
                viewCallback.showIndex(4);
            }else if(this.productInfo.getInfo().getState().equals("4")){
                viewCallback.showIndex(5);
            }
            // joinList is not reset here, so an earlier value survives if the new list has no
            // type-4 entry.
            if(this.productInfo.getList()!=null){
                for (int i = 0; i < this.productInfo.getList().size(); i++) {
                    if(this.productInfo.getList().get(i).getType()==4){
                        joinList = this.productInfo.getList().get(i);
                    }
                }

            }
            viewCallback.showProductList(this.productInfo.getInfo().getIsjoint().equals("1"),joinList);
        }
        // showPrice runs once for each type-5 entry, each time with that entry's h5url.
        if (this.productInfo.getList() != null) {
            for (int i = 0; i < this.productInfo.getList().size(); i++) {
                if(this.productInfo.getList().get(i).getType()==5){
                    viewCallback.showPrice(this.productInfo.getList().get(i).getH5url());
                }
            }
        }
        // 界面配置
        viewCallback.showProductInfo(this.productInfo.getInfo());
        // 设置展示页面
        viewCallback.showState(BaseCallBack.State.Success);
    }

    @Override
    public void loadProductInfo() {
        // productId comes from readIntent, so readIntent must run before this call.
        dataSupport.getProductInfo(productId);
    }

    @Override
    public void showJoinList() {
        if(joinList==null||joinList.getList()==null){
            Toast.makeText(XApplication.getInstance(),"", Toast.LENGTH_SHORT).show();
            return;
        }


        Bundle bundle = new Bundle();
        // putSerializable needs the list to really be an ArrayList; any other List type fails this
        // cast.
        bundle.putSerializable("data", (ArrayList) joinList
                .getList());
        view.startCourseCombinationActivity(bundle);

    }

    @Override
    public void readIntent(Intent intent) {
        // If the intent has no "id" extra, productId falls back to 1.
        productId = intent.getIntExtra("id",1);
    }

    @Override
    public void buyNow() {
        Map<String, String> maps = new HashMap<>();
        maps.put("bottom","");
        trackEvent("good_topicno", maps);

        // 判断是否是拼团
        if (productInfo != null && productInfo.getInfo() != null
                && productInfo.getInfo().getIsjoint().equals("1")) {
            // 显示拼团列表
            showJoinList();
            viewCallback.hideLoading();
            return;
        }

        ArrayList<ShoppingCartListBean> curShoppingItems = new ArrayList<>();
        ShoppingCartListBean curShoppingItem = new ShoppingCartListBean();
        curShoppingItem.setPrice(productInfo.getInfo().getPrice());
        curShoppingItem.setOprice(productInfo.getInfo().getOprice());
        curShoppingItem.setName(productInfo.getInfo().getName());
        // template must be a numeric string; anything else throws NumberFormatException.
        curShoppingItem.setTemplate(Integer.parseInt(productInfo.getInfo().getTemplate()));
        curShoppingItem.setId(productInfo.getInfo().getId() + "");
        curShoppingItem.setSid(sid);
        // ctitle and curl are copied only as a pair, and only when both are non-null.
        if (productInfo.getInfo().getCurl() != null && productInfo.getInfo().getCtitle() != null) {
            curShoppingItem.setCtitle(productInfo.getInfo().getCtitle());
            curShoppingItem.setCurl(productInfo.getInfo().getCurl());
        }
        curShoppingItem.setIsaddress(productInfo.getInfo().getIsaddress());
        curShoppingItems.add(curShoppingItem);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", curShoppingItems);
        bundle.putString("url", productInfo.getInfo().getH5url().getUrl());
        // 跳转订单确认
        view.startOrderConfirmActivity(bundle);
        viewCallback.hideLoading();
    }

    @Override
    public void openDetails() {
        // 打开购物车
        Map<String, String> param = new HashMap<String, String>();
        param.put("bottom","");
        trackEvent("good_topicno", param);


        view.startShoppingCartActivity();
    }



    @Override
    public void netError(int... state) {

        // Any state argument hides loading first; a call with no arguments leaves loading visible
        // but still shows the error state.
        if(state != null && state.length>0){
            viewCallback.hideLoading();
        }
        viewCallback.showState(BaseCallBack.State.Error);

    }

    @Override
    public void setAddCartResult(AddCartBean addCartBean) {

        viewCallback.hideLoading();
        // Result codes: -1 opens the conflict screen with the current product added to the
        // server's list; 1 reports success and increments the badge, for example 2 to 3; any other
        // non-zero code shows errmsg. A state of 0 or a null bean shows errmsg if present,
        // otherwise the fallback text.
        if (addCartBean != null && addCartBean.state != 0) {
            if (addCartBean.state == -1) {
                // 不能购买,判断
                Bundle bundle = new Bundle();
                ShoppingCartListBean item = new ShoppingCartListBean();
                item.setName(productInfo.getInfo().getName());
                item.setPrice(productInfo.getInfo().getPrice());
                item.setId(productInfo.getInfo().getId() + "");
                // This appends the current product to the server's response list itself; the later
                // cast needs that list to be an ArrayList.
                addCartBean.getRes().getList().add(item);
                bundle.putSerializable("replace", (ArrayList<ShoppingCartListBean>) addCartBean.getRes().getList());
                view.startJointConflictActivity(bundle);
            }else if(addCartBean.state == 1){
                //加入成功
                viewCallback.showTitle("加入购物车成功");
                viewCallback.setSelectedIndex(++cartCount);
            }else{

                viewCallback.showTitle(addCartBean.errmsg);
            }
        } else {
            if(addCartBean!= null&&addCartBean.errmsg!=null)
                viewCallback.showTitle(addCartBean.errmsg);
            else
                viewCallback.showTitle("");
        }
    }

    @Override
    public ProductDetailDataSupport getDataSupport() {
        return dataSupport;
    }

    @Override
    public void setUrl(String ret, String url) {
        this.url = url;
    }


    @Override
    public void openH5Page() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("bottom", "");
        trackEvent("good_topicno", param);


        // Any exception, including one from missing product info, is printed and dropped, so
        // opening the page never crashes the screen.
        try {
            UrlSchemeRouter.handleScheme(view, productInfo.getInfo().getH5url().getUrl(),null);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    @Subscribe
    public void onBusEvent(Message message) {
        Bundle bundle = message.getData();
        switch (message.what) {
            // Lowers the badge by the removed count only when the result would not go negative:
            // cartCount 5 with count 2 gives 3, while count 7 leaves 5 unchanged.
            case 39:
                int count = bundle.getInt("count");
                if (cartCount >= count) {
                    cartCount = cartCount - count;
                    viewCallback.setSelectedIndex(cartCount);
                }
                break;
            // "ids" holds the chosen subject ids, comma-separated. For sid 300, any of 301, 302 or
            // 303 makes the product buyable; for sid 400, 401 or 402 does. buyable is never set
            // back to false here.
            case 1015:
                String ids = bundle.getString("ids");
                if (ids != null) {
                    String[] items = ids.split(",");
                    if (items.length > 0) {
                        if (sid.equals("300")) {
                            for (int i = 0; i < items.length; i++) {
                                if (items[i].equals("301") || items[i].equals("302") || items[i].equals("303")) {
                                    buyable = true;
                                    break;
                                }
                            }
                        }
                        if (sid.equals("400")) {
                            for (int i = 0; i < items.length; i++) {
                                if (items[i].equals("401") || items[i].equals("402")) {
                                    buyable = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                // If still not buyable, the toast shows again and the subject picker reopens,
                // which repeats until a matching id arrives.
                if (!buyable) {
                    if (sid.equals("300"))
                        Toast.makeText(XApplication.getInstance(),"请先选择数学一/数学二/数学三", Toast.LENGTH_SHORT).show();
                    else if (sid.equals("400"))
                        Toast.makeText(XApplication.getInstance(), "",  Toast.LENGTH_SHORT).show();
                    Bundle bundles = new Bundle();
                    bundles.putBoolean("isfromproduct", true);
                    view.startChangeSubjectActivity(bundles);
                }
                break;
        }
    }

    @Subscribe
    public void onAuxEvent(Message message) {
        int what = message.what;
    }

    @Override
    public void addToCart() {


        Map<String, String> maps = new HashMap<>();
        maps.put("bottom","");
        trackEvent("good_topicno", maps);


        // Group-buy products show the join list without contacting the server; otherwise the data
        // source adds the item, and the outcome comes back through setAddCartResult.
        if (productInfo != null && productInfo.getInfo() != null
                && productInfo.getInfo().getIsjoint().equals("1")) {
            // 显示拼团列表
            showJoinList();
            viewCallback.hideLoading();
        } else {
            dataSupport.addToCart();
        }
    }

    @Override
    public void startCountdown() {
        // endtime is a number of epoch seconds. For example, an endtime of now + 90061 gives
        // remainingSeconds 90061.
        remainingSeconds = Long.parseLong(productInfo.getInfo().getEndtime()) - System.currentTimeMillis()/1000;
        countdownTimer = new Timer();
        // The timer thread fires immediately and then every 1000 ms. It only posts to
        // countdownHandler, so the view is updated on that handler's thread rather than the
        // timer's.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    @Override
    public void showIntro(int stateScroll) {
        if(introAllowed) {
            introAllowed = false;
            Map<String, String> param = new HashMap<String, String>();
            param.put("intro", "");
            trackEvent("good_topicno", param);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    introAllowed = true;
                }
            },2000);
        }
    }

    @Override
    public void onHidden() {

    }


    /**
     * what 1 switches the panel to index 3; what 2 shows msg.obj as text. Other codes are ignored.
     */
    private Handler stateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    viewCallback.showIndex(3);
                    break;
                case 2:
                    viewCallback.showMessage(""+msg.obj);
                    break;
            }

        }
    };

    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            // At zero or below the timer is cancelled, but this tick still decrements and shows
            // its value.
            if (remainingSeconds <= 0) {
                countdownTimer.cancel();
            }
            remainingSeconds--;

            // The total is split into days, hours, minutes and seconds. For example, 90061 is
            // first decremented to 90060, which gives day 1, hour 1, min 1 and sec 0.
            int day = (int) remainingSeconds / (3600 * 24);
            int hour = ((((int) remainingSeconds) - day * 3600 * 24) / 3600);
            int min = (((int) remainingSeconds) - day * 3600 * 24 - hour * 3600) / 60;
            int sec = ((int) remainingSeconds) - day * 3600 * 24 - hour * 3600 - min * 60;

            // The four parts are joined into one string for showDescription.
            viewCallback.showDescription(day + ""+hour+""+min+""+sec+"");
        }
    };

}
