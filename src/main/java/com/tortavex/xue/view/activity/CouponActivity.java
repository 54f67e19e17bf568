/*
 * Shows the user's coupons in a list and lets them type a code to add one. Every decision goes to
 * CouponPresenter, which answers through the CouponListCallBack methods below. initData wires the
 * title bar and list taps to the presenter, hands it the launching intent and starts the first
 * load while the status view shows loading. Adding a code opens a blocking loading dialog that
 * stays up until the presenter calls refreshCoupon. The same screen also lists expired coupons:
 * the "isover" flag in the intent's "data" bundle changes the empty text, and onCouponCancel
 * switches the adapter to expired mode.
 */
package com.tortavex.xue.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CouponListBean;
import com.tortavex.xue.presenter.controller.CouponPresenter;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CouponListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.CouponListAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.FullyLinearLayoutManager;
import com.tortavex.xue.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */

public class CouponActivity extends BaseActivity2 implements View.OnClickListener, CouponListCallBack {
    private CTitleBar titleBar = null;
    private RecyclerView recyclerView = null;
    private CouponListAdapter adapter = null;
    private ArrayList<CouponListBean> couponList = null;
    private static String TAG = "CouponActivity";
    private CStatusView statusView = null;

    private final int defaultType = 0;
    private EditText inputEdit = null;
    private TextView addTextView = null;
    private TextView checkOverTextView = null;//查看过期
    private TextView noDataTextView = null;
    private LoadingDialog loadingDialog = null;
    private CouponPresenter presenter = null;


    private LinearLayout addCouponContainer = null;
    private LinearLayout bottomContainer = null;
    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_main;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void initView() {
        titleBar = (CTitleBar) findView(R.id.ctb_coupon_title);
        recyclerView = (RecyclerView) findView(R.id.clv_coupon_listview);
        statusView = (CStatusView) findView(R.id.sv_coupon_status);
        inputEdit = (EditText) findView(R.id.et_coupon_input);
        addTextView = (TextView) findView(R.id.tv_coupon_add);
        checkOverTextView = (TextView) findView(R.id.tv_coupon_check_over);
        // Tapping the root layout only hides the code input's soft keyboard; the 100 is passed to
        // NetworkUtil unchanged.
        findView(R.id.ll_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//隐藏键盘
                NetworkUtil.setKeyboardVisible(inputEdit, false, 100);
            }
        });

        addCouponContainer = (LinearLayout) findView(R.id.ll_add_coupon_container);
        noDataTextView = (TextView) findView(R.id.tv_coupon_no_date);
        bottomContainer = (LinearLayout) findView(R.id.ll_bottom_container);
    }

    @Override
    public void initListener() {
        addTextView.setOnClickListener(this);
        bottomContainer.setOnClickListener(this);
    }

    @Override
    public void initData() {
        titleBar.initTitle(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_TEXT, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void onFunctionClick() {
                presenter.openNotice();
            }
        });
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        // Item taps close the keyboard, then pass the adapter position to the presenter. The
        // presenter field is read when the tap happens, so it is already set even though it is
        // assigned further down.
        recyclerView.setAdapter(adapter = new CouponListAdapter(new CouponListAdapter.CouponClickListener() {
            @Override
            public void onItemClick(int position) {
                NetworkUtil.setKeyboardVisible(inputEdit, false, 100);
                presenter.selectCoupon(position);
            }
        }));

        presenter = new CouponPresenter();
        presenter.setView(new ActivityNavigator(this));
        presenter.attachView(this);
        // The intent is handed over before loadCoupons so the presenter knows which list to
        // request.
        presenter.handleIntent(getIntent());

        statusView.setStatus(CStatusView.STATUS.LOADING);
        presenter.loadCoupons();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.list_status_image:
                statusView.setStatus(CStatusView.STATUS.LOADING);
                presenter.loadCoupons();
                break;
            case R.id.tv_coupon_add:
                // Any non-empty text is submitted, spaces included; an empty field only raises a
                // toast.
                if (inputEdit.getText().toString().length() > 0) {
                    presenter.addCoupon(inputEdit.getText().toString());
                    NetworkUtil.setKeyboardVisible(inputEdit, false, 100);
                    // hideCoupon shows the modal loading dialog, which blocks further input until
                    // refreshCoupon dismisses it.
                    hideCoupon();
                } else {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_bottom_container:
                presenter.openOverCoupons();
                break;
            default:
                break;
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {
        if (state == BaseCallBack.State.Error) {
            statusView.setStatus(CStatusView.STATUS.ERROR);
            noDataTextView.setVisibility(View.GONE);
        } else if (state == BaseCallBack.State.Success) {
            statusView.setStatus(CStatusView.STATUS.INVISIBLE);
            noDataTextView.setVisibility(View.GONE);
        } else if (state == BaseCallBack.State.NoData) {
            statusView.setStatus(CStatusView.STATUS.INVISIBLE);
            noDataTextView.setVisibility(View.VISIBLE);
           // Only the NoData branch reads the launch bundle. With "isover" true the label says
           // there are no expired coupons; otherwise it is set to the empty string.
           if(getIntent().getBundleExtra("data").getBoolean("isover")){
               noDataTextView.setText("暂无过期优惠券");
           }else{
               noDataTextView.setText("");

           }
        }
    }

    @Override
    public void showCouponList(List<CouponListBean> list) {
        adapter.setCoupons(list);
    }

    /**
     * Removes every way to add or browse more coupons: the title-bar function, the code entry row
     * and the bottom link to expired coupons.
     */
    @Override
    public void showCouponEmpty() {
        titleBar.hideFunctionView();
        addCouponContainer.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
    }

    @Override
    public void hideCoupon() {
        // The dialog is created lazily and then reused. Touches outside cannot close it, and show
        // is skipped when it is already visible, so repeated calls leave a single dialog.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage("");
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void refreshCoupon() {
        // Dismisses the dialog only if it exists, is showing and the activity is not finishing, so
        // a late callback after finish does nothing.
        if (null != loadingDialog && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void retryCoupon() {
        // Only clears the code input field.
        inputEdit.setText("");
    }

    @Override
    public void onCouponCancel() {
        // Puts the adapter into its expired state and blanks the title for the expired-coupon
        // list.
        adapter.setExpired(true);
        titleBar.setTitle("");
    }

    @Override
    public void onCouponSelected() {
        finish();
    }

    @Override
    public void showCouponListAt(List<CouponListBean> list, int position) {
        adapter.updateCouponAt(list, position);
    }

    /**
     * Expiry is handled like a selection: the screen closes.
     */
    @Override
    public void onCouponExpired() {
        onCouponSelected();
    }

}
