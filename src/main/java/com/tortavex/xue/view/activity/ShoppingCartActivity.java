/*
 * Shows the shopping cart and forwards each user action to a ShoppingCartController, which answers
 * through the ShoppingCartEditCallBack methods. initData wires the title bar, the list and the
 * adapter, puts the status view into loading and asks for the cart. The controller then pushes
 * items, single-row updates, edit mode, select-all state, the price and the selected count back
 * in. Clicks arrive on two paths: view clicks come through onClick(View), while row taps and
 * selection toggles come from the adapter through onClick(int) and onSelect. One LoadingDialog is
 * created lazily and reused.
 */
package com.tortavex.xue.view.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ShoppingCartListBean;
import com.tortavex.xue.presenter.controller.ShoppingCartController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ShoppingCartEditCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.ShoppingCartAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.dialog.LoadingDialog;

import java.util.List;

/**
 * 购物车 购物车页面
 */
public class ShoppingCartActivity extends BaseActivity2 implements View.OnClickListener, ShoppingCartEditCallBack, ShoppingCartAdapter.ItemClick {

    public static final String TAG = "ShoppingCartActivity";
    /**
     * 顶部
     */
    private CTitleBar titleBar = null;
    /**
     * 列表
     */
    private RecyclerView recyclerView = null;
    /**
     * 全选按钮
     */
    private TextView selectAllText = null;
    /**
     * 全选容器
     */
    private RelativeLayout selectAllLayout = null;
    /**
     * 结算按钮
     */
    private TextView payText = null;
    /**
     * 列表适配器
     */
    private ShoppingCartAdapter adapter = null;

    /**
     * Created in initData; every click handler and adapter callback delegates to it.
     */
    private ShoppingCartController controller = null;

    /**
     * 空白容器
     */
    private RelativeLayout emptyLayout = null;

    /**
     * 状态页
     */
    private CStatusView statusView = null;

    /**
     * 加载对话框
     */
    private LoadingDialog loadingDialog = null;

    /**
     * 展示价格
     */
    private TextView priceText = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_cart_main;
    }

    @Override
    public void initView() {
        titleBar = (CTitleBar) findView(R.id.ctb_shopping_cart_title);
        payText = (TextView) findView(R.id.tv_shopping_cart_pay);
        recyclerView = (RecyclerView) findView(R.id.rv_shopping_cart_list);
        selectAllText = (TextView) findView(R.id.tv_shopping_cart_select_all);
        selectAllLayout = (RelativeLayout) findView(R.id.rl_shopping_cart_select_all);
        emptyLayout = (RelativeLayout) findView(R.id.rl_shopping_cart_empty);
        statusView = (CStatusView) findView(R.id.sv_shopping_cart_status);
        priceText = (TextView) findView(R.id.tv_shopping_cart_price);
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void initListener() {
        // Uses views found in initView, so it must run after that method.
        payText.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initData and runs after the base class teardown.
        controller.detachView(this);
    }

    @Override
    public void initData() {

        controller = new ShoppingCartController();
        controller.setView(new ActivityNavigator(this));
        controller.attachView(this);

        // The text slot on the right acts as the edit/done switch; setEnabled writes its label on
        // each switch.
        titleBar.setup(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_TEXT, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void onFunctionClick() {
                // 切换编辑/完成状态
                controller.toggleEdit();
            }
        });

        // 设置列表
        recyclerView.setLayoutManager(new LinearLayoutManager(ShoppingCartActivity.this));
        // Uses a divider drawable without side padding.
        recyclerView.addItemDecoration(new DividerItemDecoration(ShoppingCartActivity.this, R.drawable.shape_list_divider_nopadding));
        // The adapter starts empty and is kept in a field; showCartItems fills it later.
        recyclerView.setAdapter(adapter = new ShoppingCartAdapter(ShoppingCartActivity.this));
        // The overlay stays in loading until showState reports the outcome of this request.
        statusView.setStatus(CStatusView.STATUS.LOADING);
        controller.loadShoppingList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The status view's retry image puts the page back into loading and requests the cart
            // again, the same way initData does.
            case R.id.list_status_image:
                // 重试
                statusView.setStatus(CStatusView.STATUS.LOADING);
                controller.loadShoppingList();
                break;
            case R.id.tv_shopping_cart_pay:
                // 结算
                controller.checkout();
                break;
            case R.id.rl_shopping_cart_select_all:
                // 全选
                controller.toggleSelectAll();

                break;
            case R.id.rl_shopping_cart_empty:
                // 买买买
                controller.openShop();
                break;
            default:
                break;
        }
    }

    /**
     * 设置列表数据
     *
     * @param items 列表展示数据
     */
    @Override
    public void showCartItems(List<ShoppingCartListBean> items) {

        // A null or empty list reveals the empty layout, which the user can tap to open the shop.
        // The adapter still receives the list as given, null included.
        if (items == null || items.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        adapter.setItems(items);
    }

    @Override
    public void onClick(int position) {
        // A row tap from the adapter; the controller resolves the position to a product.
        controller.openProduct(position);
    }

    /**
     * 更新列表
     *
     * @param data     数据源
     * @param position 更新位置
     */
    @Override
    public void showCartItemsWithCount(List<ShoppingCartListBean> data, int position) {
        // Updates only the row at position, with data being the controller's current list.
        adapter.updateItem(data, position);
    }

    /**
     * 显示编辑按钮
     *
     * @param isEdit 是否可编辑状态
     */
    @Override
    public void setEnabled(boolean isEdit) {
        // Edit mode changes both the rows and the bottom button, which gets a red background while
        // editing and an orange one otherwise. Both texts are rewritten on each switch.
        adapter.setEditMode(isEdit);
        if (isEdit) {
            titleBar.setFunctionText("");
            payText.setText("");
            payText.setBackgroundResource(R.color.red_f66165);
        } else {
            titleBar.setFunctionText("");
            payText.setText("");
            payText.setBackgroundResource(R.color.oriange_ff6600);
        }
    }

    /**
     * 展示全选状态
     *
     * @param isSelectAll 全选状态
     */
    @Override
    public void setChecked(boolean isSelectAll) {
        if (isSelectAll) {
            // The select-all icon sits to the left of its text, and swapping this compound
            // drawable is the only visual change.
            selectAllText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.xuetang_right_circle), null, null, null);
        } else {
            selectAllText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.xuetang_empty_circle), null, null, null);
        }
    }

    /**
     * 设置展示状态
     *
     * @param state 状态
     */
    @Override
    public void showState(BaseCallBack.State state) {
        // Error shows the retry overlay. NoData hides the overlay and shows the empty layout
        // instead. Any other state leaves the screen unchanged.
        if (state == BaseCallBack.State.Error) {
            statusView.setStatus(CStatusView.STATUS.ERROR);
        } else if (state == BaseCallBack.State.NoData) {
            statusView.setStatus(CStatusView.STATUS.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else if (state == BaseCallBack.State.Success) {
            statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        }
    }

    /**
     * 展示Loading
     */
    @Override
    public void showLoading() {
        // The single dialog is created on the first call and reused by every later call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(ShoppingCartActivity.this);
        }
        loadingDialog.setCanceledOnTouchOutside(false);  // 设置点击外部不可取消
        loadingDialog.setMessage("");
        // The guard stops repeated calls from calling show again on a dialog that is already open.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏Loading
     */
    @Override
    public void hideLoading() {
        // The dialog is null when showLoading was never called.
        if (loadingDialog == null) {
            return;
        }
        // Dismissing is skipped once the activity is finishing, so no dialog operation runs on a
        // closing window.
        if (loadingDialog.isShowing() && !this.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 切换某项选中状态
     *
     * @param position 位置
     */
    @Override
    public void onSelect(int position) {
        // Selection toggles from the adapter are handed to the controller by position.
        controller.toggleItemSelected(position);
    }

    /**
     * 购物车为空时更新顶部
     */
    @Override
    public void showEmpty() {
        // With an empty cart the title's function slot is hidden, which removes the edit switch.
        titleBar.hideFunction();
    }

    /**
     * 展示价格
     *
     * @param price 价格
     * @param selectCount 选中数量
     */
    @Override
    public void showTip(String price, int selectCount) {
        // The price label becomes visible on the first call and stays visible. The pay button
        // shows the selected count only when it is above zero; a count of 0 resets it to the plain
        // label.
        priceText.setVisibility(View.VISIBLE);
        priceText.setText( ""+ price);
        if (selectCount > 0) {
            payText.setText("" + selectCount + ")");
        } else {
            payText.setText("");
        }
    }

    /**
     * 关闭页面
     */
    @Override
    public void showRefreshComplete() {
        // This callback closes the page.
        finish();
    }

}
