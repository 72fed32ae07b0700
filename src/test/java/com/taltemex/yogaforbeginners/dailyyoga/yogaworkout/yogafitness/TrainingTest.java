/*
 * Robolectric tests that drive the Training activity through its exercise cycle on the main
 * looper's fake clock. Start leads to a get-ready countdown, then the pose and its timer. A tap
 * during the pose brings a rest screen, whose button skips the rest. The tests cover all 20 poses
 * with the finished day read back by Calendar, a rest ending with the next pose waiting for start,
 * and the pose timer following the level stored through DatabaseHelper.
 */
package com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.yoga.beginners.daily.workout.fitness.database.DatabaseHelper;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    /**
     * Advances the paused main looper's clock by that many seconds and runs the timers due in that
     * span, with no real waiting.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Training t, int id) {
        return ((android.widget.TextView) t.findViewById(id)).getText().toString();
    }

    @Test
    public void wholeWorkout_recordsTheDay() {
        Training t = Robolectric.buildActivity(Training.class).setup().get();
        // One progress step per exercise, 20 in all, which is the loop's bound.
        assertEquals(20, t.progressBar.getMax());
        for (int i = 0; i < 20; i++) {
            assertEquals(t.exercises.get(i).name, text(t, R.id.dt_title));
            t.actionButton.performClick();
            assertEquals(t.getString(R.string.get_ready), text(t, R.id.txt_getReady));
            // One second after Start the countdown reads 5, and five more seconds bring the pose,
            // so Start to pose takes 6 s, the idle(6) used in the other tests.
            idle(1);
            assertEquals("5", text(t, R.id.txt_countdown));
            idle(5);
            // The ready countdown is over: the pose and its 10 s timer show.
            assertEquals(View.VISIBLE, t.exerciseImage.getVisibility());
            // 10 s is the time that level 0 gives in levelTimer_followsTheStoredLevel.
            assertEquals("10", text(t, R.id.dt_timer));

            // A tap during the pose ends it early: the rest screen shows, the button turns to
            // Skip, and progress counts this exercise.
            t.actionButton.performClick();
            assertEquals(t.getString(R.string.rest), text(t, R.id.txt_getReady));
            assertEquals(t.getString(R.string.Skip), t.actionButton.getText().toString());
            assertEquals(i + 1, t.progressBar.getProgress());
            // Skip ends the rest and loads the next pose, whose title the next round checks.
            t.actionButton.performClick();
        }
        assertEquals(t.getString(R.string.finished), text(t, R.id.txt_getReady));
        assertEquals(t.getString(R.string.congrats), text(t, R.id.txt_countdown));

        // Calendar reads the recorded day back and marks it.
        Calendar calendar = Robolectric.buildActivity(Calendar.class).setup().get();
        // Reads MaterialCalendarView's private decorator list by reflection, taking the first
        // decorator as the one that marks recorded days.
        List<DayViewDecorator> decorators = ReflectionHelpers.getField(calendar.calendarView, "dayViewDecorators");
        // Today counts as recorded only because this workout has just finished.
        assertTrue(decorators.get(0).shouldDecorate(CalendarDay.today()));
        t.finishButton.performClick();
        assertTrue(t.isFinishing());
    }

    @Test
    public void restEndsIntoTheNextPose_waitingForStart() {
        Training t = Robolectric.buildActivity(Training.class).setup().get();
        t.actionButton.performClick();
        idle(6);
        // Tapping during the pose starts the rest.
        t.actionButton.performClick();
        idle(5);
        // Five seconds into the rest its countdown reads 5, and five more end it.
        assertEquals("5", text(t, R.id.txt_countdown));
        idle(5);
        // After the rest the next pose waits for start, as after a skip; no timer runs it on.
        assertEquals(t.exercises.get(1).name, text(t, R.id.dt_title));
        assertEquals(View.INVISIBLE, t.getReadyLayout.getVisibility());
        assertEquals(t.getString(R.string.start), t.actionButton.getText().toString());
        // Thirty more seconds change nothing: the timer field stays empty and progress stays at 1,
        // so no pose timer started by itself.
        idle(30);
        assertEquals("", text(t, R.id.dt_timer));
        assertEquals(1, t.progressBar.getProgress());
    }

    @Test
    public void levelTimer_followsTheStoredLevel() {
        // Pose seconds for levels 0, 1 and 2.
        int[] seconds = {10, 20, 30};
        for (int level = 0; level < 3; level++) {
            // Stored before each new activity is built, so each Training starts under that level.
            new DatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication()).setLevel(level);
            Training t = Robolectric.buildActivity(Training.class).setup().get();
            t.actionButton.performClick();
            idle(6);
            // One second short of the timer, for example 19 s at level 1 (20 s), so nothing is
            // counted yet.
            idle(seconds[level] - 1);
            assertEquals(0, t.progressBar.getProgress());
            idle(1);
            // The timer's end moves on to the next pose, without a rest.
            assertEquals(1, t.progressBar.getProgress());
            assertEquals(t.exercises.get(1).name, text(t, R.id.dt_title));
            assertEquals(t.getString(R.string.start), t.actionButton.getText().toString());
            t.finish();
        }
    }
}
