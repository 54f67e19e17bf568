/*
 * Drives the product service page: it takes the course groups from the data support of
 * ProductDetailActivity and turns a tapped course into the matching screen. setView must come
 * before attachView, which reads the data support from the navigator's context and registers under
 * TAG. setService keeps the data and resets the selected group, and the view reports the selected
 * tab through setGroupIndex. onItemClick and onSubItemClick then look the course up in the kept
 * list by group and position.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.widget.Toast;

import com.tortavex.xue.model.bean.CourseListBean;
import com.tortavex.xue.model.bean.CourseServiceBean_;
import com.tortavex.xue.model.datacallback.CourseServiceDataCallBack;
import com.tortavex.xue.model.datasupport.ProductDetailDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CourseServiceCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.ProductDetailActivity;

/**
 * 商品服务页面的控制器：商品的课程分组，点击课程进入试卷、直播、录播或课表
 */
public class ProductServicePresenter extends BaseController implements CourseServiceDataCallBack {

    public static final String TAG = ProductServicePresenter.class.getSimpleName();

    private CourseServiceCallBack serviceView = null;
    // 与商品详情页共用
    private ProductDetailDataSupport dataSupport = null;
    /**
     * Null until setService accepts data; both click methods read it without a check, so they
     * expect a response first.
     */
    private CourseServiceBean_.ResEntity service = null;
    // 当前选中的分组
    private int groupIndex = 0;

    @Override
    public void attachView(BaseCallBack callBack) {
        serviceView = (CourseServiceCallBack) callBack;
        dataSupport = ((ProductDetailActivity) view.getContext()).getDataSupport();
        dataSupport.registCallBack(this, TAG);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    public void loadService() {
        dataSupport.getService();
    }

    /**
     * Type 5 is shown as an expandable list of groups, the others as tabs of groups.
     */
    @Override
    public void setService(CourseServiceBean_.ResEntity data) {
        if (data == null || data.getInfo() == null || data.getList() == null) {
            serviceView.showState(BaseCallBack.State.Error);
            return;
        }
        service = data;
        // A new response starts again at the first tab, so an index that belonged to the old group
        // list is not reused.
        groupIndex = 0;
        if (data.getInfo().getType() == 5) {
            serviceView.showCourseServiceList(data.getList());
        } else {
            serviceView.showCourseService(data);
        }
        serviceView.showState(BaseCallBack.State.Success);
    }

    @Override
    public void netError(int... state) {
        serviceView.showState(BaseCallBack.State.Error);
    }

    public boolean isBought() {
        return dataSupport.isBuy();
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    /**
     * A course of the selected tab: type 1 papers, 2 live courses, 3 recorded courses.
     */
    public void onItemClick(int position) {
        // The position indexes the sub list of the tab last set by setGroupIndex; both indexes
        // must lie inside their lists.
        CourseListBean.SubEntity course = service.getList().get(groupIndex).getSub().get(position);
        int type = service.getInfo().getType();
        if (type == 1) {
            // State 0 means the paper has not started; 4 opens the result.
            if (course.getState() == 0) {
                Toast.makeText(XApplication.getInstance(), "试卷未开始", Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle bundle = new Bundle();
            // The course id must be numeric text, since it is parsed into the sheet id; for
            // example id "37" in state 4 opens the report for sheet 37, and in state 2 opens the
            // paper itself.
            bundle.putInt(ExamPagerController.sheetIdKey, Integer.parseInt(course.getId()));
            if (course.getState() == 4) {
                view.startExamReportActivity(bundle);
            } else {
                view.startExamPagerActivity(bundle);
            }
        } else if (type == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("id", course.getId());
            view.startVideoLiveActivity(bundle);
        } else if (type == 3) {
            // State 1 means the course is not online yet.
            if (course.getState() == 1) {
                Toast.makeText(XApplication.getInstance(), "该课程暂未上线,敬请期待", Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("id", course.getId());
            // The recorded course screen also gets the product id and whether the product was
            // bought, both read from the shared data support.
            bundle.putString("gid", dataSupport.getProductId());
            bundle.putBoolean("isbuy", isBought());
            view.startVideoInfoActivity(bundle);
        }
    }

    /**
     * A course of the expandable list opens its timetable.
     */
    public void onSubItemClick(int groupPosition, int childPosition) {
        // Takes the group from its own position rather than groupIndex, and opens the timetable
        // whatever the type or state.
        CourseListBean.SubEntity course = service.getList().get(groupPosition).getSub().get(childPosition);
        view.startCourseTableActivity(dataSupport.getProductId(), course.getId());
    }
}
