/*
 * Tells MaterialCalendarView which days get a dot: only those in the set passed in, checked for
 * each day it draws.
 */
package app.yoga.beginners.daily.workout.fitness.decorator;

import android.graphics.Color;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.HashSet;

/**
 * Marks each day that has a completed workout with a dot.
 */
public class WorkoutDayDecorator implements DayViewDecorator {

	/**
	 * The set is not copied, so later changes to the caller's set show up in shouldDecorate.
	 */
	private final HashSet<CalendarDay> dates;

	public WorkoutDayDecorator(HashSet<CalendarDay> dates) {
		this.dates = dates;
	}

	@Override
	public boolean shouldDecorate(CalendarDay day) {
		return dates.contains(day);
	}

	@Override
	public void decorate(DayViewFacade view) {
		// A dot of radius 8 in RGB (0, 121, 107).
		view.addSpan(new DotSpan(8, Color.rgb(0, 121, 107)));
	}
}
