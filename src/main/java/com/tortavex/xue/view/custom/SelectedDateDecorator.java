/*
 * Calendar decorator that gives every day the same selection drawable, loaded once from resources
 * in the constructor and shared by all days.
 */
package com.tortavex.xue.view.custom;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.tortavex.xue.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

public class SelectedDateDecorator implements DayViewDecorator {


    // 需要展示的时间Drawable。
    private final Drawable selector;
    /**
     * Starts as the current day until setSelectedDate replaces it.
     */
    private CalendarDay selectedDay = CalendarDay.today();

    public SelectedDateDecorator(Activity context) {
        selector = context.getResources().getDrawable(R.drawable.selector_date_pop);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(selector);
    }

    // 展示给定的时间
    public void setSelectedDate(Date date) {
        // CalendarDay.from converts the given Date into the calendar's day type.
        this.selectedDay = CalendarDay.from(date);
    }

    // 返回true 对所有的时间有效
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }
}
