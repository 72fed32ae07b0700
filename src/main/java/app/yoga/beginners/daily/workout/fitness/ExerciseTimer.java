/*
 * Counts down a pose on ExerciseView, writing the whole seconds left into its timer text on each
 * tick and the finished string when the time runs out.
 */
package app.yoga.beginners.daily.workout.fitness;

import android.os.CountDownTimer;

import com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness.ExerciseView;
import com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness.R;

/**
 * Pose timer of ExerciseView: its ticks show the seconds left, and its finish says the pose is
 * finished.
 */
public class ExerciseTimer extends CountDownTimer {

	private final ExerciseView view;

	public ExerciseTimer(ExerciseView view, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.view = view;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 9,400 ms left shows 9.
		view.timerView.setText("" + millisUntilFinished / 1000);
	}

	@Override
	public void onFinish() {
		view.timerView.setText(R.string.finished);
	}
}
