/*
 * Presenter for a course-center order screen; it works on one CourseCenterNewDataBean taken from
 * the screen's arguments. When the view toggles items, the presenter recomputes a payable total
 * and a discount and hands both back for display. Submitting builds cart beans from the selected
 * items and opens order confirmation with them and a discount amount. Items of type "1" act as
 * links, not products: they cannot be selected, they are skipped in every total, and clicking one
 * opens its url. loadArguments must run before any other call, since each of them reads data.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortavex.xue.model.bean.CourseCenterNewDataBean;
import com.tortavex.xue.model.bean.CourseCenterProductBean;
import com.tortavex.xue.model.bean.ShoppingCartListBean;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.CourseCenterOrderContract;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CourseCenterDataCallBack2;
import com.tortavex.xue.view.ActivityNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseCenterOrderPresenter extends BaseController implements CourseCenterOrderContract {
    private CourseCenterNewDataBean data = null;
    private CourseCenterDataCallBack2 viewCallback = null;
    @Override
    public void attachView(BaseCallBack view) {
        viewCallback = (CourseCenterDataCallBack2) view;
    }

    @Override
    public void detachView(BaseCallBack view) {
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    @Override
    public void loadArguments(Bundle args) {
        // The rest of the presenter reads this bean in place, so selection flags set by
        // toggleSelect live on the same object that loadData hands to the view.
        data = (CourseCenterNewDataBean) args.getSerializable("data");
    }

    @Override
    public void openH5() {
        // This dereferences getH5url() directly, so it needs a non-null h5url; submitOrder instead
        // sends an empty url when it is missing.
        UrlSchemeRouter.handleScheme(view, data.getH5url().getUrl(), null);
    }

    @Override
    public void submitOrder() {
        // The discount sent as "cast" is derived here. If the summed weight of the selected
        // product items reaches benchmark, price is the discount. A price that does not parse as a
        // double throws NumberFormatException here, and submitOrder does not catch it.
        double fakeTotal = 0;
        double number = 0.0;
        boolean flag = false;
        for (int m = 0; m < data.getList().size(); m++) {
            if (data.getList().get(m).isSelect() && !TextUtils.equals(data.getList().get(m).getType(), "1")) {
                number += data.getList().get(m).getWeight();
                Double.parseDouble(data.getList().get(m).getPrice());
                flag = true;
            }
        }

        // When no product item is selected, a toast is shown and nothing is submitted.
        if(!flag){
            Toast.makeText(XApplication.getInstance(), "", Toast.LENGTH_SHORT).show();

            return;
        }
        if (number >= data.getBenchmark()) {
            fakeTotal = data.getPrice();
        }
        else {
            // Only selected items lighter than 1 add to weight, but every selected product item
            // counts in temp.size(). For example, weights 0.5, 0.6 and 2 give a weight of 1.1 and
            // a multiplier of 3. If that reaches benchmark1 with a price1 of 2.0, the discount is
            // 6.0.
            List<CourseCenterProductBean> temp = new ArrayList<>();
            double weight = 0.0;
            for (int n = 0; n < data.getList().size(); n++) {
                if (data.getList().get(n).isSelect() && !TextUtils.equals(data.getList().get(n).getType(), "1")) {
                    temp.add(data.getList().get(n));
                    if (data.getList().get(n).getWeight() < 1) {
                        weight += data.getList().get(n).getWeight();
                    }
                }
            }
            double total = 0.0;
            for (int d = 0; d < temp.size(); d++) {
                total += Double.parseDouble(temp.get(d).getPrice());
            }
            if (weight >= data.getBenchmark1()) {
                fakeTotal = data.getPrice1() * temp.size();
            }
        }


        List<CourseCenterProductBean> itemList = new ArrayList<>();
        for (int i = 0; i < data.getList().size(); i++) {
            if (data.getList().get(i).isSelect() && !TextUtils.equals(data.getList().get(i).getType(), "1")) {
                itemList.add(data.getList().get(i));
            }
        }
        Bundle bundle = new Bundle();
        List<ShoppingCartListBean> tempList = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            ShoppingCartListBean item = new ShoppingCartListBean();
            item.setName(itemList.get(i).getName());
            item.setId(itemList.get(i).getId());
            item.setTemplate(itemList.get(i).getTemplate());
            item.setPrice(itemList.get(i).getPrice());
            item.setOprice(itemList.get(i).getOprice());
            item.setCtitle(itemList.get(i).getCtitle());
            item.setSid(itemList.get(i).getSid());
            item.setCurl(itemList.get(i).getCurl());
            item.setIsaddress(itemList.get(i).getIsaddress());
            tempList.add(item);
        }
        // The cart list travels as one Serializable, together with from=2 and the discount. url
        // falls back to an empty string when h5url is null.
        bundle.putSerializable("data", (Serializable) tempList);

        bundle.putInt("from", 2);
        bundle.putDouble("cast", fakeTotal);
        bundle.putString("url", data.getH5url() != null ? data.getH5url().getUrl() : "");
        view.startOrderConfirmActivity(bundle);
    }

    @Override
    public void onItemClick(int position) {
        // Link items are routed through their url. All other items open product detail, which
        // needs an id that parses as an int, or Integer.parseInt throws.
        if (TextUtils.equals(data.getList().get(position).getType(), "1")) {
            UrlSchemeRouter.handleScheme(view, data.getList().get(position).getUrl(), null);
        }
        else {
            view.startProductDetailActivity(Integer.parseInt(data.getList().get(position).getId()));
        }
    }

    @Override
    public void toggleSelect(int position) {
        // Link items ignore toggling. After the flag flips, the view redraws that row and the
        // totals are recomputed so the display follows the selection.
        if (TextUtils.equals(data.getList().get(position).getType(), "1")) {
            return;
        }
        data.getList().get(position).setSelect(!data.getList().get(position).isSelect());
        viewCallback.selectCourseNewData(position);
        updateTotals();
    }

    @Override
    public void loadData() {
        // Totals are computed only when the list is non-null, but the bean is shown either way.
        if (data.getList() != null && data.getList().size() >= 0) {
            updateTotals();
        }
        viewCallback.showCourseNewData(data);
    }

    /**
     * Recomputes the payable total and the discount and sends them to the view as a pair. If the
     * summed weight reaches benchmark, payable is the price sum minus price; for example, prices
     * 30 and 20 with a price of 10 give 40. Otherwise, if the weight of items lighter than 1
     * reaches benchmark1, payable is the sum minus price1 for each selected item. Payable is
     * clamped at 0, and which showCourseNewPair form is used depends on whether the discount is
     * positive.
     */
    private void updateTotals() {
        try {
            double total = 0;
            double fakeTotal = 0.0;
            double number = 0.0;
            for (int i = 0; i < data.getList().size(); i++) {
                if (data.getList().get(i).isSelect() && !TextUtils.equals(data.getList().get(i).getType(), "1")) {
                    number += data.getList().get(i).getWeight();
                    total += Double.parseDouble(data.getList().get(i).getPrice());
                }
            }
            if (number >= data.getBenchmark()) {
                fakeTotal = total - data.getPrice();
                double number1 = data.getPrice();
                if (fakeTotal <= 0) {
                    fakeTotal = 0.0;
                }
                if (number1 > 0) {
                    viewCallback.showCourseNewPair("" + String.format("", fakeTotal), "" + String.format("", number1) + "");
                }
                else {
                    viewCallback.showCourseNewPair("" + String.format("", fakeTotal), "");
                }
            } else {
                List<CourseCenterProductBean> temp = new ArrayList<>();
                double weight = 0.0;
                for (int i = 0; i < data.getList().size(); i++) {
                    if (data.getList().get(i).isSelect() && !TextUtils.equals(data.getList().get(i).getType(), "1")) {
                        temp.add(data.getList().get(i));
                        if (data.getList().get(i).getWeight() < 1) {
                            weight += data.getList().get(i).getWeight();
                        }
                    }
                }
                double weight1 = 0.0;
                for (int d = 0; d < temp.size(); d++) {
                    weight1 += Double.parseDouble(temp.get(d).getPrice());
                }
                fakeTotal = weight1;
                double cast = 0.0;
                if (weight >= data.getBenchmark1()) {
                    fakeTotal = weight1 - data.getPrice1() * temp.size();
                    cast = data.getPrice1() * temp.size();
                }
                if (fakeTotal <= 0) {
                    fakeTotal = 0.0;
                }
                if (cast > 0) {
                    viewCallback.showCourseNewPair("" + String.format("", fakeTotal), "" + String.format("", cast) + "");
                }
                else {
                    viewCallback.showCourseNewPair("" + String.format("", fakeTotal), "");
                }
            }
        } catch (Exception e) {
            // Any exception, such as a price that does not parse, is printed, and the displayed
            // totals are left unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void showCart() {
        view.startModifySubjectActivity();
    }
}
