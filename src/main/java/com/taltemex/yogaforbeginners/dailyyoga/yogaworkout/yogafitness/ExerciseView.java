/*
 * Shows one yoga pose chosen on the previous screen and runs a timed hold for it. onCreate reads
 * the pose name from the intent, shows it as the title, and maps it to a drawable. It then sets up
 * an adaptive banner ad and starts loading an interstitial ad in the background. The single button
 * works as a two-step toggle driven by finished. The first press starts an ExerciseTimer whose
 * length depends on the stored level. The second press shows the interstitial if it has loaded,
 * then closes the screen.
 */
package com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.util.text.ResourceStrings;
import app.yoga.beginners.daily.workout.fitness.ExerciseTimer;
import app.yoga.beginners.daily.workout.fitness.database.DatabaseHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class ExerciseView extends AppCompatActivity {

	public TextView timerView;
	public TextView titleView;
	public ImageView imageView;
	public Button actionButton;

	public DatabaseHelper dbHelper;
	/**
	 * Starts false and is flipped after every press, so it picks which branch the next press
	 * takes.
	 */
	public Boolean finished = false;
	public String exerciseName;
	public FrameLayout adContainer;
	public AdView adView;
	/**
	 * Holds the loaded interstitial. It stays null until onAdLoaded runs, and the closing press
	 * checks it before use.
	 */
	public InterstitialAd rewardedAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_exercise_view);

		dbHelper = new DatabaseHelper(this);
		timerView = (TextView) findViewById(R.id.det_timer);
		titleView = (TextView) findViewById(R.id.det_title);
		imageView = (ImageView) findViewById(R.id.det_img_new);
		actionButton = (Button) findViewById(R.id.det_btn);

		// Get the intent
		if (getIntent() != null) {
			getIntent().getIntExtra("image_id", -1);
			// The same name is both the title text and the key that picks the image below.
			exerciseName = getIntent().getStringExtra("name");
			titleView.setText(exerciseName);
		}
		// The first resource string that matches wins. A name that matches none leaves the image
		// view as the layout set it. These name-to-drawable pairs are the same ones ListExercises
		// builds its list from, so a pose added or changed there needs the matching branch here.
		if (ResourceStrings.matches(this, R.string.anantasane, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_anantasane);
		} else if (ResourceStrings.matches(this, R.string.dhanurasana, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_bow);
		} else if (ResourceStrings.matches(this, R.string.setubandhasarvangasana, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_bridge);
		} else if (ResourceStrings.matches(this, R.string.bakasana, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_crane);
		} else if (ResourceStrings.matches(this, R.string.chakravakasana, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_cat_cow);
		} else if (ResourceStrings.matches(this, R.string.bhujangasana, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_cobra);
		} else if (ResourceStrings.matches(this, R.string.balasana, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_child);
		} else if (ResourceStrings.matches(this, R.string.utkatasana, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_chair);
		} else if (ResourceStrings.matches(this, R.string.adhomukhasvanasana, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_dog_looks_down);
		} else if (ResourceStrings.matches(this, R.string.krauncasana, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_heron);
		} else if (ResourceStrings.matches(this, R.string.paripurnanavasana, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_high_boat);
		} else if (ResourceStrings.matches(this, R.string.janusirsasana, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_janu);
		} else if (ResourceStrings.matches(this, R.string.tadasana, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_mountain);
		} else if (ResourceStrings.matches(this, R.string.natarajasana, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_nataradzhasana);
		} else if (ResourceStrings.matches(this, R.string.halasana, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_plow);
		} else if (ResourceStrings.matches(this, R.string.uttanashishosana, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_puppy);
		} else if (ResourceStrings.matches(this, R.string.sarpasana, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_shear);
		} else if (ResourceStrings.matches(this, R.string.utthitaparsvakonasana, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_side_angle);
		} else if (ResourceStrings.matches(this, R.string.virabhadrasana, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_virabhadrasana);
		} else if (ResourceStrings.matches(this, R.string.viparitakarani, exerciseName)) {
			imageView.setImageResource(R.drawable.ic_vyparita);
		}
		adContainer = (FrameLayout) findViewById(R.id.view_frame);
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
		adContainer.addView(adView);

		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		AdRequest adRequest = adRequestBuilder.build();

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density  = outMetrics.density;
		float adWidthPixels = outMetrics.widthPixels;
		// Converts pixels to dp for the adaptive size: 1440 pixels at density 3.5 gives 411 after
		// the cast drops the fraction.
		int adWidth = (int) (adWidthPixels / density);

		AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ExerciseView.this, adWidth);
		adView.setAdSize(adSize);
		adView.loadAd(adRequest);

		AdRequest.Builder rewardAdRequestBuilder = new AdRequest.Builder();
		AdRequest rewardAdRequest = rewardAdRequestBuilder.build();
		// Loading runs asynchronously and the callback only stores the result. If the load fails
		// or hasn't finished when the button is pressed again, rewardedAd is still null and no
		// interstitial is shown.
		InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000003", rewardAdRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd loadedAd) {
				rewardedAd = loadedAd;
			}
		});
		actionButton.setOnClickListener(v -> {
			if (!finished) {
				actionButton.setText(R.string.done);
				// Exercise length follows the stored setting
				int time = 0;
				// Levels 0, 1 and 2 give 10000, 20000 and 30000 milliseconds; any other level
				// leaves time at 0. getLevel may be called up to three times, once per branch
				// tested.
				if (dbHelper.getLevel() == 0) {
						time = 10000;
				} else if (dbHelper.getLevel() == 1) {
						time = 20000;
				} else if (dbHelper.getLevel() == 2) {
						time = 30000;
				}
				// The chosen length and a 1000 millisecond interval go to ExerciseTimer, which
				// also receives this activity.
				new ExerciseTimer(ExerciseView.this, time, 1000).start();
			} else {
				// finish runs whether or not an ad was available, so the closing press always
				// leaves the screen.
				if (rewardedAd != null) {
					rewardedAd.show(ExerciseView.this);
				}
				finish();
			}
			// Runs after either branch, so presses alternate between starting the hold and
			// closing.
			finished = !finished;
		});
		timerView.setText("");
	}
}
