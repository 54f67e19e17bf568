/*
 * Runs a course-center screen whose two radio tabs switch one child container between the course
 * list fragment and a browser fragment. The list fragment reports three URLs back through
 * ArgsListener, and they are kept in fields. The "all" tab opens the stored course-list URL in the
 * browser, and the two header icons route the service and today URLs through UrlSchemeRouter.
 * showFragment creates each child through FragmentFactory, or reuses the one found by tag, and
 * hides the previous child; currentFragment tracks which child is visible. showCatagoryEmpty
 * applies night or day styling and passes the call on to the list fragment.
 */
package com.tortavex.xue.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.CourseCenterMessagePresenter;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.NotifyCallBack;
import com.tortavex.xue.view.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:课程中心
 */
public class CourseFragment extends BaseDocFragment implements View.OnClickListener, NotifyCallBack {
    public static String TAG = CourseFragment.class.getSimpleName();

    /**
     * Child fragment last made visible by showFragment; it is hidden in the next transaction and
     * compared by identity so that repeat calls do nothing.
     */
    private Fragment currentFragment = null;   //当前显示的Fragment
    private ActivityNavigator navigator = null;

    private RadioGroup centerRadioGroup;
    private ImageView costomServiceIcon, todayCourseIcon;
    private CourseCenterMessagePresenter presenter;
    
    //由课程列表页回传的客服、今日课程、全部课程网址
    private String serviceUrl, todayCourseUrl, courseListUrl;
    
    @Override
    public View inflateView() {
        return View.inflate(getContext(), R.layout.fragment_course, null);
    }

    /**
     * Callback through which the course list fragment hands over the service, today-course and
     * course-list URLs; attachArgsListener installs it.
     */
    public interface ArgsListener {

        public void onArgsReceived(String serviceUrl, String todayCourseUrl, String courseListUrl);

    }

    @Override
    public void initViews() {
        centerRadioGroup = (RadioGroup) findView(R.id.rg_course_center);
        costomServiceIcon = (ImageView) findView(R.id.iv_costom_service);
        todayCourseIcon = (ImageView) findView(R.id.iv_today_course);
    }

    @Override
    public void setListeners() {
        costomServiceIcon.setOnClickListener(this);
        todayCourseIcon.setOnClickListener(this);
        // Navigator used by onClick when it routes the icon URLs.
        navigator = new ActivityNavigator(getContext());
        // My courses is the initial child, so the list fragment gets its ArgsListener and can
        // report the URLs that the all tab and the icons need.
        showFragment(CourseListFragment.TAG, R.id.fl_container, null);
        centerRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A fresh map is built for each tab change; its "action" entry is the tab label
                // sent with the "tab" event.
                Map<String, String> data = new HashMap<String, String>();
                switch (checkedId) {
                    case R.id.rb_course_center_my:
                        data.put("action", "我的课程");
                        presenter.trackEvent("tab", data);
                        showMyCourses();
                        break;

                    case R.id.rb_course_center_all:
                        data.put("action", "全部课程");
                        presenter.trackEvent("tab", data);
                        // The all tab reuses onNotifyChanged, so a tab tap and an external
                        // notification take the same path.
                        onNotifyChanged();
                        break;

                }
            }
        });
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public void onNotifyChanged() {
        // When the checked id actually changes, RadioGroup calls the listener above. A call made
        // while "my" is selected therefore re-enters through the all case and logs a tab event,
        // and the nested showFragment makes this call's own showFragment return early.
        centerRadioGroup.check(R.id.rb_course_center_all);
        setButtonsVisibility(View.INVISIBLE);
        // courseListUrl stays null until the list fragment has reported it; until then only the
        // icons are hidden and the current child stays on screen.
        if (courseListUrl != null) {
            showFragment(BrowserFragment.TAG, R.id.fl_container, courseListUrl);
        }
    }

    /**
     * 显示我的课程Fragment
     */
    public void showMyCourses() {
        // Same re-entry as onNotifyChanged: changing the checked id runs the listener's my case,
        // and the nested call finds the radio button already checked.
        centerRadioGroup.check(R.id.rb_course_center_my);
        showFragment(CourseListFragment.TAG, R.id.fl_container, null);
        // The service and today icons show only alongside my courses; onNotifyChanged hides them
        // for the browser view.
        setButtonsVisibility(View.VISIBLE);
    }

    @Override
    public void initPresenter() {
        presenter = new CourseCenterMessagePresenter();
        presenter.setView(new ActivityNavigator(getContext()));
        presenter.attachView(this);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter that initPresenter attached it to.
        presenter.detachView(this);
    }

    @Override
    public void showCatagoryEmpty() {
        // Night mode swaps the header background, the icon images and the tab text colour
        // selectors; the day branch sets their light counterparts.
        if (ThemeManager.getInstance().isNightMode()) {
            findView(R.id.top).setBackgroundResource(R.color.black_191a1e);
            costomServiceIcon.setImageResource(R.mipmap.xuetang_costom_service_night);
            todayCourseIcon.setImageResource(R.mipmap.xuetang_today_course_night);
            ((RadioButton) findView(R.id.rb_course_center_all)).
                    setTextColor(ContextCompat.getColor(getContext(), R.color.selector_change_course_center_text_night));
            ((RadioButton) findView(R.id.rb_course_center_my)).
                    setTextColor(ContextCompat.getColor(getContext(), R.color.selector_change_course_center_text_night));
        } else {
            findView(R.id.top).setBackgroundResource(R.color.white_ffffff);
            costomServiceIcon.setImageResource(R.mipmap.xuetang_costom_service);
            todayCourseIcon.setImageResource(R.mipmap.xuetang_today_course);
            ((RadioButton) findView(R.id.rb_course_center_all)).
                    setTextColor(ContextCompat.getColor(getContext(), R.color.selector_change_course_center_text));
            ((RadioButton) findView(R.id.rb_course_center_my)).
                    setTextColor(ContextCompat.getColor(getContext(), R.color.selector_change_course_center_text));
        }
        // Only the list fragment is forwarded the call, and only if it has already been added
        // under its tag.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(CourseListFragment.TAG);
        if (fragment != null && fragment instanceof BaseDocFragment) {
            ((BaseDocFragment) fragment).showCatagoryEmpty();
        }
    }

    /**
     * 以Fragment 形式显示一个页面
     *
     * @param tag        :要显示的Fragment对应的Tag
     * @param layoutId   :加载所在的布局
     * @param obj:传递参数
     */
    public void showFragment(String tag, int layoutId, String obj) {
        // Skips any transaction while the host activity is missing or finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;

        // Children are looked up by tag, so each tag maps to at most one instance in the child
        // fragment manager.
        BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            // obj is handed to the factory only when the fragment is created; an existing fragment
            // keeps the argument it was first built with.
            fragment = FragmentFactory.createFragment(tag, obj);
            if (fragment == null) {
                // A tag the factory does not recognise stops the call here with an exception.
                throw new NullPointerException("you should create a new Fragment by Tag" + tag);
            }
            // The listener is set at creation and again whenever the list is found by tag.
            attachArgsListener(fragment);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(layoutId, fragment, tag);
            // The old child is hidden, not removed, so its state survives a switch back.
            if (currentFragment != null) ft.hide(currentFragment);
            // commitAllowingStateLoss lets the switch run even after the activity has saved its
            // state; the change is then not part of that saved state.
            ft.commitAllowingStateLoss();
            currentFragment = fragment;
        } else {
            attachArgsListener(fragment);
            // Asking for the child that is already visible changes nothing beyond refreshing the
            // listener.
            if (currentFragment == fragment) {
                return;
            }

            // A fragment found by tag but not added is added again to the container under the same
            // tag.
            if (!fragment.isAdded()) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                if (currentFragment != null) ft.hide(currentFragment);
                ft.add(layoutId, fragment, tag);
                ft.commitAllowingStateLoss();
                currentFragment = fragment;
            } else {
                // An added fragment is only made visible; no view is recreated.
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                if (currentFragment != null) ft.hide(currentFragment);
                ft.hide(fragment);
                ft.show(fragment).commitAllowingStateLoss();
                currentFragment = fragment;
            }
        }
    }

    /**
     * Only CourseListFragment receives the listener. Each call installs a new anonymous instance
     * that writes straight into this fragment's URL fields.
     */
    private void attachArgsListener(BaseFragment fragment) {
        if (fragment instanceof CourseListFragment) {
            ((CourseListFragment) fragment).setArgsListener(new ArgsListener() {
                @Override
                public void onArgsReceived(String serviceUrl, String todayCourseUrl, String courseListUrl) {
                    CourseFragment.this.serviceUrl = serviceUrl;
                    CourseFragment.this.todayCourseUrl = todayCourseUrl;
                    CourseFragment.this.courseListUrl = courseListUrl;
                }
            });
        }
    }

    /**
     * Hides or shows both header icons together; the callers pass VISIBLE or INVISIBLE, so the
     * header layout keeps its space.
     */
    public void setButtonsVisibility(int visibility) {
        todayCourseIcon.setVisibility(visibility);
        costomServiceIcon.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Each click logs a "tab" event whose action names the icon before routing.
        Map<String, String> data = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.iv_today_course:
                data.put("action", "今日课程");
                presenter.trackEvent("tab", data);
                // todayCourseUrl is whatever the list fragment last reported; it is null if
                // nothing has been reported yet.
                UrlSchemeRouter.handleScheme(navigator, todayCourseUrl, null);
                break;
            case R.id.iv_costom_service:
                data.put("action", "帮助");
                presenter.trackEvent("tab", data);
                // Routes the service URL the same way, through the shared navigator.
                UrlSchemeRouter.handleScheme(navigator, serviceUrl, null);
                break;
        }
    }
}
