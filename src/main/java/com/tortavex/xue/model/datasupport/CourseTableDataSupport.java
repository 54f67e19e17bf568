/*
 * Fetches a course's chapter and courseware table asynchronously and passes the parsed bean to the
 * callback. getData saves the requested table id in mTableId before it sends the request, because
 * dealData reads that field when the response arrives. dealData then marks each nested subsection
 * that has children with that table id and with its parent entry's id.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.CourseListBean;
import com.tortavex.xue.model.bean.CourseTableBean;
import com.tortavex.xue.model.dataaction.CourseTableDataAction;
import com.tortavex.xue.model.datacallback.CourseTableDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

/**
 * 视频章节列表（课件列表）数据控制层
 */
public class CourseTableDataSupport extends BaseDataSupport implements CourseTableDataAction {

    public static final String TAG = CourseTableDataSupport.class.getSimpleName();
    //网络请求回调
    private CourseTableDataCallBack mCallBack = null;
    //课件ID
    private String mTableId = null;

    public CourseTableDataSupport(CourseTableDataCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void init() {
    }

    @Override
    public void getData(String together, String tableId) {
        // The id is read from this field at response time, not captured per call. If getData runs
        // again before the first response arrives, the first result is stamped with the newer id.
        this.mTableId = tableId;
        TOkHttpClientManager.getAsync(new UrlConstant().VIDEO_GET_VIDEO_PLAN,
                new TOkHttpClientManager.ResultCallback<CourseTableBean>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        mCallBack.netError();
                    }

                    @Override
                    public void onResponse(CourseTableBean response) {
                        if (response != null && response.getRes() != null) {//处理数据
                            dealData(response.getRes());
                        }
                        // Runs even when the response or its res is null, so the callback has to
                        // handle a null bean.
                        mCallBack.setResponseData(response);
                    }
                },
                TAG,
                new TOkHttpClientManager.RequestParam("gid", together),
                new TOkHttpClientManager.RequestParam("id", tableId)
        );
    }

    /**
     * Walks two levels. For each top-level entry whose sub list is non-null, each second-level
     * SubEntity whose own sub list is non-null gets courseid = mTableId and cid = parent's id. For
     * example, with tableId "12" and entry A(id 7) holding s1 (children present) and s2 (sub
     * null), only s1 gets courseid "12" and cid 7. The casts require every list element to be a
     * CourseListBean and every sub element a SubEntity.
     */
    private void dealData(CourseTableBean.ResEntity result) {
        if (result == null || result.getList() == null) {
            return;
        }

        for (int i = 0; i < result.getList().size(); i++) {
            if (((CourseListBean) result.getList().get(i)).getSub() != null) {
                for (int j = 0; j < ((CourseListBean) result.getList().get(i)).getSub().size(); j++) {
                    if (((CourseListBean.SubEntity) ((CourseListBean) result.getList().get(i)).getSub().get(j)).getSub() != null) {
                        ((CourseListBean.SubEntity) ((CourseListBean) result.getList().get(i)).getSub().get(j)).setCourseid(mTableId);
                        ((CourseListBean.SubEntity) ((CourseListBean) result.getList().get(i)).getSub().get(j)).setCid(((CourseListBean) result.getList().get(i)).getId());
                    }
                }
            }
        }
    }
}
