/*
 * Shows one existing order, loads it through an `OrderDetailPresenter` and shows a loading status
 * until `showState` reports the outcome. `showOrderDetail` fills the order number, time, contact
 * fields, courses and prices. It also chooses which containers and action buttons appear from the
 * numeric order state. Cancel and delete go through a shared confirmation dialog and then a
 * loading dialog, which the presenter closes through `hideLoading` or `showLoading`. Tapping pay
 * sets `isPaying`, so `onRestart` reloads the order once the user returns.
 */
package com.tortavex.xue.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.OrderDetailBean;
import com.tortavex.xue.model.bean.ProtocolBean;
import com.tortavex.xue.presenter.controller.OrderDetailPresenter;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.OrderDetailCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.MutipleCourseLinear;
import com.tortavex.xue.view.custom.MutipleProtocolLinear;
import com.tortavex.xue.view.dialog.LoadingDialog;
import com.tortavex.xue.view.dialog.TwoButtonDialog;

import java.math.BigDecimal;
import java.util.List;

/**
 * 功能：订单详情
 */
public class OrderDetailActivity extends BaseActivity2 implements View.OnClickListener, OrderDetailCallBack {


    public static final String TAG = "OrderDetailActivity";
    private CTitleBar titleBar=null;
    private LinearLayout  orderSnTimeContainer=null;//支付时间订单号容器
    private LinearLayout  orderSnContainer=null;//支付订单号容器
    private TextView timeNumberText=null;//订单号1
    private TextView numberText=null;//订单号
    private TextView  createTimeText=null;//创建时间
    private TextView nameText=null;//收货人
    private TextView phoneText=null;//收货人电话
    private TextView qqText=null;//收货人qq
    private TextView addressText=null;//收货人地址
    private MutipleCourseLinear courseLayout=null;
    private LinearLayout  payWayContainer=null;//支付方式布局
    private TextView  payWayText=null;//支付方式
    private TextView  priceText=null;//原价
    private TextView  discountText=null;//优惠
    private TextView   allPriceText=null;//总价
    private TextView orderTimeText=null;//下单时间
    private TextView cancelText=null;//取消订单
    private TextView  deleteText=null;//删除订单
    private TextView payText=null;//支付
    //控制器
    private OrderDetailPresenter controller=null;

    //提示框
    private TwoButtonDialog confirmDialog=null;

    /**
     * 等待框
     */
    private LoadingDialog loadingDialog=null;

    private TextView mountText=null;//共计数字
    private RelativeLayout bottomContainer=null;
    private CStatusView statusView=null;
    private LinearLayout addressContainer=null;//地址容器
    private TextView castText=null;//优惠劵减价
    private View addressLine=null;
    private TextView noteText=null;//备注
    private MutipleProtocolLinear protocolLayout=null;
    private TextView subjectNoteText=null;
    /**
     * Set after `goToPay` and cleared in `onRestart`, so each trip to payment triggers one reload.
     */
    private boolean isPaying=false;//已去支付, 回到本页时重新加载

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail_main;
    }

    @Override
    public void initViews() {
        // The casts must match the layout's view types, or a `ClassCastException` is thrown.
        titleBar= (CTitleBar) findView(R.id.ctb_order_detail_title);
        orderSnTimeContainer= (LinearLayout) findView(R.id.ll_order_detail_ordersn_time_container);
        orderSnContainer= (LinearLayout) findView(R.id.ll_order_detail_ordersn_container);
        timeNumberText= (TextView) findView(R.id.tv_order_detail_time_number);
        numberText= (TextView) findView(R.id.tv_order_detail_number);
         createTimeText= (TextView) findView(R.id.tv_order_detail_time);
        nameText= (TextView) findView(R.id.tv_order_detail_name);
        phoneText= (TextView) findView(R.id.tv_order_detail_phone);
        qqText= (TextView) findView(R.id.tv_order_detail_qq);
        addressText= (TextView) findView(R.id.tv_order_detail_address);
        courseLayout= (MutipleCourseLinear) findView(R.id.mcl_order_detail_course);
        payWayContainer= (LinearLayout) findView(R.id.ll_order_detail_pay_way_container);
        payWayText= (TextView) findView(R.id.tv_order_detail_pay_way);
        priceText= (TextView) findView(R.id.tv_order_detail_price);
        discountText= (TextView) findView(R.id.tv_order_detail_discount);
        allPriceText= (TextView) findView(R.id.tv_order_detail_all_price);
        orderTimeText= (TextView) findView(R.id.tv_order_detail_order_time);
        cancelText= (TextView) findView(R.id.tv_order_detail_cancel);
        deleteText= (TextView) findView(R.id.tv_order_detail_delete);
        payText= (TextView) findView(R.id.tv_order_detail_pay);
        mountText= (TextView) findView(R.id.tv_order_detail_mount);
        bottomContainer= (RelativeLayout) findView(R.id.rl_order_detail_bottom_contain);
        statusView= (CStatusView) findView(R.id.sv_order_detail_status);
        addressContainer= (LinearLayout) findView(R.id.ll_order_detail_address_container);
        castText= (TextView) findView(R.id.tv_order_detail_cast);
        addressLine=findView(R.id.iv_order_detail_address_line);
        noteText= (TextView) findView(R.id.tv_order_detail_note);
        protocolLayout= (MutipleProtocolLinear) findView(R.id.mpl_order_detail_protocol);
        subjectNoteText= (TextView) findView(R.id.tv_order_detail_subject_note);
    }

    @Override
    public void initListeners() {
        cancelText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        payText.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The title bar has no function button, so `onFunctionClick` does nothing.
        titleBar.initTitleBar(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {

                OrderDetailActivity.this.finish();
            }

            @Override
            public void onFunctionClick() {


            }
        });
        // The presenter gets the navigator and this view before reading the intent and loading, so
        // the load can report back; the status view then shows loading until `showState` changes
        // it.
        controller=new OrderDetailPresenter();
        controller.setView(new ActivityNavigator(this));
        controller.attachView(this);
        controller.readIntent(getIntent());
        controller.loadOrderDetail();//加载状态
        statusView.setStatus(CStatusView.STATUS.LOADING);

    }


    @Override
    public void onClick(View bt) {
        switch (bt.getId()){
            // Reload path: repeats the initial load and puts the status view back into loading.
            case R.id.list_status_image://重新加载
                controller.loadOrderDetail();//加载状态
                statusView.setStatus(CStatusView.STATUS.LOADING);
                break;
            case R.id.tv_order_detail_cancel://取消订单
                showConfirmDialog(true);
                break;
            case R.id.tv_order_detail_delete://删除订单
                showConfirmDialog(false);
                break;
            case R.id.tv_order_detail_pay:
                // The flag is set after `goToPay` so that `onRestart` knows to refresh when the
                // user comes back.
                controller.goToPay();
                isPaying=true;
                break;
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Success hides the status view. Error also closes any loading dialog, shows a toast and
        // switches to the error status. Any other state leaves the screen unchanged.
        if(state== BaseCallBack.State.Success){
            statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        }else if(state== BaseCallBack.State.Error){
            dismissLoadingDialog();
            Toast.makeText(OrderDetailActivity.this,"",Toast.LENGTH_SHORT).show();
            statusView.setStatus(CStatusView.STATUS.ERROR);
        }
    }

    @Override
    public void showOrderDetail(OrderDetailBean.ResEntity datas) {
        //设置数据
        int state = Integer.parseInt(datas.getInfo().getState());

         // The count shown is the number of course entries in the order list.
         mountText.setText(""+datas.getList().size()+"");
        // `ctime` is in seconds and is multiplied by 1000 for the millisecond value `formatDate`
        // takes, e.g. "1500" becomes 1500000 ms.
        orderTimeText.setText(""+TimeUtil.formatDate(Long.parseLong(datas.getInfo().getCtime()) * 1000, "yyyy年MM月dd日 HH时mm分ss秒"));//下单时间
        if(state==1){
               orderSnTimeContainer.setVisibility(View.GONE);
               orderSnContainer.setVisibility(View.VISIBLE);
               payWayContainer.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.GONE);
            deleteText.setVisibility(View.GONE);
            payText.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            int payType=0;
            if (datas.getInfo().getPaytype()!=null){
                payType = Integer.parseInt(datas.getInfo().getPaytype());
            }else{
                payWayContainer.setVisibility(View.GONE);
            }
                payWayContainer.setVisibility(View.VISIBLE);
            //显示支付类型
                    if(payType==4){
                        payWayText.setText("");
                    }else if(payType==3){
                        payWayText.setText("");
                    }else if(payType==1){
                        payWayText.setText("");
                    }else {
                        payWayContainer.setVisibility(View.GONE);
                    }
            numberText.setText(""+ datas.getInfo().getOrdersn());
            }else if(state==2){//待付款
            orderSnTimeContainer.setVisibility(View.VISIBLE);
            orderSnContainer.setVisibility(View.GONE);
            payWayContainer.setVisibility(View.GONE);
            timeNumberText.setText("" + datas.getInfo().getOrdersn());
            deleteText.setVisibility(View.GONE);
            payText.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
        }else  if(state==9){//订单已取消
                orderSnTimeContainer.setVisibility(View.GONE);
                orderSnContainer.setVisibility(View.VISIBLE);
                payWayContainer.setVisibility(View.GONE);
                numberText.setText(""+datas.getInfo().getOrdersn());
                deleteText.setVisibility(View.VISIBLE);
                payText.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
        }else if(state==10||state==11) {//已付款 完成
            orderSnTimeContainer.setVisibility(View.GONE);
            orderSnContainer.setVisibility(View.VISIBLE);
            payWayContainer.setVisibility(View.VISIBLE);
            numberText.setText("" + datas.getInfo().getOrdersn());
            deleteText.setVisibility(View.GONE);
            payText.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
        }
        nameText.setText(datas.getInfo().getRealname());
        phoneText.setText(datas.getInfo().getPhone());
        qqText.setText(datas.getInfo().getQq());
        noteText.setText(datas.getInfo().getIntro()==null?"":datas.getInfo().getIntro());
        // The address row is hidden first, so a reload clears an address from a previous result,
        // and it is shown again only when the address is non-null and non-empty.
        addressContainer.setVisibility(View.GONE);
        addressLine.setVisibility(View.GONE);
        if (datas.getInfo().getAddress()!=null&&!datas.getInfo().getAddress().equals("")){
            addressContainer.setVisibility(View.VISIBLE);
            addressLine.setVisibility(View.VISIBLE);
            addressText.setText(datas.getInfo().getAddress());
        }
        courseLayout.bindCourses(datas.getList(), new MutipleCourseLinear.CourseActionListener() {
            @Override
            public void onCourseClick(int id) {
                controller.openCourse(id);
            }

            @Override
            public void onCourseButtonClick(String content) {

            }
        },"2");

        // When the original price is exactly 0, the paid price string is parsed and shown instead;
        // that string must be numeric.
        if(datas.getInfo().getOprice()!=0f){
            priceText.setText(""+ NetworkUtil.formatPrice(datas.getInfo().getOprice()));
        }else{
            priceText.setText(""+ NetworkUtil.formatPrice(Double.parseDouble(datas.getInfo().getPrice())));
        }
        allPriceText.setText(""+ datas.getInfo().getPrice());


        // The price is built from its string, while the original price and coupon are built from
        // binary floating-point values, so they carry tiny fractions until the rounding below.
        BigDecimal price=new BigDecimal(datas.getInfo().getPrice());
        BigDecimal oPirce=new BigDecimal(datas.getInfo().getOprice());
        BigDecimal couponClass=new BigDecimal(datas.getInfo().getCouponprice());

       // Discount = original − paid − coupon, rounded half-up to 2 places. For example, 100 − 80 −
       // 5 gives 15.00. If the original price is 0, the result is negative and takes the
       // empty-text branch, which leaves `castText` unchanged.
       Double disCountPrice = oPirce.subtract(price)
                .subtract(couponClass)
                .setScale(2, BigDecimal.ROUND_HALF_UP)//保留两位小数，四舍五入
                .doubleValue();
        if(disCountPrice<0){
            discountText.setText("");
        }else{
            discountText.setText(""+NetworkUtil.formatPrice(disCountPrice));
            castText.setText(""+NetworkUtil.formatPrice(datas.getInfo().getCouponprice()));
        }
    }






    /**
     * 显示选择框
     */

    private void showConfirmDialog(final boolean isCancel) {//isCancel为true是取消 为false是删除
        if(confirmDialog==null){
            confirmDialog=new TwoButtonDialog(this);
        }
        // The listener is replaced on every call, so `onSubmit` uses the current `isCancel`:
        // `true` cancels the order, `false` deletes it.
        confirmDialog.setListener(new TwoButtonDialog.OnTwoButtonListener() {
            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }

            @Override
            public void onSubmit() {
                // The confirm dialog closes and the loading dialog opens; the presenter later ends
                // it through `hideLoading` (stay) or `showLoading` (close the page).
                controller.cancelOrder(isCancel);//取消或者删除订单
                confirmDialog.dismiss();
                showLoadingDialog();
            }
        });
        confirmDialog.setTitleText(isCancel?"是否确定取消订单?":"是否确认删除订单?");
        confirmDialog.setCanceledOnTouchOutside(true);
        if(!confirmDialog.isShowing()){
            confirmDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Closes the loading dialog after a toast and keeps the page open.
        Toast.makeText(this,"",Toast.LENGTH_SHORT).show();
        dismissLoadingDialog();
    }
    @Override
    public void showLoading() {
        // Closes the loading dialog after a toast and then finishes the activity.
        Toast.makeText(this,"",Toast.LENGTH_SHORT).show();
        dismissLoadingDialog();
        finish();
    }

    /**
     * 显示等待框
     */
    private void showLoadingDialog(){
        // The dialog is created once and reused; outside touches cannot dismiss it, so it stays up
        // until dismissed in code.
        if(loadingDialog==null){
            loadingDialog=new LoadingDialog(this);
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage("");
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    /**
     * 隐藏等待框
     */
    private void dismissLoadingDialog(){
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String timeText) {
      // The presenter uses this callback to supply the text for the creation-time field.
      createTimeText.setText(timeText);
    }

    @Override
    public void showProtocols(List<ProtocolBean> protocolList) {
        // Read-only list: taps open a protocol through the presenter, selections are ignored, and
        // `false` is passed where the confirm page passes `true`.
        protocolLayout.setProtocols(protocolList, new MutipleProtocolLinear.ProtocolActionListener() {
            @Override
            public void onProtocolClick(int id, ProtocolBean protocol) {
                controller.openProtocol(protocol);
            }

            @Override
            public void onProtocolSelect(int id, boolean isSelect) {

            }
        },false);
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before reloading so later restarts without a payment attempt do not
        // reload again.
        if(isPaying){//支付后重新加载
            isPaying=false;
            controller.loadOrderDetail();
            statusView.setStatus(CStatusView.STATUS.LOADING);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling into this destroyed view.
        controller.detachView(this);
    }

    @Override
    public void showEmpty() {
        // Reveals the subject note text; nothing on this page hides it again.
        subjectNoteText.setVisibility(View.VISIBLE);

    }
}
