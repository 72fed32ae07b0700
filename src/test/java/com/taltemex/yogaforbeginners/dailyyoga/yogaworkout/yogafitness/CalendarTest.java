/*
 * Checks that the Calendar screen marks exactly the days that have a stored workout. decorator()
 * starts the activity and reads MaterialCalendarView's private decorator list by reflection,
 * expecting a single WorkoutDayDecorator.
 */
package com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import app.yoga.beginners.daily.workout.fitness.database.DatabaseHelper;
import app.yoga.beginners.daily.workout.fitness.decorator.WorkoutDayDecorator;
import com.prolificinteractive.materialcalendarview.*;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
	private static WorkoutDayDecorator decorator() throws Exception {
		Calendar a = Robolectric.buildActivity(Calendar.class).setup().get();
		Field f = MaterialCalendarView.class.getDeclaredField("dayViewDecorators");
		f.setAccessible(true);
		List<?> decorators = (List<?>) f.get(a.findViewById(R.id.cal_view));
		assertEquals(1, decorators.size());
		return (WorkoutDayDecorator) decorators.get(0);
	}

	@Test
	public void workoutDaysAreDecorated() throws Exception {
		DatabaseHelper h = new DatabaseHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = h.getWritableDatabase();
		// Each pair is a day of the month and an hour: two workouts on the 5th at different hours
		// must yield one marked day, and the 6th, which lies between them, stays unmarked.
		for (int[] dh : new int[][] {{5, 8}, {5, 19}, {7, 12}}) {
			long t = new GregorianCalendar(2021, 2, dh[0], dh[1], 0).getTimeInMillis();
			db.execSQL("INSERT INTO WorkoutDays(Day) VALUES(?)", new Object[] {String.valueOf(t)});
		}
		// Closed before the activity opens its own helper on the same file.
		h.close();
		WorkoutDayDecorator d = decorator();
		assertTrue(d.shouldDecorate(CalendarDay.from(2021, 2, 5)));
		assertTrue(d.shouldDecorate(CalendarDay.from(2021, 2, 7)));
		assertFalse(d.shouldDecorate(CalendarDay.from(2021, 2, 6)));
	}

	@Test
	public void noWorkouts_noDayDecorated() throws Exception {
		WorkoutDayDecorator d = decorator();
		// With no rows at all, not even today is marked.
		assertFalse(d.shouldDecorate(CalendarDay.today()));
		assertFalse(d.shouldDecorate(CalendarDay.from(2021, 2, 5)));
	}
}
