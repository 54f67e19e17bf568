package com.tortavex.xue.view.custom;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

/**
 * Puts a dot under each day in the given set.
 */
public class HighlightDaysDecorator implements DayViewDecorator {

	// 需要被标记样式的天
	private HashSet<CalendarDay> days;
	// 样式的颜色
	private int color;

	/**
	 * Decorate all the specified days with a dot
	 *
	 * @param color Color to use
	 * @param days  Days to decorate
	 */
	public HighlightDaysDecorator(int color, Collection<CalendarDay> days) {
		this.color = color;
		// Copied into a set so lookups are fast and later changes to the passed collection do not
		// apply.
		this.days = new HashSet<>(days);
	}

	// 用来检测制定的天是否可以被此样式加装
	@Override
	public boolean shouldDecorate(CalendarDay day) {
		return days.contains(day);
	}

	// 给指定的天加上圆点
	@Override
	public void decorate(DayViewFacade view) {
		// 10 is the dot radius.
		view.addSpan(new DotSpan(10, color));
	}

}
