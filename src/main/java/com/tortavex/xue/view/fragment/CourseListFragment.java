/*
 * MyCourseController loads the courses and calls back through MyCourseCallBack. showState maps the
 * load state onto the CStatusView. showCourses puts the list into a vertical RecyclerView, and
 * showCourseInfo forwards the three URLs. The controller is attached in initPresenter and detached
 * in onDestroy. A tap on the status view shows loading and asks the controller to load again.
 * showCatagoryEmpty recolours the page for the current theme.
 */
package com.tortavex.xue.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.MyCourseListItemBean;
import com.tortavex.xue.presenter.controller.MyCourseController;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.MyCourseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.MyCourseListAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.listener.OnCompleteListener;

import java.util.List;

/**
 * My-courses list shown inside CourseFragment. The list response also carries the service,
 * today-course and all-courses URLs, which are handed back through the ArgsListener.
 */
public class CourseListFragment extends BaseDocFragment implements MyCourseCallBack {
    /**
     * FragmentFactory matches this name to create the fragment.
     */
    public static String TAG = CourseListFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private CStatusView statusView;
    private MyCourseController controller;
    /**
     * Null until setArgsListener is called; until then showCourseInfo drops the URLs.
     */
    private CourseFragment.ArgsListener argsListener;

    public void setArgsListener(CourseFragment.ArgsListener argsListener) {
        this.argsListener = argsListener;
    }

    @Override
    public View inflateView() {
        return View.inflate(getContext(), R.layout.fragment_course_list, null);
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findView(R.id.rv_course_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        statusView = (CStatusView) findView(R.id.status_view);
    }

    @Override
    public void initPresenter() {
        controller = new MyCourseController();
        controller.setView(new ActivityNavigator(getContext()));
        controller.attachView(this);
    }

    @Override
    public void setListeners() {
        statusView.setOnclickCallBack(new OnCompleteListener() {
            @Override
            public void onComplete() {
                // Loading is shown at once, before the controller reports any state through
                // showState.
                statusView.setStatus(CStatusView.STATUS.LOADING);
                controller.loadCourseList();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initPresenter, so the controller stops holding this fragment
        // once it is destroyed.
        controller.detachView(this);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void showCourseInfo(String serviceUrl, String todayCourseUrl, String courseListUrl) {
        if (argsListener != null) {
            argsListener.onArgsReceived(serviceUrl, todayCourseUrl, courseListUrl);
        }
    }

    @Override
    public void showCourses(List<MyCourseListItemBean> courses) {
        // Each call builds a new adapter that replaces the whole list. The controller is passed in
        // so the rows can act through it.
        recyclerView.setAdapter(new MyCourseListAdapter(getContext(), courses, controller));
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Each of the four states maps to one status; a state not listed here leaves the status
        // view as it is.
        switch (state) {
            case Lodding:
                statusView.setStatus(CStatusView.STATUS.LOADING);
                break;
            case Success:
                statusView.setStatus(CStatusView.STATUS.INVISIBLE);
                break;
            case NoData:
                statusView.setStatus(CStatusView.STATUS.NOTHING);
                break;
            case Error:
                statusView.setStatus(CStatusView.STATUS.ERROR);
                break;
        }
    }

    @Override
    public void showCatagoryEmpty() {
        // Returns early when the fragment is not attached. Otherwise it recolours the status view
        // and the list background: black_191a1e at night, gray_eeeeee by day.
        if (!isAdded()) return;
        statusView.applyTheme();
        recyclerView.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.color.black_191a1e : R.color.gray_eeeeee);
        // There is no adapter before the first showCourses; existing rows are rebound so they pick
        // up the new colours.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
