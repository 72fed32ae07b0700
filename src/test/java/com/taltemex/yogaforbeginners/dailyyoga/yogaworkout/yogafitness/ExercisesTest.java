/*
 * Exercises the pose list and the single-pose screen with a paused main looper, so timers move
 * only when idle advances the clock. The list must hold the 20 poses in order and open the one
 * tapped. The pose screen must show its name and image, count down for a length set by the stored
 * level, and close on the second button press.
 */
package com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness;

import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import app.yoga.beginners.daily.workout.fitness.database.DatabaseHelper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ExercisesTest {
	static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
	static String str(int id) { return getApplication().getString(id); }
	/**
	 * Advances the main looper's clock by s seconds, running any timer callbacks that fall due.
	 */
	static void idle(int s) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s)); }
	static Drawable img(View v) { return ((ImageView) v.findViewById(R.id.det_img_new)).getDrawable(); }

	ExerciseView act;

	View open(String name) {
		Intent i = new Intent(getApplication(), ExerciseView.class);
		if (name != null) i.putExtra("name", name);
		act = Robolectric.buildActivity(ExerciseView.class, i).setup().get();
		return act.getWindow().getDecorView();
	}

	@Test
	public void list_showsPosesInOrder_tapOpensPose() {
		ListExercises a = Robolectric.buildActivity(ListExercises.class).setup().get();
		RecyclerView rv = a.findViewById(R.id.list_exercise);
		assertEquals(20, rv.getAdapter().getItemCount());
		// A tall exact height lays out all 20 rows at once, so getChildAt(19) is the last pose and
		// not null.
		rv.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(100000, EXACTLY));
		rv.layout(0, 0, 1000, 100000);
		assertEquals(str(R.string.anantasane), text(rv.getChildAt(0), R.id.ex_name));
		assertEquals(str(R.string.viparitakarani), text(rv.getChildAt(19), R.id.ex_name));

		rv.getChildAt(1).performClick();
		Intent i = shadowOf(getApplication()).getNextStartedActivity();
		assertEquals(ExerciseView.class.getName(), i.getComponent().getClassName());
		assertEquals(R.drawable.ic_bow, i.getIntExtra("image_id", 0));
		assertEquals(str(R.string.dhanurasana), i.getStringExtra("name"));
	}

	@Test
	public void pose_easyTimerThenClose() {
		View v = open(str(R.string.dhanurasana));
		assertEquals(str(R.string.dhanurasana), text(v, R.id.det_title));
		assertEquals(R.drawable.ic_bow, shadowOf(img(v)).getCreatedFromResId());
		Button b = v.findViewById(R.id.det_btn);
		b.performClick();
		assertEquals(str(R.string.done), b.getText().toString());
		// After one second, 9 remains, so the easy level runs for 10 seconds.
		idle(1);
		assertEquals("9", text(v, R.id.det_timer));
		idle(9);
		assertEquals(str(R.string.finished), text(v, R.id.det_timer));
		assertFalse(act.isFinishing());
		b.performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void pose_hardLevelRuns30s() {
		// Level 2 is hard, and it is stored before the screen opens so that the screen reads the
		// new value.
		new DatabaseHelper(getApplication()).setLevel(2);
		View v = open(str(R.string.halasana));
		v.findViewById(R.id.det_btn).performClick();
		idle(15);
		// Halfway through a 30-second run the shown value is 14 or 15, depending on where the tick
		// lands against the idle step.
		assertTrue(text(v, R.id.det_timer).matches("1[45]"));
		idle(15);
		assertEquals(str(R.string.finished), text(v, R.id.det_timer));
	}

	@Test
	public void pose_unknownOrNoName_keepsLayoutImage() {
		// With an unknown or missing name, the image view keeps no drawable.
		assertNull(img(open("Nope")));
		assertNull(img(open(null)));
	}
}
