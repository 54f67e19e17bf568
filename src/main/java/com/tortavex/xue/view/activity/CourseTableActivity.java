/*
 * Shows a course timetable as an expandable list of groups and child items, driven by
 * CourseTableController. initData builds the adapter, creates the controller, lets it parse the
 * intent and starts loadData while the status view shows loading. The controller answers through
 * showState, showCourseTable and selectCourseTableDay. A child tap updates the adapter's
 * highlighted item before the controller is told. clearCourseTable reapplies the day or night
 * theme, and the controller is detached in onDestroy.
 */
package com.tortavex.xue.view.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseTableBean;
import com.tortavex.xue.presenter.controller.CourseTableController;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CourseTableCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.CourseNodeExpandableAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;

/**
 * 课程表
 */

public class CourseTableActivity extends BaseActivity2 implements View.OnClickListener, CourseTableCallBack {
    private CTitleBar titleBar = null;
    private ExpandableListView expandableListView = null;
    private CourseNodeExpandableAdapter adapter = null;
    private CourseTableController presenter = null;
    private CStatusView statusView = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_table;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void initView() {
        titleBar = (CTitleBar) findView(R.id.ctb_activity_course_table_title);
        expandableListView = (ExpandableListView) findView(R.id.elv_course_table_list);
        statusView = (CStatusView) findView(R.id.ctb_course_table_status);
    }
    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        titleBar.initTitle(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void onFunctionClick() {

            }
        });

        adapter = new CourseNodeExpandableAdapter(this);
        expandableListView.setAdapter(adapter);
        // Setting the indicator and divider to null removes the list's default group arrows and
        // separator lines, leaving all drawing to the adapter.
        expandableListView.setGroupIndicator(null);
        expandableListView.setDivider(null);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The highlight is set and redrawn before the controller acts, and returning true
                // marks the tap as handled.
                adapter.setSelectedPosition(groupPosition,childPosition);
                adapter.notifyDataSetChanged();
                presenter.onSubItemClick(groupPosition,childPosition);
                return true;
            }
        });
        presenter = new CourseTableController();
        presenter.setView(new ActivityNavigator(this));
        presenter.attachView(this);

        // parseIntent comes before loadData so the load runs with whatever the intent supplied.
        presenter.parseIntent(getIntent());
        presenter.loadData();
        statusView.setStatus(CStatusView.STATUS.LOADING);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Retry from the error image requests the data again and shows loading.
            case R.id.list_status_image:
                presenter.loadData();
                statusView.setStatus(CStatusView.STATUS.LOADING);
                break;
            default:
                break;
        }
    }

    @Override
    public void showCourseTable(CourseTableBean bean,boolean showCoin) {
        // The list is read from the bean's res wrapper, and showCoin is passed to the adapter
        // along with it.
        adapter.setCoursesWithStatus(bean.getRes().getList(),showCoin);
        titleBar.setTitle("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    public void selectCourseTableDay(int day) {
        // day is used directly as the group index, so it must be within the adapter's group count;
        // the group expands with animation.
        expandableListView.expandGroup(day, true);
    }

    @Override
    public void showState(BaseCallBack.State state) {
        if(state== BaseCallBack.State.Error){
            statusView.setStatus(CStatusView.STATUS.ERROR);
        }else if(state== BaseCallBack.State.Success){
            statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        }else if(state== BaseCallBack.State.NoData){
            statusView.setStatus(CStatusView.STATUS.NOTHING);
        }
    }

    @Override
    public void clearCourseTable() {
        titleBar.refreshTheme();
        statusView.refreshTheme();

        // Picks the list background for the current theme, then redraws the rows so the adapter
        // can restyle them.
        if (ThemeManager.getInstance().isNightMode()){
            expandableListView.setBackgroundResource(R.color.black_1d1f23);
        }else {
            expandableListView.setBackgroundResource(R.color.white_ffffff);
        }
        adapter.notifyDataSetChanged();
    }

}
