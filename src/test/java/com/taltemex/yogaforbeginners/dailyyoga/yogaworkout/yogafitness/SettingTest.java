/*
 * Checks the Setting screen. The chosen level must be stored and shown checked when the screen
 * reopens. Saving with the alarm on must schedule a daily wake-up alarm at the picked time for
 * AlarmNotificationReceiver and close the screen, and saving with it off must cancel that alarm.
 * The rate card must open the store app, or else the web page.
 */
package com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.RadioButton;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import app.yoga.beginners.daily.workout.fitness.database.DatabaseHelper;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private static Setting open() {
        // Each call builds a new activity, which reads the stored settings again.
        return Robolectric.buildActivity(Setting.class).setup().get();
    }

    private static void save(Setting s, boolean alarm) {
        ((ToggleButton) s.findViewById(R.id.switch_alarm)).setChecked(alarm);
        s.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void levelIsSavedAndCheckedOnReopen() {
        Setting s = open();
        // Easy is checked on a fresh database because the helper seeds Mode 0.
        assertTrue(((RadioButton) s.findViewById(R.id.rdi_easy)).isChecked());
        ((RadioButton) s.findViewById(R.id.rdi_med)).setChecked(true);
        save(s, false);
        assertTrue(((RadioButton) open().findViewById(R.id.rdi_med)).isChecked());
        assertEquals(1, new DatabaseHelper(s).getLevel());
    }

    @Test
    public void reminderIsScheduledDailyAtPickedTime_offCancelsIt() {
        Setting s = open();
        TimePicker picker = s.findViewById(R.id.time_picker);
        picker.setHour(7);
        picker.setMinute(30);
        save(s, true);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) s.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // 86,400,000 ms is 24 hours, so the reminder repeats daily.
        assertEquals(86_400_000L, alarm.interval);
        Calendar now = Calendar.getInstance();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // The trigger time is today at 7:30, with the same year and day of year as now, whatever
        // the current time.
        assertEquals(now.get(Calendar.YEAR), at.get(Calendar.YEAR));
        assertEquals(now.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmNotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(s.getString(R.string.settings_save), ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());

        // A second screen saved with the alarm off must remove the pending alarm.
        save(open(), false);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void rateCardOpensStoreElseWebPage() {
        Setting s = open();
        // Unmatched intents throw, so only viewers that were added can receive the rate link.
        shadowOf(s.getApplication()).checkActivities(true);
        String id = s.getPackageName();
        MainActivityTest.addViewer(s, "https", "org.example.browser");
        s.findViewById(R.id.rate_card).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + id,
                shadowOf(s).getNextStartedActivity().getDataString());

        // With a store app present, the market URI is chosen over the web link.
        MainActivityTest.addViewer(s, "market", "org.example.store");
        s.findViewById(R.id.rate_card).performClick();
        assertEquals("market://details?id=" + id, shadowOf(s).getNextStartedActivity().getDataString());
    }
}
