/*
 * Drives the joint-registration picker: it takes the cart's activity entries from the launching
 * intent, asks JointSelectDataSupport for the combinable activities by their ids, and renders the
 * returned list through JointSelectCallBack. Taps toggle an entry's selected flag and mark every
 * other entry that shares a goods id with a selected one as conflicting, so two overlapping
 * activities cannot be chosen together. Submitting sums the selected entries' discounts and posts
 * them on the event bus. The expected order is attachView, parseIntent, loadJointData, then the
 * data callback setSelectData, because each step reads state that the step before it sets.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.tortavex.xue.model.bean.JointSelectBean;
import com.tortavex.xue.model.bean.JointSelectListBean;
import com.tortavex.xue.model.bean.ShoppingCartListBean;
import com.tortavex.xue.model.datacallback.JointSelectDataCallBack;
import com.tortavex.xue.model.datasupport.JointSelectDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.JointSelectPresenter;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.JointSelectCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.JointSelectAdapter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class JointSelectController extends BaseController implements JointSelectDataCallBack, JointSelectPresenter, JointSelectAdapter.ItemClick{
    public static final String TAG = "JointSelectController";
    private JointSelectCallBack viewCallback = null;
    /**
     * Entries from the last successful response, null until setSelectData stores a non-empty list;
     * the flags on these same bean objects carry the selection and conflict state.
     */
    private List<JointSelectListBean> listBeans = null;
    /**
     * Cart entries read in parseIntent; loadJointData joins their ids, so it must run after
     * parseIntent has set this.
     */
    private List<ShoppingCartListBean> cartList = null;
    private JointSelectDataSupport dataSupport = null;

    @Override
    public void netError(int... errCode) {
        // Any error code, whatever its value, switches the page to the error state.
        viewCallback.showState(BaseCallBack.State.Error);
    }

    @Override
    public void attachView(BaseCallBack pageCallback) {
        // The cast requires the page to implement JointSelectCallBack; the data support is created
        // here with this controller as its callback, so setSelectData and netError can only arrive
        // after attachView.
        viewCallback = (JointSelectCallBack) pageCallback;
        dataSupport = new JointSelectDataSupport(this);
    }

    @Override
    public void detachView(BaseCallBack pageCallback) {

    }

    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    /**
     * 发起联报的时候，需要数据
     * @param intent
     */
    @Override
    public void parseIntent(Intent intent) {
        // Without a "data" bundle the method returns early and cartList stays null.
        if (intent == null || intent.getBundleExtra("data") == null) return;
        Bundle bundle = intent.getBundleExtra("data");
        cartList = (ArrayList<ShoppingCartListBean>) bundle.getSerializable("activity");
        // Until setSelectData has stored a non-empty list, the page shows the empty state.
        if (listBeans == null || listBeans.size() == 0) {
            viewCallback.showState(BaseCallBack.State.NoData);
        }
    }

    /**
     * 选择联报
     * @param position
     */
    @Override
    public void onClick(int position) {
        // When deselecting, conflicts are rebuilt from scratch, because the removed selection may
        // have been the only reason another entry was blocked.
        if (listBeans.get(position).isSelect()) {
            listBeans.get(position).setSelect(false);
            for (int i = 0; i < listBeans.size(); i++) {
                listBeans.get(i).setConflict(false);
            }
            // For every still-selected entry i, any other entry k holding a goods with the same
            // gid is flagged. Example: A has g1 and g2, B has g2, C has g3; with A and C selected,
            // deselecting C clears all flags and re-marks only B.
            for (int i = 0; i < listBeans.size(); i++) {
                if(listBeans.get(i).isSelect()) {
                    for (int j = 0; j < listBeans.get(i).getGoods().size(); j++) {
                        for (int k = 0; k < listBeans.size(); k++) {
                            if(i!=k){
                                for (int l = 0; l < listBeans.get(k).getGoods().size(); l++) {
                                    if(listBeans.get(i).getGoods().get(j).getGid().equals(listBeans.get(k).getGoods().get(l).getGid())){
                                        listBeans.get(k).setConflict(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // A flagged entry cannot be selected; the early return skips the redraw and leaves
            // every flag unchanged.
            if(listBeans.get(position).isConflict()){
                Toast.makeText(XApplication.getInstance(),"当前活动与已选活动冲突",Toast.LENGTH_SHORT).show();
                return;
            }
            listBeans.get(position).setSelect(true);
            //冲突处理
            for (int j = 0; j < listBeans.get(position).getGoods().size(); j++) {
                for (int k = 0; k < listBeans.size(); k++) {
                    if(k!=position){
                        for (int l = 0; l < listBeans.get(k).getGoods().size(); l++) {
                            if(listBeans.get(position).getGoods().get(j).getGid().equals(listBeans.get(k).getGoods().get(l).getGid())){
                                listBeans.get(k).setConflict(true);
                            }
                        }
                    }
                }
            }
        }
        // Both branches end by redrawing the same list so the view picks up the changed flags.
        viewCallback.showJointSelectList(listBeans);
    }

    /**
     * 提交选择
     */
    @Override
    public void submitSelected() {
        List<JointSelectListBean> data = new ArrayList<JointSelectListBean>();
        // Keeps the selected entries in list order; with none selected, nothing is posted.
        for (int i = 0; i < listBeans.size(); i++) {
            if (listBeans.get(i).isSelect()) {
                data.add(listBeans.get(i));
            }
        }
        if(data.size()>0){
            StringBuilder ids = new StringBuilder();
            BigDecimal bigDecimal=new BigDecimal(0);
            //算费用
            for (int i = 0; i < data.size(); i++) {
                //活动优惠：各课程原价减活动价
                for (int j = 0; j < data.get(i).getGoods().size(); j++) {
                    // Each goods adds its original price minus its activity price, and the running
                    // total is rounded to two decimals half-up after every goods. Example: 100
                    // minus 80, then 50 minus 45.5, gives 20.00 and then 24.50.
                    bigDecimal = bigDecimal.add(new BigDecimal(data.get(i).getGoods().get(j).getOprice()))
                            .subtract(new BigDecimal(data.get(i).getGoods().get(j).getPrice())).setScale(2, BigDecimal.ROUND_HALF_UP);
                }
                // The comma goes after every id but the last, so ids 7 and 9 become "7,9".
                if (i == data.size() - 1) {
                    ids.append(data.get(i).getId());
                } else {
                    ids.append(data.get(i).getId());
                    ids.append(",");
                }
            }
            // The selected list is an ArrayList, which is what makes the Serializable cast below
            // hold.
            Bundle bundle = new Bundle();
            //选中活动的ID，用逗号分隔
            bundle.putString("data", ids.toString());
            //总的活动优惠
            bundle.putDouble("coupon", bigDecimal.doubleValue());
            //选中的活动
            bundle.putSerializable("list", (Serializable) data);
            Message message = new Message();
            // Receivers on the event bus tell this message apart by what == 1. The bundle carries
            // "data" (the ids), "coupon" (the total saving) and "list" (the selected entries).
            message.what = 1;
            message.setData(bundle);
            EventBusManager.getInstance().post(message);
        }
    }

    /**
     * 用购物车里的活动ID请求联报数据
     */
    @Override
    public void loadJointData() {
        StringBuilder ids = new StringBuilder();
        // Joins the cart ids the same way as submitSelected, so three entries give "a,b,c" and an
        // empty cart gives an empty string.
        for (int i = 0; i < cartList.size(); i++) {
            if (i == cartList.size() - 1) {
                ids.append(cartList.get(i).getId());
            } else {
                ids.append(cartList.get(i).getId());
                ids.append(",");
            }
        }
        // The result comes back later through setSelectData or netError.
        dataSupport.getJointData(3,ids.toString());
    }

    @Override
    public void setSelectData(JointSelectBean data) {
        // A null response, a missing res or list, and an empty list all count as no data, and
        // listBeans keeps its previous value in that case.
        if (data == null || data.getRes() == null ||
                data.getRes().getList() == null || data.getRes().getList().size() <= 0) {
            viewCallback.showState(BaseCallBack.State.NoData);
        } else {
            viewCallback.showState(BaseCallBack.State.Success);
            // The response list is stored as it is, so later taps change these same bean objects.
            listBeans = data.getRes().getList();
            viewCallback.showJointSelectList(listBeans);
        }
    }

}
