/*
 * Loads a paged list of exam sheets, either by course id and sheet type or, when opened from a
 * product, by a string of ids, and routes a tapped item to the buy, exam or report screen.
 * readArguments must run before attachView, because bindView makes the first request from the
 * fields it fills. Replies arrive in setResponse, which clears or appends to the item list held by
 * the SheetListDataSupport and advances skip by PAGE_SIZE after each successful page. Event bus
 * messages, received between bindView and unbindView, either signal a theme change or ask for one
 * sheet to be reloaded, and setOneResponse merges that result into the list.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SheetListItem;
import com.tortavex.xue.model.bean.SheetListResponseBean;
import com.tortavex.xue.model.datacallback.SheetListDataCallBack;
import com.tortavex.xue.model.datasupport.SheetListDataSupport;
import com.tortavex.xue.presenter.contract.SheetListPresenter;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SheetListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.listener.OnSheetListItemClick;
import com.tortavex.xue.view.listener.OnSimpleRefreshListener;
import com.squareup.otto.Subscribe;

/**
 * 试卷列表逻辑处理
 */
public class SheetListController extends BaseController implements SheetListDataCallBack, SheetListPresenter, OnSheetListItemClick, OnSimpleRefreshListener {
    //分页参数：开始标记，0为第一页
    private int skip = 0;
    //分页参数：每页数量
    private static int PAGE_SIZE = 20;

    private SheetListDataSupport dataSupport;
    private SheetListCallBack viewCallBack;

    /**
     * Id string used for requests in place of sourceId and type when isFromProduct is true.
     */
    private String ids;
    //试卷类型
    private int type;
    //课程id
    private int sourceId;
    /**
     * Chooses which requestData overload every load uses.
     */
    private boolean isFromProduct = false;

    @Override
    public void attachView(BaseCallBack baseCallBack) {
        bindView((SheetListCallBack) baseCallBack);
    }

    @Override
    public void detachView(BaseCallBack baseCallBack) {
        unbindView((SheetListCallBack) baseCallBack);
    }

    /**
     * Creates the data support, starts the first load at the current skip and shows the loading
     * state. It sets the title for types 1 to 3 only; other types leave the title unchanged. The
     * event bus registration here pairs with the unregister in unbindView.
     */
    public void bindView(SheetListCallBack sheetListCallBack) {
        viewCallBack = sheetListCallBack;
        dataSupport = new SheetListDataSupport(this);
        if (isFromProduct) {
            dataSupport.requestData(ids, skip, true);
        } else {
            dataSupport.requestData(sourceId, type, skip, true);
        }
        viewCallBack.showState(BaseCallBack.State.Lodding);
        if (type == 1) {
            viewCallBack.showTitle(view.getString2(R.string.erveryday_test_string));
        } else if (type == 2) {
            viewCallBack.showTitle(view.getString2(R.string.nearyear_sheet_string));
        } else if (type == 3) {
            viewCallBack.showTitle(view.getString2(R.string.simulation_test_string));
        }
        EventBusManager.getInstance().register(this);
    }

    public void unbindView(SheetListCallBack sheetListCallBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator activityNavigatorView) {
        this.view = activityNavigatorView;
    }

    @Override
    public void reload() {
        // Resetting skip to 0 makes setResponse treat the reply as the first page, so an empty
        // reply shows the no-data state.
        skip = 0;
        if (isFromProduct) {
            dataSupport.requestData(ids, skip, true);
        } else {
            dataSupport.requestData(sourceId, type, skip, true);
        }
    }

    @Override
    public void readArguments(Intent it) {
        //-----------各种参数
        //Type
        type = it.getIntExtra("type", 1);
        // Defaults when an extra is absent: type 1, skip 0, sid 0 and isFromProduct false; ids
        // stays null.
        skip = it.getIntExtra("skip", 0);
        sourceId = it.getIntExtra("sid", 0);

        isFromProduct = it.getBooleanExtra("isFromProduct", false);
        ids = it.getStringExtra("ids");
    }

    @Override
    public void refresh() {
        skip = 0;
        // Pull-to-refresh keeps the list visible in the success state while the first page
        // reloads.
        viewCallBack.showState(BaseCallBack.State.Success);
        if (isFromProduct) {
            dataSupport.requestData(ids, skip, true);
        } else {
            dataSupport.requestData(sourceId, type, skip, true);
        }
    }

    @Override
    public void setResponse(SheetListResponseBean resp, boolean refresh) {
        // The refresh indicator is stopped on every reply, errors included.
        viewCallBack.stopRefresh();
        if (resp == null) {
            viewCallBack.showToast(view.getString2(R.string.net_error));
            viewCallBack.showState(BaseCallBack.State.Error);
            return;
        } else if (resp.state <= 0) {                                                   //返回错误
            viewCallBack.showToast(resp.errmsg);
        } else {                                                                        //正常

            //如果是刷新，清除原来数据
            if (refresh) {
                dataSupport.getSheetListItems().clear();
            }
            //第一页,且第一页有空，说明该类试卷为空
            if (skip == 0 && (resp.res == null || resp.res.list == null || resp.res.list.size() == 0)) {
                viewCallBack.showState(BaseCallBack.State.NoData);
                return;
            }
            //更新ItemsList
            if (resp.res.list != null) {
                dataSupport.getSheetListItems().addAll(resp.res.list);
            }

            //如果是刷新
            if (refresh) {
                // Only a refresh hands the list to the view; a next page just grows the same list,
                // which refreshList then redraws.
                viewCallBack.showSheetList(dataSupport.getSheetListItems(), type);
            }
            viewCallBack.refreshList();
            // Paging trace: the first page is requested with skip 0 and, on success, skip becomes
            // 20. onRefresh then asks for skip 20, and a successful reply moves skip to 40.
            viewCallBack.showState(BaseCallBack.State.Success);
            //如果是翻页
            if (skip != 0) {
                //更新Load View
                if (resp.res.list == null || resp.res.list.size() < 20) {
                    // A next page with fewer than 20 items ends paging; for example, skip 40 with
                    // 7 items returned shows no-more-data, and skip still advances to 60 below.
                    viewCallBack.noMoreData();
                    viewCallBack.showToast(view.getString2(R.string.nomore_string));
                    viewCallBack.refreshList();
                }
            }
            //更新page offset
            skip += PAGE_SIZE;
        }
    }

    @Override
    public void setOneResponse(SheetListResponseBean resp) {
        // Handles the single-sheet reload asked for by message 1011. A reply with state zero or
        // below changes nothing. The returned item replaces the one with the same id only when
        // exactly one item comes back, and the list is redrawn whenever the reply carries a list.
        if (resp.state <= 0) {
            return;
        } else {
            //更新ItemsList
            if (resp.res != null && resp.res.list != null) {
                if (resp.res.list.size() == 1) {
                    SheetListItem item = resp.res.list.get(0);
                    for (int i = 0; i < dataSupport.getSheetListItems().size(); i++) {
                        if (dataSupport.getSheetListItems().get(i).id == item.id) {
                            dataSupport.getSheetListItems().set(i, item);
                            break;
                        }
                    }

                }
                viewCallBack.refreshList();
            } else {
                return;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Loads the next page at the current skip without clearing the list, since refresh is
        // false.
        if (isFromProduct) {
            dataSupport.requestData(ids, skip, false);
        } else {
            dataSupport.requestData(sourceId, type, skip, false);
        }
    }

    @Override
    public void onClick(int position) {
        Bundle bd = new Bundle();
        bd.putSerializable(ExamPagerController.pageTypeKey, ExamPagerController.ComeType.COMMON);
        // Type 1 opens the sheet unsplit; every other type opens it split.
        if (type == 1) {
            //每日特训
            bd.putBoolean(ExamPagerController.sheetSplitKey, false);
        } else {
            bd.putBoolean(ExamPagerController.sheetSplitKey, true);
        }
        // A missing list or a position beyond the loaded items ends the click before any item is
        // read.
        if (dataSupport.getSheetListItems() == null || position >= dataSupport.getSheetListItems().size()) {
            return;
        }
        bd.putInt(ExamPagerController.sheetIdKey, dataSupport.getSheetListItems().get(position).id);
        // For type 3, an unbought item (buystate 0) opens the buy screen with its id as text. For
        // bought items, only mkstate 1 or 2 navigates: state 1 opens the report, otherwise the
        // exam opens. Other types always set explain to false and choose between report and exam
        // the same way.
        if (type == 3) {// 模拟测试
            if (dataSupport.getSheetListItems().get(position).buystate == 0) {
                view.startSheetBuyActivity("" + dataSupport.getSheetListItems().get(position).id);
            } else {
                if (dataSupport.getSheetListItems().get(position).mkstate == 0) {
                    viewCallBack.showToast("");
                } else if (dataSupport.getSheetListItems().get(position).mkstate == 1) {
                    if (dataSupport.getSheetListItems().get(position).state == 1) {//跳转到试卷报告
                        view.startExamReportActivity(bd);
                    } else {
                        view.startExamPagerActivity(bd);
                    }
                } else if (dataSupport.getSheetListItems().get(position).mkstate == 2) {

                    if (dataSupport.getSheetListItems().get(position).state == 1) {//跳转到试卷报告
                        view.startExamReportActivity(bd);
                    } else {
                        bd.putBoolean(ExamPagerController.explainKey, false);
                        view.startExamPagerActivity(bd);
                    }
                }
            }
        } else {
            bd.putBoolean(ExamPagerController.explainKey, false);
            if (dataSupport.getSheetListItems().get(position).state == 1) {//跳转到试卷报告
                view.startExamReportActivity(bd);
            } else {
                view.startExamPagerActivity(bd);
            }
        }
    }

    @Override
    public void netError(int... errCodes) {
        viewCallBack.showToast(view.getString2(R.string.net_error));
        viewCallBack.showState(BaseCallBack.State.Error);
    }

    /**
     * Message 63 tells the view the theme changed; message 1011 carries a sheet id under "sheetid"
     * and asks for that one sheet to be loaded again.
     */
    @Subscribe
    public void onEvent(Message message) {
        switch (message.what) {
            case 63:
                viewCallBack.onThemeChanged();
                break;
            case 1011:
                int sheetid = message.getData().getInt("sheetid", 0);
                // offset counts the items walked up to and including the one whose id matches;
                // with ids 7, 9 and 12 and sheetid 9, it ends at 1, that item's index.
                int offset = -1;
                for (SheetListItem temp : dataSupport.getSheetListItems()) {
                    offset++;
                    if (temp.id == sheetid) {
                        break;
                    }
                }
                dataSupport.requestOneData(String.valueOf(sourceId), type, offset);
                break;
        }
    }

    public int getType() {
        return type;
    }

}
