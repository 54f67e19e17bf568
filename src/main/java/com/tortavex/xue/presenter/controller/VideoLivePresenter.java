/*
 * Loads the live-stream schedule for one list id and picks an entry to feature. readIntent stores
 * the id, and loadLiveData or bus message 1027 requests it. setDataList then keeps the groups,
 * chooses playingItem and pushes the list and a selection index to the view. playSelected and
 * playItem read playingItem and liveGroups, so both depend on an earlier successful setDataList.
 * attachView creates the data support, so it must run before loadLiveData.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.tortavex.xue.model.bean.VideoLiveBean;
import com.tortavex.xue.model.bean.VideoLiveListBean;
import com.tortavex.xue.model.bean.VideoLiveListSonBean;
import com.tortavex.xue.model.datacallback.VideoLiveDataCallBack;
import com.tortavex.xue.model.datasupport.VideoLiveDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.VideoLiveListener;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoLiveListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Description: 直播详情p层
 */
public class VideoLivePresenter extends BaseController implements VideoLiveDataCallBack, VideoLiveListener {
    public static final String DATA_TAG = "";
    private VideoLiveListCallBack viewCallBack = null;
    /**
     * Featured entry chosen by setDataList; it stays null when no entry has state 1 or 0.
     */
    private VideoLiveListSonBean playingItem = null;
    /**
     * Groups from the last response with a non-empty list; error and NoData responses leave the
     * previous groups in place.
     */
    private List<VideoLiveListBean> liveGroups = null;
    private String liveId = null;// 直播列表id
    private VideoLiveDataSupport dataSupport = null;

    @Override
    public void attachView(BaseCallBack callBack) {
        viewCallBack = (VideoLiveListCallBack) callBack;
        dataSupport = new VideoLiveDataSupport(this);
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        view = activityNavigator;
    }

    @Override
    public void readIntent(Intent intent) {
        // Without a data bundle, liveId stays null and getLiveData is later called with null.
        if (intent.getBundleExtra("data") != null) {
            liveId = intent.getBundleExtra("data").getString("id");
        }
    }

    @Override
    public void loadLiveData() {
        dataSupport.getLiveData(liveId);
    }


    @Subscribe
    public void onMessage(Message message) {
        // Message 63 hides the loading indicator and 1027 repeats the request with the same
        // liveId; other codes are ignored.
        switch (message.what) {
            case 63:
                viewCallBack.hideLiveLoading();
                break;
            case 1027:
                dataSupport.getLiveData(liveId);
                break;
            default:
                break;
        }
    }

    @Override
    public void netError(int... errorCode) {
        viewCallBack.showState(BaseCallBack.State.Error);
    }

    @Override
    public void setDataList(VideoLiveBean result) {
        // There are three outcomes. A missing result or res gives Error, a null or empty list
        // gives NoData and returns early, and a non-empty list gives Success and a featured entry.
        if (result != null && result.getRes() != null) {
            if (result.getRes().getList() != null && result.getRes().getList().size() > 0) {
                liveGroups = result.getRes().getList();
                viewCallBack.showState(BaseCallBack.State.Success);

                if (liveGroups != null) {
                    // 先找正在直播的条目(state == 1)
                    playingItem = null;
                    // isFind carries the inner break to the outer loop, so the first state-1 entry
                    // in group-then-child order wins. For example, child states [[0,1],[1]] pick
                    // the second child of group 0.
                    boolean isFind = false;
                    for (int i = 0; i < liveGroups.size(); i++) {
                        if (liveGroups.get(i).getSon() != null) {
                            for (int j = 0; j < liveGroups.get(i).getSon().size(); j++) {
                                if (liveGroups.get(i).getSon().get(j).getState() == 1) {
                                    playingItem = liveGroups.get(i).getSon().get(j);
                                    isFind = true;
                                    break;
                                }
                            }
                        }
                        if (isFind) {
                            break;
                        }
                    }

                    // 没有则找未开始的条目(state == 0)
                    if (playingItem == null) {
                        // Runs the same scan for the first state-0 entry, but only when no state-1
                        // entry exists.
                        boolean isFind2 = false;
                        for (int i = 0; i < liveGroups.size(); i++) {
                            if (liveGroups.get(i).getSon() != null) {
                                for (int j = 0; j < liveGroups.get(i).getSon().size(); j++) {
                                    if (liveGroups.get(i).getSon().get(j).getState() == 0) {
                                        playingItem = liveGroups.get(i).getSon().get(j);
                                        isFind2 = true;
                                        break;
                                    }
                                }
                            }
                            if (isFind2) {
                                break;
                            }
                        }
                    }

                    // When neither state is found, the view shows its empty featured state.
                    if (playingItem != null) {
                        viewCallBack.showLiveSon(playingItem);
                    } else {
                        viewCallBack.showLiveEmpty();
                    }
                }

            } else {
                viewCallBack.showState(BaseCallBack.State.NoData);
                return;
            }
        } else {
            viewCallBack.showState(BaseCallBack.State.Error);
        }

        // Reached after Success or Error, but not after NoData. After Error, the list passed is
        // whatever an earlier response left, possibly null.
        viewCallBack.showLiveList(liveGroups);

        // selectPosition ends as the total child count across all groups; for example, groups with
        // 3 and 2 children give 5. The null check in the loop condition makes a null list give 0.
        int selectPosition = 0;
        for (int i = 0; liveGroups != null && i < liveGroups.size(); i++) {
            if (liveGroups.get(i).getSon() != null) {
                selectPosition += liveGroups.get(i).getSon().size();
            }
        }
        viewCallBack.selectLiveItem(selectPosition);
    }


    /**
     * 播放当前item
     */
    @Override
    public void playSelected() {
        if (playingItem == null) {
            return;
        }
        // Only a state-1 entry is opened; a state-0 featured entry does nothing here.
        if (playingItem.getState() == 1) {
            try {
                // Exceptions from routing the URL are printed and swallowed, so they do not
                // propagate out of this method.
                UrlSchemeRouter.handleScheme(view, playingItem.getUrl(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void playItem(int groupId, int sonId) {
        // States 1 and 3 both open the entry's URL, state 0 shows a toast, and any other state is
        // ignored. groupId and sonId must be valid indices into liveGroups and into that group's
        // children.
        if (liveGroups.get(groupId).getSon().get(sonId).getState() == 1 || liveGroups.get(groupId).getSon().get(sonId).getState() == 3) {
            try {
                UrlSchemeRouter.handleScheme(view, liveGroups.get(groupId).getSon().get(sonId).getUrl(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (liveGroups.get(groupId).getSon().get(sonId).getState() == 0) {
            Toast.makeText(XApplication.getInstance(), "", Toast.LENGTH_SHORT).show();
        }
    }
}
