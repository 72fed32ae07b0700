/*
 * Shows a month calendar marking each day on which a workout was recorded, with an adaptive banner
 * ad in a frame of the layout. onCreate first sizes and loads the banner. It then reads every Day
 * value from the WorkoutDays table, turns each into a CalendarDay, and hands the set of days to a
 * WorkoutDayDecorator on the calendar view.
 */
package com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.yoga.beginners.daily.workout.fitness.database.DatabaseHelper;
import app.yoga.beginners.daily.workout.fitness.decorator.WorkoutDayDecorator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class Calendar extends AppCompatActivity {

	public MaterialCalendarView calendarView;
	public DatabaseHelper dbHelper;
	public FrameLayout adContainer;
	public AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		dbHelper = new DatabaseHelper(this);
		calendarView = (MaterialCalendarView) findViewById(R.id.cal_view);

		adContainer = (FrameLayout)findViewById(R.id.cal_frame);
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
		adContainer.addView(adView);

		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		AdRequest adRequest = adRequestBuilder.build();

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density  = outMetrics.density;
		float adWidthPixels = outMetrics.widthPixels;
		// The adaptive banner API takes the width in dp, so pixels are divided by density. For
		// example, 1080 pixels at density 3.0 gives 360, and the cast drops any fraction.
		int adWidth = (int) (adWidthPixels / density);

		AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
		adView.setAdSize(adSize);
		adView.loadAd(adRequest);

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String sqlSelect = "Day";
		qb.setTables("WorkoutDays");
		// No selection, grouping or ordering: every row in the table is read, in whatever order
		// SQLite returns it.
		Cursor c = qb.query(db, new String[]{sqlSelect}, null, null, null, null, null);

		ArrayList<String> result = new ArrayList<>();

		// On an empty table, moveToFirst is false, so the list stays empty and the decorator
		// receives an empty set.
		if (c.moveToFirst()) {
			do {
				// Day is the only projected column, so its index is found; getColumnIndex would
				// return -1 for a name not in the projection.
				result.add(c.getString(c.getColumnIndex("Day")));
			} while (c.moveToNext());
		}
		c.close();

		// Each stored day is a timestamp in milliseconds
		HashSet<CalendarDay> dates = new HashSet<CalendarDay>();
		// Long.parseLong throws on any stored value that isn't a plain integer. Two timestamps on
		// the same day give equal CalendarDay values, and the HashSet keeps only one.
		for (String s : result) {
			dates.add(CalendarDay.from(new Date(Long.parseLong(s))));
		}
		calendarView.addDecorator(new WorkoutDayDecorator(dates));
	}
}
