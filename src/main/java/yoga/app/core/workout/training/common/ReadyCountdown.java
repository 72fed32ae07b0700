/*
 * Counts the get-ready seconds into Training's countdown text, then calls Training.startExercise
 * once the time is up.
 */
package yoga.app.core.workout.training.common;

import android.os.CountDownTimer;

import com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness.Training;

/**
 * Get-ready countdown before each exercise: its ticks show the seconds left in Training's
 * countdown text, and its finish starts the exercise.
 */
public class ReadyCountdown extends CountDownTimer {

	private final Training training;

	public ReadyCountdown(Training training, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.training = training;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 2,600 ms left shows 2 rather than 3.
		training.countdownText.setText("" + millisUntilFinished / 1000);
	}

	@Override
	public void onFinish() {
		// Runs once, after the last tick.
		training.startExercise();
	}
}
