/*
 * Fetches a product's calendar-mode course list from the server, fills in extra fields on it and
 * hands it to a callback. getData stores the product id and sends an asynchronous GET. When the
 * response arrives, dealData copies ids down into nested entries and sets new flags, the list is
 * cached for getCalendarData, and then the whole bean goes to the callback. getProductId reflects
 * the latest request, while getCalendarData reflects the latest response that carried a list.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.CalendarModeBean;
import com.tortavex.xue.model.bean.CourseListBean;
import com.tortavex.xue.model.dataaction.CalendarModeDataAction;
import com.tortavex.xue.model.datacallback.BaseDataCallBack;
import com.tortavex.xue.model.datacallback.CalendarModeDataCallBack;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程日期模式获取数据类
 */
public class CalendarModeDataSupport extends BaseDataSupport implements
        CalendarModeDataAction {
    public static final String TAG = CalendarModeDataSupport.class
            .getSimpleName();
    // 回传数据接口
    private CalendarModeDataCallBack mCallBack = null;
    // 日历模式列表数据
    private List<CourseListBean> mCalendarData = null;
    // 产品 id
    private String mProductId = null;

    /**
     * 构造方法
     *
     * @param callBack 回传数据接口
     */
    public CalendarModeDataSupport(BaseDataCallBack callBack) {
        super();
        // The cast requires a CalendarModeDataCallBack; passing any other BaseDataCallBack fails
        // here with a ClassCastException.
        mCallBack = (CalendarModeDataCallBack) callBack;
    }

    @Override
    public void init() {

    }

    @Override
    public void getData(String productId, String sid) {
        // Stored before the request is sent, so getProductId returns this id even while the
        // response is pending or after it fails.
        mProductId = productId;
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", productId);// 产品id
        params.put("sid", sid);
        TOkHttpClientManager.getAsync(new UrlConstant().COURSE_VIDEO_GET_VIDEO_CALENDAR,
                new TOkHttpClientManager.ResultCallback<CalendarModeBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mCallBack.netError();
                    }

                    @Override
                    public void onResponse(CalendarModeBean bean) {
                        // dealData runs before the callback, so the receiver already sees the
                        // filled-in ids and new flags.
                        if (bean != null && bean.getRes() != null) {
                            dealData(bean.getRes());
                        }
                        if (bean != null && bean.getRes() != null
                                && bean.getRes().getList() != null) {
                            // A response without a list leaves the previously cached list in
                            // place.
                            mCalendarData = bean.getRes().getList();
                        }
                        // Reached for every successful response, including a null bean or one
                        // without res, so the receiver must handle those cases.
                        mCallBack.setResponseData(bean);
                    }
                }, TAG, params);
    }

    /**
     * 处理数据
     */
    private void dealData(CalendarModeBean.ResEntity data) {
        // With no res or no list there is nothing to fill in.
        if (data == null || data.getList() == null) {
            return;
        }
        int length = data.getList().size();

        //为child设置课程id和章节id
        for (int i = 0; i < length; i++) {
            // The data has three levels: each second-level entry gets the top-level entry's id as
            // courseid, and each third-level entry gets that courseid plus its parent's id as cid.
            if (data.getList().get(i).getSub() != null) {
                for (int j = 0; j < data.getList().get(i).getSub().size(); j++) {
                    data.getList().get(i).getSub().get(j).setCourseid(data.getList().get(i).getId());
                    if (data.getList().get(i).getSub().get(j).getSub() != null) {
                        for (int k = 0; k < data.getList().get(i).getSub().get(j).getSub().size(); k++) {
                            data.getList().get(i).getSub().get(j).getSub().get(k).setCourseid(data.getList().get(i).getId());
                            data.getList().get(i).getSub().get(j).getSub().get(k).setCid(data.getList().get(i).getSub().get(j).getId());
                        }
                    }
                }
            }
        }

        // 未标记过且开始时间距今不足一周的条目标记为新
        for (int i = 0; i < length; i++) {
            // Only third-level entries can be flagged, and what qualifies depends on their ftype.
            if (data.getList().get(i).getSub() != null) {
                for (int j = 0; j < data.getList().get(i).getSub()
                        .size(); j++) {
                    if (data.getList().get(i).getSub().get(j).getSub() != null) {
                        for (int k = 0; k < data.getList().get(i).getSub()
                                .get(j).getSub().size(); k++) {
                            // For ftype "1" the entry must be in state 1, and DBManager is checked
                            // by vid; the other two kinds below are checked by id.
                            if (data.getList().get(i).getSub().get(j).getSub()
                                    .get(k).getFtype().equals("1")) {
                                CourseListBean.SubEntity.SubSon son = data.getList().get(i).getSub()
                                        .get(j).getSub().get(k);
                                if (son.getState() == 1) {
                                    // An entry that DBManager already records for this key and
                                    // ftype is never flagged again.
                                    if (!DBManager.checkFlag(son.getVid(),
                                            son.getFtype())) {
                                        // starttime is read as seconds and scaled to milliseconds.
                                        // For example, starttime 1,000,000 gives 1,000,000,000 ms;
                                        // with the clock at 999,500,000 ms the gap is 500,000 ms,
                                        // below the 604,800,000 ms (seven days) limit, so the
                                        // entry is flagged. A start time already past gives a
                                        // negative gap and is flagged as well. A non-numeric
                                        // starttime throws NumberFormatException.
                                        if (Long.parseLong(son.getStarttime())
                                                * 1000
                                                - System.currentTimeMillis() < 604800000) {
                                            son.setIsnew(true);
                                        }
                                    }
                                }
                            }
                            else if (data.getList().get(i).getSub().get(j)
                                    .getSub().get(k).getFtype().equals("2")) {
                                CourseListBean.SubEntity.SubSon son = data.getList().get(i).getSub()
                                        .get(j).getSub().get(k);
                                // ftype "2" entries qualify only in state 3.
                                if (son.getState() == 3) {
                                    if (!DBManager.checkFlag(son.getId(),
                                            son.getFtype())) {
                                        if (Long.parseLong(son.getStarttime())
                                                * 1000
                                                - System.currentTimeMillis() < 604800000) {
                                            son.setIsnew(true);
                                        }
                                    }
                                }
                            }
                            else if (data.getList().get(i).getSub().get(j)
                                    .getSub().get(k).getFtype().equals("3")) {
                                CourseListBean.SubEntity.SubSon son = data.getList().get(i).getSub()
                                        .get(j).getSub().get(k);
                                // ftype "3" entries qualify only in state 1 and with isdo equal to
                                // "0".
                                if (son.getState() == 1
                                        && son.getIsdo().equals("0")) {
                                    if (!DBManager.checkFlag(son.getId(), son.getFtype())) {
                                        if (Long.parseLong(son.getStarttime())
                                                * 1000
                                                - System.currentTimeMillis() < 604800000) {
                                            son.setIsnew(true);
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

    }


    @Override
    public List<CourseListBean> getCalendarData() {
        // Null until a response carrying a list has arrived.
        if (mCalendarData != null) {
            return mCalendarData;
        }
        return null;
    }

    @Override
    public String getProductId() {
        return mProductId;
    }

}
