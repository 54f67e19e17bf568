/*
 * Fetches the user's purchased goods with an asynchronous GET, keeps the server list and the
 * remind data, and orders the list by the static Sort_Type. It then flattens each entry and its
 * results into display rows and passes those rows, with the remind data, to the StudyDataCallBack
 * given to the constructor. getSudyDataList must succeed before sortForUser is called again with a
 * new Sort_Type, because sorting works on the lists that the fetch stored. sendAdLog sends an ad
 * report and ignores the reply.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.StudyBean;
import com.tortavex.xue.model.bean.StudyUseBean;
import com.tortavex.xue.model.bean.SyncDomainBean;
import com.tortavex.xue.model.dataaction.StudyDataAction;
import com.tortavex.xue.model.datacallback.StudyDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class StudyDataSupport extends BaseDataSupport implements StudyDataAction {
    public static final String TAG = StudyDataSupport.class.getSimpleName();

    public static final int Sort_For_Normal = 0;
    public static final int Sort_For_Time = 1;
    public static final int Sort_For_Price = 2;
    public static int PAGE_SIZE = 10;
    /**
     * Sort_Type is static, so every instance shares it. compare reads it again on each call, so a
     * caller can change it and call sortForUser to reorder without fetching again.
     */
    public static int Sort_Type = Sort_For_Normal;

    /**
     * Holds the entries in the order the server sent them. mTempData is the copy that gets sorted.
     */
    private List<StudyBean.ResEntity.ListEntity> mData;
    private List<StudyBean.ResEntity.ListEntity> mTempData;
    private List<StudyBean.ResEntity.RemindEntity> mRemindData;

    private StudyDataCallBack mCallBack = null;

    /**
     * This list is reused: changeDataToUser clears and refills it, so the callback gets the same
     * list object on every delivery.
     */
    private List<StudyUseBean> mUseBeans = null;

    public StudyDataSupport(StudyDataCallBack callback) {
        super();
        mCallBack = callback;
    }

    @Override
    public void init() {
    }

    @Override
    public void getSudyDataList() {

        // The request sends position=1. On a network error the callback gets netError(1), and no
        // rows are built.
        TOkHttpClientManager.getAsync(new UrlConstant().SHOP_GOODS_PURCHASED, new TOkHttpClientManager.ResultCallback<StudyBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mCallBack.netError(1);
            }

            @Override
            public void onResponse(StudyBean response) {

                // A null response makes response.state throw, and the catch below turns that into
                // netError(1).
                try {
                    if (response.state > 0) {
                        if (response.getRes() != null) {
                            mData = response.getRes().getList();
                            // mTempData is a copy of mData, so sorting mTempData leaves mData in
                            // server order for a later normal-order call.
                            mTempData = mData == null ? null : new ArrayList<>(mData);
                            mRemindData = response.getRes().getRemind();
                            // Delivery happens inside sortForUser, so the first load already uses
                            // the current Sort_Type.
                            sortForUser();
                        } else {
                            mCallBack.netError(1);
                        }
                    } else {
                        mCallBack.netError(1);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    mCallBack.netError(1);
                }

            }
        }, TAG, new TOkHttpClientManager.RequestParam("position", "1"));

    }

    public void sort() {

    }

    /**
     * 根据type来排序
     */
    public void sortForUser() {
        // Normal order uses mData as the server sent it, so an earlier price or time sort of
        // mTempData does not affect it.
        if (Sort_Type == Sort_For_Normal) {
            changeDataToUser(mData);
            mCallBack.setStudyListData(mUseBeans, mRemindData);
        } else {

            // mTempData must be non-null here, which means a fetch with a list must have happened
            // first. The sort is stable, so entries that compare equal keep their server order.
            Collections.sort(mTempData, new Comparator<StudyBean.ResEntity.ListEntity>() {
                @Override
                public int compare(StudyBean.ResEntity.ListEntity lhs, StudyBean.ResEntity.ListEntity rhs) {
                    if (Sort_Type == Sort_For_Price) {
                        try {
                            // rhs is compared against lhs, which gives descending order: prices
                            // "5" and "12" put 12 first. A price that cannot be parsed reaches the
                            // catch and ends at return 0, so it counts as equal.
                            return Float.valueOf(rhs.getPrice()).compareTo(Float.valueOf(lhs.getPrice()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (Sort_Type == Sort_For_Time) {
                        try {
                            // Pay times are also sorted newest-first as longs. A missing or
                            // non-numeric value falls through to 0 the same way.
                            return Long.valueOf(rhs.getPaytime()).compareTo(Long.valueOf(lhs.getPaytime()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    return 0;
                }
            });

            // If the list is empty or null, changeDataToUser returns without touching mUseBeans.
            // The callback then gets the rows from the previous call, or null if none were ever
            // built.
            changeDataToUser(mTempData);
            mCallBack.setStudyListData(mUseBeans, mRemindData);
        }
    }

    /**
     * Flattens each entry into one header row followed by one row per result. For entry A with two
     * results and entry B with none, the rows are A(1), A-result0(2), A-result1(3), B(1).
     */
    private void changeDataToUser(List<StudyBean.ResEntity.ListEntity> mDatas) {

        if (mDatas == null || mDatas.size() == 0) {
            return;
        }
        if (mUseBeans == null) {
            mUseBeans = new ArrayList<>();
        } else {
            mUseBeans.clear();
        }
        for (int k = 0; k < mDatas.size(); k++) {
            StudyUseBean item_group = new StudyUseBean();
            item_group.item_type = 1;

            item_group.name = mDatas.get(k).getName();
            item_group.id = mDatas.get(k).getId();
            item_group.template = mDatas.get(k).getTemplate();
            mUseBeans.add(item_group);
            if (mDatas.get(k).getResults() != null) {
                for (int m = 0; m < mDatas.get(k).getResults().size(); m++) {
                    StudyUseBean item_tag = new StudyUseBean();


                    item_tag.tname = mDatas.get(k).getResults().get(m).getTname();
                    item_tag.title = mDatas.get(k).getResults().get(m).getTitle();
                    item_tag.info = mDatas.get(k).getResults().get(m).getInfo();
                    item_tag.state = mDatas.get(k).getResults().get(m).getState();
                    item_tag.url = mDatas.get(k).getResults().get(m).getUrl();
                    item_tag.type = mDatas.get(k).getResults().get(m).getType();
                    // Result rows carry their parent entry's id, so a tapped row can be traced
                    // back to its entry.
                    item_tag.id = mDatas.get(k).getId();


                    // The last result of an entry gets type 3 and earlier ones get type 2. An
                    // entry with a single result gets only a type-3 row.
                    if (m == mDatas.get(k).getResults().size() - 1) {
                        item_tag.item_type = 3;
                    } else {
                        item_tag.item_type = 2;

                    }
                    mUseBeans.add(item_tag);
                }
            }
        }
    }

    @Override
    public void sendAdLog(String ct, String bannerId) {

        // The ct argument is sent under "id" and bannerId under "uid". The "ct" and "tid" keys
        // always carry the fixed values "ad" and "22".
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("ct", "ad");
        postParams.put("tid", "22");
        postParams.put("uid", String.valueOf(bannerId));
        postParams.put("id", String.valueOf(ct));

        // Both the reply and any error are ignored.
        TOkHttpClientManager.getAsync(new UrlConstant().PUSH_INFO, new TOkHttpClientManager.ResultCallback<SyncDomainBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(SyncDomainBean response) {

            }

        }, TAG, postParams);
    }
}
