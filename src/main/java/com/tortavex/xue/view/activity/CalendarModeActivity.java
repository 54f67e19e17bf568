/*
 * Screen that loads calendar data through CalendarModeController and then hands the display to a
 * fragment. initData wires the controller to this activity and to a navigator, lets it read the
 * intent, starts loadCalendar and shows a loading status. The controller reports back through
 * showState: success hides the status view and adds CourseDateModeFragmentFragment to the
 * container, while error and no-data switch the status view to the matching state.
 */
package com.tortavex.xue.view.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.tortavex.xue.R;
import com.tortavex.xue.model.datasupport.CalendarModeDataSupport;
import com.tortavex.xue.presenter.controller.CalendarModeController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.EmptyCallBack2;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.fragment.CourseDateModeFragmentFragment;

public class CalendarModeActivity extends BaseActivity2 implements View.OnClickListener, EmptyCallBack2 {
    private CTitleBar titleBar = null;
    private FrameLayout contentContainer = null;
    private CalendarModeController presenter = null;
    private CStatusView statusView = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_calendar_mode;
    }

    @Override
    public String getPageName() {
        return "课表日历页面";
    }

    @Override
    public void initViews() {
        this.titleBar = (CTitleBar) findView(R.id.ctb_calendar_mode_title);
        this.contentContainer = (FrameLayout) findView(R.id.fl_calendar_mode_container);
        this.statusView = (CStatusView) findView(R.id.csv_calendar_status);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        this.presenter = new CalendarModeController();
        this.presenter.setView(new ActivityNavigator(this));
        this.presenter.attachView(this);

        // The title bar is set up here rather than in initListeners; back finishes the activity
        // directly, and the function button is hidden.
        this.titleBar.initTitle(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void onFunctionClick() {

            }
        });
        this.presenter.handleIntent(getIntent());
        this.presenter.loadCalendar();
        this.statusView.setStatus(CStatusView.STATUS.LOADING);
    }

    /**
     * Delegates to the controller, so calling it before initData has created the controller throws
     * a NullPointerException.
     */
    public CalendarModeDataSupport getDataSupport() {
        return this.presenter.getDataSupport();
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // A finishing activity ignores late results, so no fragment is added and no status is
        // changed on a closing screen.
        if (isFinishing()) {
            return;
        }

        if (state == BaseCallBack.State.Success) {
            this.statusView.setStatus(CStatusView.STATUS.INVISIBLE);

            CourseDateModeFragmentFragment fragment = new CourseDateModeFragmentFragment();
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction trans = fragmentManager.beginTransaction();
            trans.add(R.id.fl_calendar_mode_container, fragment);
            trans.show(fragment);
            // commitAllowingStateLoss lets the add go through even after the activity's state has
            // been saved, at the cost of losing the transaction if the activity is later restored.
            trans.commitAllowingStateLoss();

        } else if (state == BaseCallBack.State.Error) {
            this.statusView.setStatus(CStatusView.STATUS.ERROR);
        } else if (state == BaseCallBack.State.NoData) {
            this.statusView.setStatus(CStatusView.STATUS.NOTHING);
        } else {
            // Any state other than success, error or no data just hides the status view.
            this.statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

}
