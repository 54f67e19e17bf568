/*
 * Shows the order-confirmation screen for the courses in the cart, where the user fills in contact
 * and mailing details before paying. `initData` creates an `OrderConfirmPresenter`, gives it an
 * `ActivityNavigator` and attaches this activity as its view. The presenter then pushes content
 * back through the `OrderConfirmCallBack` methods: courses and user info, prices, joint and coupon
 * counts, protocols, the address section and the city list. Taps on the coupon, joint and city
 * rows are handed to the presenter. The pay button checks the form locally and calls `pay` only
 * when every check passes.
 */
package com.tortavex.xue.view.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ProtocolBean;
import com.tortavex.xue.model.bean.ProvinceBean;
import com.tortavex.xue.model.bean.ShoppingCartListBean;
import com.tortavex.xue.model.bean.UserInfoBean;
import com.tortavex.xue.model.datacallback.OrderConfirmCallBack;
import com.tortavex.xue.presenter.controller.OrderConfirmPresenter;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.MutipleCourseLinear;
import com.tortavex.xue.view.custom.MutipleProtocolLinear;
import com.tortavex.xue.view.custom.SelectCityNewPopupWindow;
import com.tortavex.xue.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the click listener for its own views and the view the presenter reports to, so one
 * instance serves both roles until `onDestroy` detaches it.
 */
public class OrderConfirmActivity extends BaseActivity2 implements View.OnClickListener, OrderConfirmCallBack {
    public static final String TAG = "OrderConfirmActivity";
    private CTitleBar titleBar = null;//标题栏
    private MutipleCourseLinear courseLayout = null;//课程布局
    private EditText nameEdit = null;//姓名
    private EditText phoneEdit = null;//电话
    private EditText qqEdit = null;//qq
    private EditText addressEdit = null;//邮寄地址详细地址
    private RelativeLayout discountLayout = null;//优惠
    private RelativeLayout couponLayout = null;//优惠劵
    private TextView priceText = null;//原价
    private TextView discountPriceText = null;//优惠价格
    private TextView payText = null;//支付
    private TextView selectAllText = null;//全选价格
    /**
     * Created in `initData`; listeners, callbacks and `onDestroy` all dereference it, so it must
     * be set before any of them run.
     */
    private OrderConfirmPresenter controller = null;//控制器
    //dialog
    private LoadingDialog loadingDialog = null;//加载弹框
    //课程优惠数量
    private TextView couponText = null;//优惠劵数量
    private TextView discountText = null;//课程优惠数量

    private LinearLayout nameContainer=null;
    private LinearLayout qqContainer=null;
    private LinearLayout addressContainer=null;//邮寄地址
    private LinearLayout cityAddressContainer=null;//市
    private MutipleProtocolLinear protocolLayout=null;//协议
    private TextView noteText=null;

    private View addressLine=null;
    /**
     * Built once, on the first `showSelectCity`; later calls reuse it, so the province list passed
     * then is kept.
     */
    private SelectCityNewPopupWindow cityPopup=null;//城市
    private TextView cityAddressText=null;//城市
    private TextView subjectNoteText=null;//没有选择科目的提醒
    private View addressContainerLine=null;


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm_main;
    }

    @Override
    public void initViews() {
        // The casts must match the view types declared in the layout, or a `ClassCastException` is
        // thrown here.
        titleBar= (CTitleBar) findView(R.id.ctb_order_confirm_title);
        courseLayout= (MutipleCourseLinear) findView(R.id.mcl_order_confirm_course);
        nameEdit= (EditText) findView(R.id.et_order_confirm_name);
        phoneEdit= (EditText) findView(R.id.et_order_confirm_phone);
        qqEdit= (EditText) findView(R.id.et_order_confirm_qq);
        addressEdit= (EditText) findView(R.id.et_order_confirm_address);
        discountLayout= (RelativeLayout) findView(R.id.rl_order_confirm_discount);
        couponLayout= (RelativeLayout) findView(R.id.rl_order_confirm_coupon);
        priceText= (TextView) findView(R.id.tv_order_confirm_price);
        discountPriceText= (TextView) findView(R.id.tv_order_confirm_discount_price);
        payText= (TextView) findView(R.id.tv_order_confirm_pay);
        selectAllText= (TextView) findView(R.id.tv_order_confirm_select_all);
        couponText= (TextView) findView(R.id.tv_order_confirm_coupon);
        discountText= (TextView) findView(R.id.tv_order_confirm_discount);
        nameContainer= (LinearLayout) findView(R.id.ll_order_confirm_name_container);
        qqContainer= (LinearLayout) findView(R.id.ll_order_confirm_qq_container);
        addressContainer= (LinearLayout) findView(R.id.ll_order_confirm_address_container);
        cityAddressContainer= (LinearLayout) findView(R.id.ll_order_confirm_cityaddress_container);
        protocolLayout= (MutipleProtocolLinear) findView(R.id.mpl_order_confirm_protocol);
        noteText= (TextView) findView(R.id.et_order_note);
        addressLine=findView(R.id.ll_order_confirm_address_line);
        cityAddressText= (TextView) findView(R.id.et_order_confirm_city_address);
        subjectNoteText= (TextView) findView(R.id.tv_order_confirm_subject_note);
        addressContainerLine=findView(R.id.ll_order_confirm_address_container_line);
    }

    @Override
    public void initListeners() {
        // Needs `initViews` to have run first, since these fields are null until then; all four
        // clicks arrive in `onClick`.
        discountLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        payText.setOnClickListener(this);
        cityAddressContainer.setOnClickListener(this);
    }

    @Override
    public void initData() {
        controller=new OrderConfirmPresenter();//new一个控制器
        // The navigator and the view are attached before the intent is read and `initData` runs,
        // so the presenter can call back into this activity during loading.
        controller.setView(new ActivityNavigator(this));//设置页面跳转实现类
        controller.attachView(this);
        controller.setIntentData(getIntent());
        //初始化标题栏
        titleBar.initTitleBar(true,"", CTitleBar.FUNCTION_TYPE.FUNCTION_TEXT,"",new CTitleBar.TitleBarListener() {
            @Override
            public void back() {

                OrderConfirmActivity.this.finish();
            }

            @Override
            public void onFunctionClick() {
                // The title bar's text function button asks the presenter for customer service.
                controller.service();//联系客服
            }
        });
        // Runs last, after the title bar is set up, because the presenter may fill views and call
        // back from here.
        controller.initData();
    }

    /**
     * 获取数据
     * @param shoppingCartList
     */
    @Override
    public void setData(List<ShoppingCartListBean> shoppingCartList,UserInfoBean userInfo) {
        // Course taps open the product detail by id; course button taps are ignored. The list is
        // bound in mode "2".
        courseLayout.bindCourses(shoppingCartList, new MutipleCourseLinear.CourseActionListener() {
            @Override
            public void onCourseClick(int id) {
                controller.jumpToProductDetail(id);
            }

            @Override
            public void onCourseButtonClick(String content) {

            }
        }, "2");
        // Each field is overwritten only when the user value is non-null, so null leaves any
        // existing text; `userInfo` itself must not be null.
        if (userInfo.receiveName!=null){nameEdit.setText(userInfo.receiveName);}
        if (userInfo.receiveaddress!=null){

            addressEdit.setText(userInfo.receiveaddress);


        }
        if (userInfo.qq!=null){qqEdit.setText(userInfo.qq);}
        if (userInfo.phone!=null){phoneEdit.setText(userInfo.phone);}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling into this destroyed view; `controller` is
        // null if `initData` never ran.
        controller.detachView(this);
    }

    /**页面点击事件*/
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_order_confirm_coupon:
                controller.jumpToCoupon();//跳转到优惠劵页面

                break;
            case R.id.rl_order_confirm_discount:
                controller.jumpToJoint();//跳转到优惠联拼页面
                break;

            case R.id.ll_order_confirm_cityaddress_container:
                // Hides the keyboard of the address field before the city popup opens, so the
                // popup is not covered.
                NetworkUtil.setKeyboardVisible(addressEdit,false,100);
                controller.clickSelectCity();//显示选择城市PopupWindow
                break;
            case R.id.tv_order_confirm_pay:
                //校验输入后提交订单
                if(phoneEdit.getText().toString().length()==0){
                    Toast.makeText(OrderConfirmActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
                }else if (phoneEdit.getText().toString().length()!=11){
                    Toast.makeText(OrderConfirmActivity.this,"手机号输入错误",Toast.LENGTH_SHORT).show();
                }else
                if(nameEdit.getText().toString().length()<=0){//检测姓名
                    Toast.makeText(OrderConfirmActivity.this,"",Toast.LENGTH_SHORT).show();
                }else if(qqEdit.getText().toString().length()<=0){//检测qq
                    Toast.makeText(OrderConfirmActivity.this,"",Toast.LENGTH_SHORT).show();
                }else if(noteText.getText().toString().length()<3){//检测备注
                    Toast.makeText(OrderConfirmActivity.this,"请输入备注不少于3个字",Toast.LENGTH_SHORT).show();
                } else if(addressContainer.getVisibility()==View.VISIBLE&&addressEdit.getText().toString().trim().length()<5){//检测详细地址
                    Toast.makeText(OrderConfirmActivity.this,"请输入详细地址不少于5个字",Toast.LENGTH_SHORT).show();
                }else if(addressContainer.getVisibility()==View.VISIBLE&&cityAddressText.getText().toString().length()<=0){//检测城市地址
                    Toast.makeText(OrderConfirmActivity.this,"",Toast.LENGTH_SHORT).show();
                } else{
                    // Arguments go in this order: name, phone, qq, city text, detail address,
                    // note; none of them is trimmed.
                    controller.pay(nameEdit.getText().toString(),phoneEdit.getText().toString(),qqEdit.getText().toString(),cityAddressText.getText().toString(),addressEdit.getText().toString(),noteText.getText().toString());
                }
                break;
        }
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void noticeJoint(String jointCount) {
        discountText.setText(jointCount);
    }

    @Override
    public void noticeCoupon(String couponCount) {
        couponText.setText(couponCount);
    }

    @Override
    public void setPrice(String oldPrice,String discountPrice,String realPrice) {
        // The `""+` prefixes turn a null string into the text "null" instead of throwing.
        discountPriceText.setText(""+discountPrice);
        selectAllText.setText(""+realPrice);
        priceText.setText(""+oldPrice);
        // `realPrice` must be non-null, or `equals` throws. Only the exact strings "0", "0.00" and
        // "" take the first branch, so "0.0" takes the second.
        if(realPrice.equals("0")||realPrice.equals("0.00")||realPrice.equals("")){
            payText.setText("");
        }else{
            payText.setText("");
        }

    }


    @Override
    public void showLoadingDialog() {
        // The dialog is reused, and the `isShowing` guard keeps a second call from showing it
        // twice.
        if(loadingDialog==null){
            loadingDialog=new LoadingDialog(this);
        }
        loadingDialog.setMessage("");
        loadingDialog.setCanceledOnTouchOutside(false);
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Skipped while the activity is finishing, so no dismiss is attempted on a closing window.
        if(loadingDialog!=null&&loadingDialog.isShowing()&&!isFinishing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public void showUserInfo() {
        // Shows the same four views as `setAddressVisible`, which brings the address checks in
        // `onClick` into force.
        addressContainer.setVisibility(View.VISIBLE);
        addressContainerLine.setVisibility(View.VISIBLE);
        addressLine.setVisibility(View.VISIBLE);
        cityAddressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeActivity() {
        finish();
    }


    @Override
    public void hideJoint() {
        discountLayout.setVisibility(View.GONE);
    }

    @Override
    public void setProtocol(List<ProtocolBean> protocolList) {
        // Selections are reported to the presenter by protocol id; the `true` flag is passed for
        // this confirm page, and the detail page passes `false`.
        protocolLayout.setProtocols(protocolList, new MutipleProtocolLinear.ProtocolActionListener() {
            @Override
            public void onProtocolClick(int id, ProtocolBean protocol) {
                controller.clickProtocol(protocol);
            }

            @Override
            public void onProtocolSelect(int id, boolean isSelect) {
                controller.setProtocolSelect(id,isSelect);
            }
        },true);
    }

    @Override
    public void setAddressVisible() {
        addressContainer.setVisibility(View.VISIBLE);
        addressContainerLine.setVisibility(View.VISIBLE);
        cityAddressContainer.setVisibility(View.VISIBLE);
        addressLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSelectCity(ArrayList<ProvinceBean> provinceList) {
        if(cityPopup==null){
            cityPopup=new SelectCityNewPopupWindow(OrderConfirmActivity.this, provinceList, new SelectCityNewPopupWindow.CitySelectListener() {
                @Override
                public void onAddressSelected(String province, String city, String district) {
                    // Joins the three parts with single spaces, e.g. "A", "B", "C" gives "A B C";
                    // `onClick` later passes this text to `pay` as the city.
                    cityAddressText.setText(province+" "+city+" "+district);
                }
            });
        }
        // `addressContainer` only supplies the window token; the popup sits at the bottom of the
        // screen with no offset.
        cityPopup.showAtLocation(addressContainer, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showMessage(String message) {
       Toast.makeText(OrderConfirmActivity.this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSelectSubject() {
        subjectNoteText.setVisibility(View.VISIBLE);
    }
}
