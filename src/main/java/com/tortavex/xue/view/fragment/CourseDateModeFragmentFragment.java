/*
 * Shows a week calendar of courses. A seven-column grid holds the days, and below it a list is
 * built by hand: a date header and a divider line, followed by one row per course item.
 * initPresenter feeds CourseCalendarPresenter the calendar data and the product id taken from the
 * hosting CalendarModeActivity, and the presenter then drives the view through the
 * CourseListCallBack methods. The previous-week and next-week buttons move through weeks. The
 * month label opens a CalendarPopup, and the presenter listens for its date changes. Tapping a
 * course row passes that course item to the presenter.
 */
package com.tortavex.xue.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseListBean;
import com.tortavex.xue.model.bean.WeekBean;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.controller.CourseCalendarPresenter;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CourseListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.CalendarModeActivity;
import com.tortavex.xue.view.adapter.CourseDateAdapter;
import com.tortavex.xue.view.custom.CalendarPopup;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * @Description: 课程日历模式，一周展示
 */
public class CourseDateModeFragmentFragment extends BaseFragment implements View.OnClickListener, CourseListCallBack {

    private RecyclerView weekList;                     // 日期
    private RelativeLayout nextWeekButton;             // 后一周
    private RelativeLayout lastWeekButton;             // 前一周
    private LinearLayout courseContainer;              // 课程列表
    private TextView monthView;                        // 日期
    private TextView emptyView;                        // 空状态
    private CourseDateAdapter weekAdapter;             // 适配器
    private CalendarPopup popup;
    private CourseCalendarPresenter presenter;         // 视图逻辑

    @Override
    public View inflateView() {
        return View.inflate(getActivity(), R.layout.fragment_coursedatemode, null);
    }

    @Override
    public void initViews() {

        weekList = (RecyclerView) findView(R.id.rv_coursedate_week);
        // Seven columns, so each row of the grid holds one week with one cell per day.
        weekList.setLayoutManager(new GridLayoutManager(XApplication.getInstance(), 7));
        nextWeekButton = (RelativeLayout) findView(R.id.tv_coursedate_nextweek);
        lastWeekButton = (RelativeLayout) findView(R.id.tv_coursedate_lastweek);
        monthView = (TextView) findView(R.id.tv_coursedate_month);
        courseContainer = (LinearLayout) findView(R.id.ll_coursedate_container);
        emptyView = (TextView) findView(R.id.tv_coursedate_empty);
    }

    @Override
    public void setListeners() {

        nextWeekButton.setOnClickListener(this);
        lastWeekButton.setOnClickListener(this);
        monthView.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        presenter = new CourseCalendarPresenter();
        presenter.setView(new ActivityNavigator(getActivity()));
        presenter.bindView(this);
        // The hosting activity has to be a CalendarModeActivity. The product id is parsed with
        // Integer.parseInt, so a non-numeric id throws NumberFormatException here.
        presenter.onCourseListLoaded(((CalendarModeActivity) getActivity()).getDataSupport().getCalendarData());
        presenter.setGroupId(Integer.parseInt(((CalendarModeActivity) getActivity()).getDataSupport().getProductId()));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // 上一周
            case R.id.tv_coursedate_lastweek:
                presenter.previousWeek();
                break;

            // 月视图
            case R.id.tv_coursedate_month:

                // The popup is built only on the first tap, so the marked days are read from the
                // presenter just once, at that moment; later taps reuse the same popup.
                if (popup == null) {
                    popup = new CalendarPopup(getActivity(), presenter.getMarkedDays());
                    popup.setDateChangeListener(presenter);
                }
                popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popup.setOutsideTouchable(true);
                popup.setFocusable(true);
                // Shown in nextWeekButton's window, placed at the bottom and raised 50 pixels.
                popup.showAtLocation(nextWeekButton, Gravity.BOTTOM, 0, 50);
                break;

            // 下一周
            case R.id.tv_coursedate_nextweek:
                presenter.nextWeek();
                break;
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("attach", "attach");
    }

    @Override
    public void showWeekList(ArrayList<WeekBean> list) {

        // The first call creates the adapter, and later calls reuse it with the new week list and
        // a full redraw.
        if (weekAdapter == null) {

            weekAdapter = new CourseDateAdapter(getContext(), list);
            weekList.setAdapter(weekAdapter);

        } else {

            weekAdapter.setWeeks(list);
            weekAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCourseListMessage(String time) {

        // 标题栏分解成数组，年 - 月 - 日
        String[] times = time.split("_");

        // 设置日期
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.parseInt(times[0]));
        // The month in the string counts from 1, while Calendar months count from 0, so one is
        // subtracted.
        calendar.set(Calendar.MONTH, Integer.parseInt(times[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(times[2]));

        // 本周几，周一为0，周日为6
        int index = calendar.get(Calendar.DAY_OF_WEEK);
        if (index == Calendar.SUNDAY) {
            index = 6;
        } else {
            index = index - 2;
        }

        // 标题，星期几
        String week = XApplication.getInstance().getResources().getStringArray(R.array.english_week_array)[index];

        // 日期，大概显示在每行的头部
        TextView dateView = new TextView(XApplication.getInstance());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(NetworkUtil.dpToPx(12.0F, XApplication.getInstance()), NetworkUtil.dpToPx(10.0F, XApplication.getInstance()), 0, 0);
        dateView.setLayoutParams(params);
        // Month and day keep the exact text they had in the input, followed by three spaces that
        // set them apart from the weekday.
        String dateString = times[1] + "-" + times[2] + "   ";

        String finalString = dateString + week;
        // 判断是否是今天，追加一个（今天）
        Calendar currentCal = Calendar.getInstance();
        // The header counts as today only when year, month and day all match the current clock.
        if (calendar.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH) &&
                calendar.get(Calendar.DAY_OF_MONTH) == currentCal.get(Calendar.DAY_OF_MONTH)) {
            finalString += "  (今天)";
        }
        SpannableString spanString = new SpannableString(finalString);
        // The larger style covers the date part; the smaller style covers the weekday and the
        // optional today suffix up to the end of the string.
        spanString.setSpan(new TextAppearanceSpan(XApplication.getInstance(), R.style.style_coursedate_18), 0, dateString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new TextAppearanceSpan(XApplication.getInstance(), R.style.style_coursedate_13), dateString.length(), finalString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dateView.setText(spanString, TextView.BufferType.SPANNABLE);
        dateView.getPaint().setFakeBoldText(true);
        courseContainer.addView(dateView);

        // 横线
        View view = new View(XApplication.getInstance());
        view.setBackgroundColor(Color.parseColor("#ffdddddd"));
        LinearLayout.LayoutParams paramsView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        paramsView.setMargins(NetworkUtil.dpToPx(12.0F, XApplication.getInstance()), NetworkUtil.dpToPx(10.0F, XApplication.getInstance()), 0, 0);
        view.setLayoutParams(paramsView);
        courseContainer.addView(view);
    }

    @Override
    public void showCourseSubSon(final CourseListBean.SubEntity.SubSon son) {

        // Course rows are inflated from getContext, so nothing is added once the activity is gone
        // or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_coursedate_course, null);
        final TextView icon = (TextView) view.findViewById(R.id.item_holder_course_icon);
        TextView title = (TextView) view.findViewById(R.id.item_holder_course_title);
        TextView content = (TextView) view.findViewById(R.id.item_holder_course_content);
        final TextView scan = (TextView) view.findViewById(R.id.item_holder_course_scan);

        title.setText(son.getName());
        content.setText(son.getSubname());

        // 默认显示该字段
        scan.setVisibility(View.VISIBLE);

        // Ftype "1" gives a recorded-course row, "2" a live row and "3" a test row. With any other
        // ftype, the icon and the status label keep their layout defaults and the label stays
        // visible. A state with no branch of its own also keeps the label as the layout has it.
        if (son.getFtype().equals("1")) {

            // 录播
            icon.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(XApplication.getInstance(), R.mipmap.xuetang_study_video), null, null);
            icon.setText("录播");

            if (son.getState() == 0) {

                // 未开始
                scan.setText("未开始");
                scan.setBackgroundResource(R.drawable.shape_gray_radius);
                scan.setTextColor(Color.parseColor("#888888"));

            } else if (son.getState() == 1) {

                // 不显示
                scan.setVisibility(View.GONE);

            } else if (son.getState() == 2) {

                // 已结束
                scan.setVisibility(View.GONE);
            }

        } else if (son.getFtype().equals("2")) {

            // 直播
            icon.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(XApplication.getInstance(), R.mipmap.xuetang_study_live), null, null);
            icon.setText("直播");

            if (son.getState() == 0) {

                // 未开始
                scan.setText("未开始");
                if (ThemeManager.getInstance().isNightMode()) {
                    scan.setBackgroundResource(R.drawable.shape_gray_radius_night);
                    scan.setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
                } else {
                    scan.setBackgroundResource(R.drawable.shape_gray_radius);
                    scan.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_888888));
                }
            } else if (son.getState() == 1) {

                // 直播中
                scan.setText("直播中");
                scan.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.shape_blue_radius_night : R.drawable.shape_blue_radius);
                scan.setTextColor(Color.parseColor("#3495e8"));

            } else if (son.getState() == 2) {

                // 已结束
                scan.setText("已结束");
                if (ThemeManager.getInstance().isNightMode()) {
                    scan.setBackgroundResource(R.drawable.shape_gray_radius_dark_night);
                    scan.setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
                } else {
                    scan.setBackgroundResource(R.drawable.shape_gray_radius_dark);
                    scan.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_bbbbbb));
                }
            } else if (son.getState() == 3) {

                // 不显示
                scan.setVisibility(View.GONE);
            }

        } else if (son.getFtype().equals("3")) {

            // 考试
            icon.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(XApplication.getInstance(), R.mipmap.xuetang_study_test), null, null);
            icon.setText("试题");

            // For state 0, test rows only get colors; the label keeps whatever text the layout
            // gives it.
            if (son.getState() == 0) {

                // 未开始
                if (ThemeManager.getInstance().isNightMode()) {
                    scan.setBackgroundResource(R.drawable.shape_gray_radius_night);
                    scan.setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
                } else {
                    scan.setBackgroundResource(R.drawable.shape_gray_radius);
                    scan.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_888888));
                }
            } else if (son.getState() == 1) {

                // 不显示
                scan.setVisibility(View.GONE);

            } else if (son.getState() == 2) {

                // 已结束
                scan.setText("已结束");
                if (ThemeManager.getInstance().isNightMode()) {
                    scan.setBackgroundResource(R.drawable.shape_gray_radius_dark_night);
                    scan.setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
                } else {
                    scan.setBackgroundResource(R.drawable.shape_gray_radius_dark);
                    scan.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_bbbbbb));
                }
            }
        }
        // 判断是否是新
        if (son.isnew()) {
            scan.setVisibility(View.VISIBLE);
            scan.setText("NEW");
            scan.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.shape_oriange_radius_night : R.drawable.shape_oriange_radius);
            scan.setTextColor(Color.parseColor("#ff6600"));
        }

        // The presenter handles the tap first. The flag is checked after that call, and if it is
        // still set, the NEW text and its background are cleared while the label stays visible.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                presenter.onCourseClick(son);
                // 把新的标志去掉
                if (son.isnew()) {
                    scan.setText("");
                    scan.setBackgroundResource(0);
                }
            }
        });
        courseContainer.addView(view);
    }

    @Override
    public void clearCourseList() {

        // Removes every header, divider and course row that showCourseListMessage and
        // showCourseSubSon appended.
        courseContainer.removeAllViews();
    }

    @Override
    public void selectCourseList(int visible) {
        // The argument is a View visibility constant and is applied as it is.
        emptyView.setVisibility(visible);
    }

    @Override
    public void showCourseListError(String message) {
        // Error text is shown in the month label itself rather than in a separate view.
        monthView.setText(message);
    }

    @Override
    public void hideCourseList() {
        // The popup field is only set once the month label has been tapped.
        popup.dismiss();
    }
}
