/*
 * Presenter for the study list screen. attachView stores the view, creates a StudyDataSupport that
 * reports back to this object, and registers on the event bus. refreshData asks the data layer for
 * the list after a short delay, and the answer arrives in setStudyListData or netError.
 * setStudyListData fills in video entries from the local record database, gives a rotating colour
 * slot to entries of item_type 1, and pushes the list to the view. The stored studyList is shared
 * by item clicks, sorting and error handling, so attachView must run before any of the other
 * calls.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortavex.xue.model.bean.StudyBean;
import com.tortavex.xue.model.bean.StudyRecordBean;
import com.tortavex.xue.model.bean.StudyUseBean;
import com.tortavex.xue.model.datacallback.StudyDataCallBack;
import com.tortavex.xue.model.datasupport.StudyDataSupport;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.StudyListContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.StudyCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.StudyRecommendAdapter;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyListPresenter extends BaseController implements StudyDataCallBack, StudyListContract {

    public static final String EMPTY = "";
    /**
     * True only when the last non-null list had at least one entry; a null list leaves the flag as
     * it was.
     */
    public boolean hasData = false;
    private StudyCallBack view = null;
    private StudyDataSupport dataSupport = null;
    private List<StudyUseBean> studyList = null;
    private String shopUrl = null;
    /**
     * Set by bus message 4 and never cleared in this class, so after that message every later
     * refreshData call also re-enables the view.
     */
    private boolean pendingRefresh = false;
    /**
     * Gate for onShopShown: false for two seconds after an event is tracked.
     */
    private boolean canRequestShop = true;
    private List<StudyBean.ResEntity.RemindEntity> remindList = null;

    @Override
    public void attachView(BaseCallBack baseCallBack) {
        // The callback passed in must implement StudyCallBack, otherwise this cast throws
        // ClassCastException.
        view = (StudyCallBack) baseCallBack;
        // A new data support is built on every attach, with this presenter as its callback.
        dataSupport = new StudyDataSupport(this);
        // Without this registration the @Subscribe handleMessage below receives no posts;
        // detachView undoes it.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void detachView(BaseCallBack baseCallBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.navigator = view;
    }

    @Override
    public void refreshData() {
        //进行一次数据请求
        if (pendingRefresh) {
            view.setEnabled(true);
        }

        // new Handler() binds to the calling thread's Looper, so refreshData must run on a thread
        // that has one, such as the main thread; the fetch starts 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dataSupport.getSudyDataList();
            }
        }, 500);


    }

    /**
     * 装载stuydata
     *
     * @param studyList
     */
    @Override
    public void setStudyListData(List<StudyUseBean> studyList, List<StudyBean.ResEntity.RemindEntity> remindList) {
        // A null list shows NoData and returns early, keeping any previously stored list for
        // clicks and netError.
        if (studyList == null) {
            view.showState(BaseCallBack.State.NoData);
            return;
        } else {
            this.studyList = studyList;
        }
        if (this.studyList != null && this.studyList.size() > 0) {
            hasData = true;
        } else {
            hasData = false;
        }

        // Entries are changed in place inside the list that was passed in. For each type 3 entry,
        // the local video record is looked up by the entry's id: with no record the title becomes
        // the "no viewing record yet" text; with a record the entry takes the record's name, nid,
        // sid (as courseid) and cid, and onItemClicked later uses these.
        for (int i = 0; i < this.studyList.size(); i++) {
            if (this.studyList.get(i).type == 3) {
                StudyRecordBean studyRecordBean = DBManager.checkVideoRecord(this.studyList.get(i).id);
                if (studyRecordBean == null) {
                    this.studyList.get(i).tname = EMPTY;
                    this.studyList.get(i).title = "暂无观看记录";
                    this.studyList.get(i).info = EMPTY;
                } else {
                    this.studyList.get(i).nid = studyRecordBean.nid;
                    this.studyList.get(i).tname = EMPTY;
                    this.studyList.get(i).title = studyRecordBean.name;
                    this.studyList.get(i).info = EMPTY;
                    this.studyList.get(i).courseid = studyRecordBean.sid;
                    this.studyList.get(i).cid = studyRecordBean.cid;
                }
            }
        }


        // The counter advances only on item_type 1 entries and wraps after 3. For example, item
        // types [1, 2, 1, 1, 1, 1] get colorType 0, unchanged, 1, 2, 3, 0.
        int colorIndex = 0;
        for (int i = 0; i < this.studyList.size(); i++) {
            if (this.studyList.get(i).item_type == 1) {
                this.studyList.get(i).colorType = colorIndex;
                colorIndex++;
                if (colorIndex == 4) {
                    colorIndex = 0;
                }
            }
        }


        // The list is shown first and the state switched to Success after it.
        view.showStudyData(this.studyList, remindList);
        view.showState(BaseCallBack.State.Success);
    }


    @Override
    public void openCourse(int titlid) {
        navigator.startProductBuyedDetailActivity(titlid);
    }


    /**
     * If an earlier list is still held, the screen stays in Success and only a toast is shown;
     * with no list, or an empty one, the Error state is shown.
     */
    @Override
    public void netError(int... cmd) {
        //判断是否有缓存数据
        if (this.studyList != null && this.studyList.size() > 0) {
            Toast.makeText(XApplication.getInstance(), "", Toast.LENGTH_SHORT).show();
            this.view.showState(BaseCallBack.State.Success);
        } else {
            this.view.showState(BaseCallBack.State.Error);
        }
    }


    /**
     * position indexes the stored studyList, so a list must have been delivered first. The event
     * is tracked first, then the entry is opened by its type.
     */
    @Override
    public void onItemClicked(int position) {
        if (studyList.get(position).item_type == 1) {
            //打点
            Map<String, String> param = new HashMap<>();
            param.put("action", "");
            this.trackEvent("mygood", param);

        } else {
            //打点
            if (studyList.get(position).type == 1) {
                Map<String, String> param = new HashMap<>();
                param.put("action", "");

                this.trackEvent("mygood", param);
            } else if (studyList.get(position).type == 2) {
                Map<String, String> param = new HashMap<>();
                param.put("action", "");

                this.trackEvent("mygood", param);
            } else if (studyList.get(position).type == 3) {

                Map<String, String> param = new HashMap<>();
                param.put("action", "");

                this.trackEvent("mygood", param);

            }
        }

        //跳转到对应的详情页面
        if (studyList.get(position).type == 3) {
            // A type 3 entry with a courseid comes from a local record and opens the video page
            // marked as bought; without one, id is parsed as an int, which throws
            // NumberFormatException if it is not numeric.
            if (studyList.get(position).courseid != null) {
                Bundle bundle = new Bundle();
                bundle.putString("", studyList.get(position).id);
                bundle.putString("", studyList.get(position).courseid);
                bundle.putString("", studyList.get(position).nid);
                bundle.putString("", studyList.get(position).cid);
                bundle.putBoolean("isbuy", true);
                navigator.startVideoInfoActivity(bundle);
            } else {
                navigator.startProductBuyedDetailActivity(Integer.parseInt(studyList.get(position).id));
            }
        } else {
            // All entries that are not type 3 are opened through their URL scheme.
            UrlSchemeRouter.handleScheme(navigator, studyList.get(position).url, null);

        }

    }

    /**
     * Receives Message objects posted on the event bus and dispatches on msg.what. Code 57 is the
     * code that requestRefresh posts, and it calls showEmpty here.
     */
    @Subscribe
    public void handleMessage(final Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 4:
                pendingRefresh = true;
                refreshData();
                break;
            case 48:
                String url = bundle.getString("url");

                //跳转到对应的Activity

                UrlSchemeRouter.handleScheme(navigator, url, null);
                //发起一次打点
                Map<String, String> param = new HashMap<>();
                param.put("hot", "");

                this.trackEvent("mygood", param);

                break;
            case 37:

                // Case 37 acts only for messages tagged with the recommend adapter's source tag;
                // the bundle must contain "tag", or equals throws on null.
                if (bundle.getString("tag").equals(StudyRecommendAdapter.SOURCE_TAG)) {
                    // The type defaults to 1. Type 2 is tracked under "wake"; every other value is
                    // tracked under "home".
                    int requesttype = bundle.getInt("type", 1);

                    //发起打点
                    Map<String, String> mparam = new HashMap<>();
                    if (requesttype == 2) {
                        mparam.put("wake", "1");
                    } else {
                        mparam.put("home", "1");
                    }

                    this.trackEvent("", mparam);

                    //跳转到对应的Activity
                    String url_aggregation = bundle.getString("url");
                    String id = bundle.getString("");

                    // Falls back to uid "0" when no user is logged in.
                    String uid = "0";

                    if (UserInfoManager.getInstance().getUserInfo() != null) {
                        uid = String.valueOf(UserInfoManager.getInstance().getUserInfo().getUid());
                    }

                    // The ad log is sent only for a non-empty URL, but routing below runs either
                    // way.
                    if (!TextUtils.isEmpty(url_aggregation)) {
                        dataSupport.sendAdLog(id, uid);
                    }

                    UrlSchemeRouter.handleScheme(navigator, url_aggregation, null);

                }


                break;

            case 43:
                //打点
                Map<String, String> shopParam = new HashMap<>();
                shopParam.put("action", "");
                this.trackEvent("shop", shopParam);

                // Tracking always happens; navigation happens only when shopUrl is set.
                if (shopUrl != null) {
                    //去跳转
                    UrlSchemeRouter.handleScheme(navigator, shopUrl, null);
                }

                break;
            case 57:
                view.showEmpty();
                break;
            case 58:
                view.hideLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void onShopShown(boolean isshown) {
        // Throttle: the first call is tracked and later calls are dropped until the delayed task
        // restores the flag 2000 ms later. Like refreshData, this needs a Looper thread.
        if (canRequestShop) {
            canRequestShop = false;
            Map<String, String> param = new HashMap<>();
            param.put("action", isshown ? "" : "");

            this.trackEvent("shop", param);

            // 2 秒内只记录一次
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canRequestShop = true;
                }
            }, 2000);

        }
    }

    @Override
    public void requestRefresh() {
        // Posts code 57 on the bus instead of calling the view directly, so every registered
        // subscriber handling that code reacts.
        Message msg = new Message();
        msg.what = 57;
        EventBusManager.getInstance().post(msg);
    }


    /**
     * Cycles the static StudyDataSupport.Sort_Type 0 → 1 → 2 → 0 and re-sorts through the data
     * support after each change. Because the field is static, the mode is shared across all
     * instances. The method does nothing when there is no data support or no list entries; any
     * other Sort_Type value is left unchanged, but the title is still refreshed.
     */
    public void toggleSort() {
        if (dataSupport == null || studyList == null || studyList.size() == 0) {
            return;
        }

        if (StudyDataSupport.Sort_Type == 0) {
            StudyDataSupport.Sort_Type = 1;
            dataSupport.sortForUser();
        } else if (StudyDataSupport.Sort_Type == 1) {
            StudyDataSupport.Sort_Type = 2;
            dataSupport.sortForUser();
        } else if (StudyDataSupport.Sort_Type == 2) {
            StudyDataSupport.Sort_Type = 0;
            dataSupport.sortForUser();
        }

        updateSortTitle();

    }

    /**
     * Shows the message that matches the current Sort_Type; values outside 0 to 2 show nothing.
     */
    public void updateSortTitle() {
        if (StudyDataSupport.Sort_Type == 1) {
            view.showMessage("");
        } else if (StudyDataSupport.Sort_Type == 2) {
            view.showMessage("");
        } else if (StudyDataSupport.Sort_Type == 0) {
            view.showMessage("");
        }
    }
}
