/*
 * Runs the shopping cart screen: loads the cart through the data support, keeps the item list, and
 * handles selection, select-all, edit mode, totals, checkout, deletion and navigation. Edit mode
 * decides what checkout does: delete the selected items, or open order confirmation with them;
 * totals are recomputed only outside edit mode. items and selectedItems are shared by checkout,
 * deleteSuccess and the bus handler: after a delete the items are removed locally and message 39
 * is posted with the count, which this controller also receives.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tortavex.xue.model.bean.ShoppingCartBean;
import com.tortavex.xue.model.bean.ShoppingCartListBean;
import com.tortavex.xue.model.datacallback.ShoppingCartDataCallBack;
import com.tortavex.xue.model.datasupport.ShoppingCartDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.ShoppingCartContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ShoppingCartEditCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShoppingCartController extends BaseController implements
        ShoppingCartDataCallBack , ShoppingCartContract{

    public static final String emptyTag = "";
    private ShoppingCartEditCallBack cartView = null;
    private ShoppingCartDataSupport dataSupport = null;

    /**
     * Controls whether checkout deletes or buys, and whether selection changes refresh the total.
     */
    private boolean editing = false;
    private List<ShoppingCartListBean> items = null;
    private boolean allSelected = false;
    //全选按钮状态
    private ArrayList<ShoppingCartListBean> selectedItems = null;
    //被选中的条目
    private ShoppingCartBean cartBean = null;
    private List<ShoppingCartListBean> pendingItems = null;

    @Override
    public void attachView(BaseCallBack callBack) {
        this.cartView = (ShoppingCartEditCallBack) callBack;
        dataSupport = new ShoppingCartDataSupport(this);
        EventBusManager.getInstance().register(this);
        // The analytics event fires 100 ms after attaching, on the looper of the thread that
        // called attachView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String,String> value = new HashMap<>();
                trackEvent("gw_cart", value);
            }
        }, 100);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    @Override
    public void loadShoppingList() {
        dataSupport.getShoppingList();
    }

    @Override
    public void setShoppingData(ShoppingCartBean shoppingCartBean) {
        cartBean = shoppingCartBean;
        // An exception from a missing part of the response is caught and logged; execution then
        // still reaches the two view calls below with items as they are.
        try {
            items = cartBean.getRes().getList();
            if (items == null || items.size() <= 0){
                //没有数据 显示空白页
                cartView.showEmpty();
            }
        }catch (Exception exception){
            cartView.showState(BaseCallBack.State.Error);
            exception.printStackTrace();
        }

        cartView.showCartItems(items);
        cartView.showState(BaseCallBack.State.Success);
    }

    @Override
    public void toggleEdit() {
        editing = !editing;
        //改变编辑按钮状态
        cartView.setEnabled(editing);

        // Each mode switch clears all selections and select-all, so a selection never carries from
        // buying into deleting or back.
        allSelected = false;
        cartView.setChecked(allSelected);

        if (items == null){
            return;
        }
        for (int a = 0;a < items.size();a++){
            items.get(a).setIsSelect(false);
        }

        cartView.showCartItems(items);
        // The total is refreshed only when leaving edit mode.
        if (!editing){
            updateTotal();
        }
    }

    @Override
    public void toggleItemSelected(int position) {
        //取消全选状态
        if (allSelected) {
            allSelected = false;
            cartView.setChecked(allSelected);
        }

        // position must index items; the view is given the changed position along with the list.
        items.get(position).setIsSelect(!items.get(position).isSelect());
        cartView.showCartItemsWithCount(items, position);

        if (!editing){
            updateTotal();
        }
    }

    /**
     * Counts only selected items whose state is "1" and sums their prices with BigDecimal,
     * rounding half-up to two decimals after each add; e.g. 12.50 plus 3.20 gives tip "15.70" with
     * count 2.
     */
    private void updateTotal() {
        double tempAmount = 0;
        int tempNumber = 0;
        //重新计算总价与数量
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelect() && items.get(i).getState().equals("1")) {
                tempNumber++;
                //计算总价
                tempAmount = Double.parseDouble(formatPrice(new BigDecimal(tempAmount)
                        .add(new BigDecimal(items.get(i).getPrice()))
                        .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
            }
        }

        cartView.showTip(formatPrice(tempAmount), tempNumber);
    }

    /**
     * new BigDecimal(double) takes the exact binary value before rounding to two places, so 15.7
     * yields "15.70" and 0 yields "0.00".
     */
    public static String formatPrice(double money) {
        BigDecimal bg = new BigDecimal(money);
        return bg.setScale(2, RoundingMode.HALF_UP).toString();
    }

    @Override
    public void toggleSelectAll() {
        // Flips select-all and applies the new value to every item; the checkbox is updated even
        // when no list is loaded.
        if (allSelected) {
            allSelected = false;

            if (items != null){
                for (int i = 0;i < items.size();i++){
                    items.get(i).setIsSelect(allSelected);
                }
                cartView.showCartItems(items);
            }
            cartView.setChecked(allSelected);
        } else {
            allSelected = true;
            if (items != null){
                for (int i = 0;i < items.size();i++){
                    items.get(i).setIsSelect(allSelected);
                }
                cartView.showCartItems(items);
            }
            cartView.setChecked(allSelected);
        }
        if (!editing){
            updateTotal();
        }
    }

    @Override
    public void checkout() {
        // Selected ids are joined by commas without a trailing one, e.g. ids 3, 8 and 11 become
        // "3,8,11".
        StringBuilder ids = new StringBuilder();
        selectedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            //遍历，检查所有被选中的条目
            if (items.get(i).isSelect()) {
                selectedItems.add(items.get(i));
            }
        }

        // With nothing selected it shows a toast and stops before either deleting or buying.
        if (selectedItems.size() <= 0) {
            Toast.makeText(XApplication.getInstance(), "", Toast.LENGTH_SHORT).show();
            return;
        }

        for (int i = 0; i < selectedItems.size(); i++) {
            if (i < selectedItems.size() - 1) {
                ids.append(selectedItems.get(i).getId());
                ids.append(",");
            } else {
                ids.append(selectedItems.get(i).getId());
            }
        }

        if (editing) {
            // Loading stays visible until deleteSuccess or netError hides it.
            cartView.showLoading();
            dataSupport.deleteProduct(ids.toString());
        } else {
            // 购买
            if (selectedItems!= null && selectedItems.size() > 0){
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", selectedItems);
                bundle.putInt("from", 1);
                // The order page gets the h5 URL when the response has one, otherwise an empty
                // string.
                bundle.putString("url", cartBean.getRes().getH5url() != null ? cartBean.getRes().getH5url().getUrl() : "");
                view.startOrderConfirmActivity(bundle);
            }else {
                Toast.makeText(XApplication.getInstance(), "", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void deleteSuccess() {
        for (int i = 0; i < selectedItems.size(); i++) {
            // Removes through the iterator so the list can shrink during the scan without
            // ConcurrentModificationException.
            for (Iterator<ShoppingCartListBean> iterator = items.iterator(); iterator.hasNext(); ) {
                ShoppingCartListBean item = iterator.next();
                if (item.getId().equals(selectedItems.get(i).getId())) {
                    iterator.remove();
                }
            }
        }

        //更新数量
        if (selectedItems != null){
            // Message 39 reports how many items were deleted; since Otto delivers to subscribers
            // as it posts, this controller's own onEvent also runs removeAll and updateTotal.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("count", selectedItems.size());
            message.setData(bundle);
            message.what = 39;
            EventBusManager.getInstance().post(message);
        }

        if (items == null || items.size() <= 0){
            cartView.showEmpty();
        }
        cartView.showCartItems(items);
        cartView.hideLoading();
    }

    @Override
    public void netError(int... errorID) {
        // Error code 2 hides the loading view and shows a toast; any other code, or none, switches
        // the screen to the error state.
        if (errorID != null && errorID.length > 0 && errorID[0] == 2) {
            cartView.hideLoading();
            Toast.makeText(XApplication.getInstance(), "", Toast.LENGTH_SHORT).show();
        } else {
            cartView.showState(BaseCallBack.State.Error);
        }
    }

    @Override
    public void openProduct(int pos) {
        // The item id is parsed as an int, so a non-numeric id throws NumberFormatException.
        view.startProductDetailActivity(Integer.parseInt(items.get(pos).getId()));
    }

    @Override
    public void openShop() {
        cartView.showRefreshComplete();
        Message message = new Message();
        // Message 57 is posted to other subscribers before the main screen is opened.
        message.what = 57;
        EventBusManager.getInstance().post(message);

        Bundle bundle = new Bundle();
        view.startMainActivity(bundle);

        Map<String,String> value = new HashMap<>();
        value.put("action", "");
        trackEvent("shop", value);
    }

    @Subscribe
    public void onEvent(Message msg) {
        if (msg.what == 39) {
            if (items != null && selectedItems != null){
                // removeAll matches by the list bean's equals, unlike deleteSuccess, which matches
                // by id.
                items.removeAll(selectedItems);
                cartView.showCartItems(items);
                updateTotal();
            }
        }
    }
}
