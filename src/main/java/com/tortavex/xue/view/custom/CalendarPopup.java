/*
 * Full-screen white popup around a month calendar that opens on today, marks a given list of days
 * with a fixed highlight colour, and closes from its own button. Each date the user picks goes to
 * the selection decorator first. The decorators are then redrawn, and the event is forwarded to
 * the listener set through setDateChangeListener. That listener is called unconditionally, so it
 * must be set before the first pick.
 */
package com.tortavex.xue.view.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tortavex.xue.R;
import com.tortavex.xue.view.listener.OnPageSelectListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日历Popup
 */

public class CalendarPopup extends PopupWindow
{
    private Context context;
    private View contentView;
    private MaterialCalendarView calendarView;
    private ImageView closeButton;

    public OnDateSelectedListener dateChangeListener;
    /**
     * Decorator that tracks the picked date; it is told the new date before the decorators are
     * redrawn.
     */
    private SelectedDateDecorator titleUpdater;
    private OnPageSelectListener listener;


    public CalendarPopup(Context context, ArrayList<CalendarDay> calendarDays)
    {
        super(context);
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mInflater.inflate(R.layout.view_popcalendar, null);
        calendarView = (MaterialCalendarView) contentView.findViewById(R.id.calendarView);
        closeButton = (ImageView) contentView.findViewById(R.id.calendar_close);

        setContentView(contentView);
        //设置显示和消失动画
        setAnimationStyle(R.style.popwin_anim_vertical_style);
        //设置PopupWindow宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置白色背景
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        //日历显示当前日期
        calendarView.setSelectedDate(Calendar.getInstance().getTime());
        // The context is cast to Activity, so the popup can only be built from one.
        titleUpdater = new SelectedDateDecorator((Activity) this.context);
        calendarView.addDecorators(new HighlightDaysDecorator(Color.parseColor("#ff6600"), calendarDays), titleUpdater);
        calendarView.setHeaderTextAppearance(R.style.style_coursedate_top);
        calendarView.setOnDateChangedListener(new OnDateSelectedListener()
        {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected)
            {
                titleUpdater.setSelectedDate(date.getDate());
                // Redraw so every decorator re-evaluates each day against the new selection.
                widget.invalidateDecorators();
                // Called without a null check, so setDateChangeListener must have run before the
                // user can pick a date.
                dateChangeListener.onDateSelected(widget,date,selected);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    public void setDateChangeListener(OnDateSelectedListener dateChangeListener)
    {
        this.dateChangeListener=dateChangeListener;
    }
}
