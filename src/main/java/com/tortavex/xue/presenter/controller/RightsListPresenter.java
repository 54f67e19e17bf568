/*
 * Lists the rights of one link, live courses or evaluation papers, and opens the tapped one.
 * attachView must come first, since readIntent already uses the view callback when it reads
 * source, sid and ids from the "data" bundle and sets the title. loadData then asks the data
 * support for the list, and setResponse keeps the rows for selectItem.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tortavex.xue.model.bean.RightsBean;
import com.tortavex.xue.model.bean.RightsListBean;
import com.tortavex.xue.model.datacallback.RightsListDataCallBack;
import com.tortavex.xue.model.datasupport.RightsListDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.ListContract;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.RightsListCallBack;
import com.tortavex.xue.view.ActivityNavigator;

import java.util.List;

/**
 * 权益列表: the live courses (source 1) or the evaluation papers (source 2) named by the ids of a
 * bangxue live_list / exam_list link. The server answers in the order of the ids, so a row's
 * position finds its id.
 */
public class RightsListPresenter extends BaseController implements RightsListDataCallBack, ListContract {

    private static final int SOURCE_LIVE = 1;

    private RightsListCallBack viewCallBack;
    private RightsListDataSupport dataSupport;
    /**
     * Any source other than SOURCE_LIVE is handled as papers, both in the layout and on click.
     */
    private int source = SOURCE_LIVE;
    private String sid;
    /**
     * Comma-separated ids, one per row in server order; stays "" when the intent carries none.
     */
    private String ids = "";
    private List<RightsListBean> rights;

    @Override
    public void attachView(BaseCallBack callBack) {
        viewCallBack = (RightsListCallBack) callBack;
        dataSupport = new RightsListDataSupport(this);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    @Override
    public void readIntent(Intent intent) {
        Bundle data = intent.getBundleExtra("data");
        if (data != null) {
            // Without the bundle the defaults stay: live source, null sid and no ids.
            source = data.getInt("source", SOURCE_LIVE);
            sid = data.getString("sid");
            ids = data.getString("ids", "");
        }
        viewCallBack.showMessage(source == SOURCE_LIVE ? "直播列表" : "试听列表");
    }

    @Override
    public void loadData() {
        dataSupport.getListData(sid, source, ids);
    }

    /**
     * Live courses show in the adapter's live layout (2), papers in its paper layout (1).
     */
    @Override
    public void setResponse(RightsBean bean) {
        if (bean == null || bean.state <= 0) {
            viewCallBack.showState(BaseCallBack.State.Error);
            return;
        }
        rights = bean.getRes();
        // A successful answer with no rows shows the empty state rather than an error.
        if (rights == null || rights.isEmpty()) {
            viewCallBack.showState(BaseCallBack.State.NoData);
            return;
        }
        viewCallBack.showRights(rights, source == SOURCE_LIVE ? 2 : 1, false);
        viewCallBack.showState(BaseCallBack.State.Success);
    }

    /**
     * A live course opens its live list; a paper that has opened opens for answering.
     */
    @Override
    public void selectItem(int position) {
        // For example with ids "11,12,13" position 1 finds "12".
        String[] idList = ids.split(",");
        // The position must fit both the rows shown and the ids, so rows beyond a short id string
        // do nothing.
        if (rights == null || position >= rights.size() || position >= idList.length) {
            return;
        }
        Bundle bundle = new Bundle();
        if (source == SOURCE_LIVE) {
            bundle.putString("id", idList[position]);
            view.startVideoLiveActivity(bundle);
        } else if ("0".equals(rights.get(position).getState())) {
            Toast.makeText(XApplication.getInstance(), "未开始", Toast.LENGTH_SHORT).show();
        } else {
            // The paper id must be numeric text, as it is parsed into the sheet id.
            bundle.putInt(ExamPagerController.sheetIdKey, Integer.parseInt(idList[position]));
            view.startExamPagerActivity(bundle);
        }
    }

    @Override
    public void netError(int... errorCode) {
        viewCallBack.showState(BaseCallBack.State.Error);
    }
}
