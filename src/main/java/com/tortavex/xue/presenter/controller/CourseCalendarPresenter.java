package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseListBean;
import com.tortavex.xue.model.bean.NewFlagBean;
import com.tortavex.xue.model.bean.WeekBean;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CourseListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程日历: the lessons of a purchased product laid out by the day they start, one week (Monday
 * to Sunday) at a time; the month popup jumps to the week of the chosen day. Days are keyed
 * "yyyy_MM_dd", the form the view splits.
 */
public class CourseCalendarPresenter extends BaseController implements OnDateSelectedListener {

    /**
     * getMarkedDays splits keys on "_" into year, month and day. showWeek compares keys as
     * strings. Changing the pattern breaks both.
     */
    private static final String DAY_PATTERN = "yyyy_MM_dd";

    private CourseListCallBack viewCallBack;
    private int groupId;
    /** Monday of the week shown. */
    private Calendar weekStart;
    /**
     * After each load, every day's list is sorted by start time, earliest first.
     */
    private Map<String, List<CourseListBean.SubEntity.SubSon>> lessonsByDay = new HashMap<>();

    public void bindView(CourseListCallBack callBack) {
        viewCallBack = callBack;
        // weekStart is null until a view is bound, so the week buttons and showWeek need bindView
        // first.
        weekStart = mondayOf(Calendar.getInstance());
    }

    @Override
    public void attachView(BaseCallBack callBack) {
        bindView((CourseListCallBack) callBack);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    /** The product (goods) id, passed on to the lessons opened from here. */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Sorts the lessons (course, chapter, lesson) into days by their start time in seconds;
     * lessons without one are left out. Then the current week is shown.
     */
    public void onCourseListLoaded(List<CourseListBean> courses) {
        // A load replaces all days; it never merges with the previous load.
        lessonsByDay.clear();
        if (courses != null) {
            for (CourseListBean course : courses) {
                if (course.getSub() == null) {
                    continue;
                }
                for (CourseListBean.SubEntity chapter : course.getSub()) {
                    if (chapter.getSub() == null) {
                        continue;
                    }
                    for (CourseListBean.SubEntity.SubSon lesson : chapter.getSub()) {
                        // isDigitsOnly rejects signs, decimals and spaces, so the parse below and
                        // the sort never see them.
                        if (TextUtils.isEmpty(lesson.getStarttime()) || !TextUtils.isDigitsOnly(lesson.getStarttime())) {
                            continue;
                        }
                        // Start times are in seconds: "1700000000" becomes 1700000000000 ms before
                        // it is formatted.
                        String day = TimeUtil.formatDate(Long.parseLong(lesson.getStarttime()) * 1000, DAY_PATTERN);
                        if (!lessonsByDay.containsKey(day)) {
                            lessonsByDay.put(day, new ArrayList<CourseListBean.SubEntity.SubSon>());
                        }
                        lessonsByDay.get(day).add(lesson);
                    }
                }
            }
        }
        for (List<CourseListBean.SubEntity.SubSon> lessons : lessonsByDay.values()) {
            Collections.sort(lessons, new Comparator<CourseListBean.SubEntity.SubSon>() {
                @Override
                public int compare(CourseListBean.SubEntity.SubSon a, CourseListBean.SubEntity.SubSon b) {
                    return Long.valueOf(a.getStarttime()).compareTo(Long.valueOf(b.getStarttime()));
                }
            });
        }
        showWeek();
    }

    public void previousWeek() {
        // Calendar.add carries across month and year ends, so weekStart stays a Monday.
        weekStart.add(Calendar.DAY_OF_MONTH, -7);
        showWeek();
    }

    public void nextWeek() {
        weekStart.add(Calendar.DAY_OF_MONTH, 7);
        showWeek();
    }

    /** The days that have lessons, for the month popup to mark. */
    public ArrayList<CalendarDay> getMarkedDays() {
        ArrayList<CalendarDay> days = new ArrayList<>();
        for (String day : lessonsByDay.keySet()) {
            String[] parts = day.split("_");
            // CalendarDay months are 0-based here, so a month part of "03" becomes 2.
            days.add(CalendarDay.from(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1,
                    Integer.parseInt(parts[2])));
        }
        return days;
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // mondayOf works on a clone, so the widget's calendar is left unchanged.
        weekStart = mondayOf(date.getCalendar());
        showWeek();
        viewCallBack.hideCourseList();
    }

    private static Calendar mondayOf(Calendar day) {
        Calendar monday = (Calendar) day.clone();
        // weekStart is kept at the start of its day.
        monday.set(Calendar.HOUR_OF_DAY, 0);
        monday.set(Calendar.MINUTE, 0);
        monday.set(Calendar.SECOND, 0);
        monday.set(Calendar.MILLISECOND, 0);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Monday (2) gives 0, Saturday (7) gives
        // 5 and Sunday (1) gives 6, so a Sunday goes back to the Monday before it.
        int offset = (monday.get(Calendar.DAY_OF_WEEK) + 5) % 7;// Monday 0 ... Sunday 6
        monday.add(Calendar.DAY_OF_MONTH, -offset);
        return monday;
    }

    /**
     * The week strip, the month of its Monday, and each day's lessons under a header; the empty
     * note shows when the week has none.
     */
    private void showWeek() {
        // Read by index 0 to 6 from Monday, so the array needs at least seven names with Monday
        // first.
        String[] weekNames = XApplication.getInstance().getResources().getStringArray(R.array.english_week_array);
        String today = TimeUtil.formatDate(System.currentTimeMillis(), DAY_PATTERN);
        ArrayList<WeekBean> weeks = new ArrayList<>();
        Calendar day = (Calendar) weekStart.clone();
        for (int i = 0; i < 7; i++) {
            WeekBean bean = new WeekBean();
            bean.tag = TimeUtil.formatDate(day.getTimeInMillis(), DAY_PATTERN);
            bean.day = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
            bean.week = weekNames[i];
            // Indexes 5 and 6 are Saturday and Sunday.
            bean.isweekend = i >= 5;
            bean.istoday = bean.tag.equals(today);
            bean.ishavecourse = lessonsByDay.containsKey(bean.tag);
            weeks.add(bean);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        viewCallBack.showWeekList(weeks);
        // A week spanning two months is labelled with the Monday's month.
        viewCallBack.showCourseListError(TimeUtil.formatDate(weekStart.getTimeInMillis(), "yyyy年MM月"));
        // The list is cleared before adding rows, otherwise the previous week's rows would remain.
        viewCallBack.clearCourseList();
        boolean empty = true;
        for (WeekBean bean : weeks) {
            List<CourseListBean.SubEntity.SubSon> lessons = lessonsByDay.get(bean.tag);
            if (lessons == null) {
                continue;
            }
            empty = false;
            // The header is the day key itself. Days without lessons get no header.
            viewCallBack.showCourseListMessage(bean.tag);
            for (CourseListBean.SubEntity.SubSon lesson : lessons) {
                viewCallBack.showCourseSubSon(lesson);
            }
        }
        // The empty note shows only when no day of the week has lessons.
        viewCallBack.selectCourseList(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens a lesson as the course table does for a purchased product (this page is reached only
     * from one): a recorded video (1), a live lesson's link (2), a paper or its report (3). A
     * lesson that has not started, or a live one that is over, only says so.
     */
    public void onCourseClick(CourseListBean.SubEntity.SubSon lesson) {
        // The in-memory new mark is cleared even when the lesson has not started. The stored flag
        // is set only when a lesson opens.
        lesson.setIsnew(false);
        // State 0 blocks every type. The ended state 2 is checked only for live lessons.
        if (lesson.getState() == 0) {
            Toast.makeText(XApplication.getInstance(), "未开始", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("1".equals(lesson.getFtype())) {
            Bundle bundle = new Bundle();
            bundle.putString("id", lesson.getCourseid());
            bundle.putString("nid", lesson.getId());
            bundle.putString("gid", "" + groupId);
            bundle.putString("cid", lesson.getCid());
            bundle.putBoolean("isbuy", true);
            view.startVideoInfoActivity(bundle);
            // Videos are flagged by vid, while live lessons and papers are flagged by id.
            DBManager.setNewFlag(new NewFlagBean(lesson.getVid(), "1"));
        } else if ("2".equals(lesson.getFtype())) {
            if (lesson.getState() == 2) {
                Toast.makeText(XApplication.getInstance(), "已结束", Toast.LENGTH_SHORT).show();
                return;
            }
            UrlSchemeRouter.handleScheme(view, lesson.getUrl(), null);
            DBManager.setNewFlag(new NewFlagBean(lesson.getId(), "2"));
        } else if ("3".equals(lesson.getFtype())) {
            Bundle bundle = new Bundle();
            // vid must be numeric or parseInt throws.
            bundle.putInt(ExamPagerController.sheetIdKey, Integer.parseInt(lesson.getVid()));
            // isdo "1" means the paper is done, so its report opens instead.
            if ("1".equals(lesson.getIsdo())) {
                view.startExamReportActivity(bundle);
            } else {
                view.startExamPagerActivity(bundle);
            }
            DBManager.setNewFlag(new NewFlagBean(lesson.getId(), "3"));
        }
    }
}
