/*
 * Runs a guided workout over a fixed list of 20 yoga poses, tracked by currentIndex and shown on a
 * progress bar. The action button's label doubles as the screen's state. Start opens a six-second
 * get-ready countdown, Done ends the current pose and starts a ten-second rest, and any other
 * label (Skip during rest) jumps straight to the pose at currentIndex. A pose is timed by one of
 * three CountDownTimers (10, 20 or 30 seconds), chosen by the level that DatabaseHelper returns.
 * When that timer or the rest timer runs out, the screen moves to the next pose or, after the last
 * one, to a completion screen that records the finish time in the WorkoutDays table.
 */
package com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.yoga.beginners.daily.workout.fitness.database.DatabaseHelper;
import app.yoga.beginners.daily.workout.fitness.model.Exercise;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import yoga.app.core.workout.training.common.ReadyCountdown;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class Training extends AppCompatActivity {

    public InterstitialAd interstitialAd;
    public Button actionButton;
    public ImageView exerciseImage;
    public TextView titleText, timerText, getReadyText;
    /**
     * Index of the pose in play, shared by the click handler and every timer; it is raised only by
     * Done clicks and level-timer finishes, so it stays between 0 and exercises.size().
     */
    public int currentIndex = 0;
    public List<Exercise> exercises = new ArrayList<>();
    public LinearLayout getReadyLayout;
    public Button finishButton;
    public TextView countdownText;
    public DatabaseHelper dbHelper;
    public FrameLayout adContainer;
    public ProgressBar progressBar;
    public AdView adView;
    /**
     * Created anew on each Start click and kept in a field so onDestroy can cancel it.
     */
    public ReadyCountdown readyCountdown;

    /**
     * Rest timer: 10 s with one tick a second, shown in countdownText; integer division truncates,
     * so 9400 ms left shows "9".
     */
    public CountDownTimer restTimer = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {


            countdownText.setText("" + millisUntilFinished / 1000);

        }

        @Override
        public void onFinish() {
            // After resting past the last exercise there is nothing left to show
            if (currentIndex < exercises.size()) {
                // currentIndex was already advanced by the Done click, so this previews the next
                // pose with its Start button; the user still has to press Start.
                showExercise(currentIndex);
            } else {
                // Past the end of the list startExercise falls through to showCompletion, which
                // is how a rest after the last exercise ends the workout.
                startExercise();
            }
        }
    };

    /**
     * Beginner pose timer for level 0, lasting 10 s; the intermediate and advanced timers below
     * differ only in length (20 s and 30 s).
     */
    public CountDownTimer beginnerTimer = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            timerText.setText("" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // The index advances only while a later pose exists: with 20 poses, finishing index 18
            // moves to 19, and finishing index 19 ends the workout.
            if (currentIndex < exercises.size() - 1) {
                progressBar.setProgress(++currentIndex);
                timerText.setText("");
                showExercise(currentIndex);
                actionButton.setText(getResources().getString(R.string.start));

            } else {
                showCompletion();
            }
        }
    };
    public CountDownTimer intermediateTimer = new CountDownTimer(20000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            timerText.setText("" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            if (currentIndex < exercises.size() - 1) {
                progressBar.setProgress(++currentIndex);
                timerText.setText("");
                showExercise(currentIndex);
                actionButton.setText(getResources().getString(R.string.start));
            } else {
                showCompletion();
            }
        }
    };
    public CountDownTimer advancedTimer = new CountDownTimer(30000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            timerText.setText("" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            if (currentIndex < exercises.size() - 1) {
                progressBar.setProgress(++currentIndex);
                timerText.setText("");
                showExercise(currentIndex);
                actionButton.setText(getResources().getString(R.string.start));
            } else {
                showCompletion();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);

        //Add list item
        exercises.add(new Exercise(R.drawable.ic_anantasane, getResources().getString(R.string.anantasane)));
        exercises.add(new Exercise(R.drawable.ic_bow, getResources().getString(R.string.dhanurasana)));
        exercises.add(new Exercise(R.drawable.ic_bridge, getResources().getString(R.string.setubandhasarvangasana)));
        exercises.add(new Exercise(R.drawable.ic_cat_cow, getResources().getString(R.string.chakravakasana)));
        exercises.add(new Exercise(R.drawable.ic_chair, getResources().getString(R.string.utkatasana)));
        exercises.add(new Exercise(R.drawable.ic_child, getResources().getString(R.string.balasana)));
        exercises.add(new Exercise(R.drawable.ic_cobra, getResources().getString(R.string.bhujangasana)));
        exercises.add(new Exercise(R.drawable.ic_crane, getResources().getString(R.string.bakasana)));
        exercises.add(new Exercise(R.drawable.ic_dog_looks_down, getResources().getString(R.string.adhomukhasvanasana)));
        exercises.add(new Exercise(R.drawable.ic_heron, getResources().getString(R.string.krauncasana)));
        exercises.add(new Exercise(R.drawable.ic_high_boat, getResources().getString(R.string.paripurnanavasana)));
        exercises.add(new Exercise(R.drawable.ic_janu, getResources().getString(R.string.janusirsasana)));
        exercises.add(new Exercise(R.drawable.ic_mountain, getResources().getString(R.string.tadasana)));
        exercises.add(new Exercise(R.drawable.ic_nataradzhasana, getResources().getString(R.string.natarajasana)));
        exercises.add(new Exercise(R.drawable.ic_plow, getResources().getString(R.string.halasana)));
        exercises.add(new Exercise(R.drawable.ic_puppy, getResources().getString(R.string.uttanashishosana)));
        exercises.add(new Exercise(R.drawable.ic_shear, getResources().getString(R.string.sarpasana)));
        exercises.add(new Exercise(R.drawable.ic_side_angle, getResources().getString(R.string.utthitaparsvakonasana)));
        exercises.add(new Exercise(R.drawable.ic_virabhadrasana, getResources().getString(R.string.virabhadrasana)));
        exercises.add(new Exercise(R.drawable.ic_vyparita, getResources().getString(R.string.viparitakarani)));

        dbHelper = new DatabaseHelper(this);
        actionButton = findViewById(R.id.dt_btn);
        exerciseImage = findViewById(R.id.dt_img);
        countdownText = findViewById(R.id.txt_countdown);
        getReadyText = findViewById(R.id.txt_getReady);
        timerText = findViewById(R.id.dt_timer);
        titleText = findViewById(R.id.dt_title);
        finishButton = findViewById(R.id.btn_finish);
        getReadyLayout = findViewById(R.id.layout_get_ready);
        progressBar = (MaterialProgressBar) findViewById(R.id.progressBar);
        adContainer = findViewById(R.id.training_frame);

        // The banner is built in code and added to its container; its size is set before loadAd,
        // which needs it.
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adContainer.addView(adView);

        // Create an ad request.
        AdRequest.Builder bannerRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = bannerRequestBuilder.build();

        // The adaptive banner size depends on the screen width in dp worked out by getAdSize.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        //Interstitial Ad

        AdRequest.Builder interstitialRequestBuilder = new AdRequest.Builder();
        // The interstitial loads in the background; interstitialAd stays null until onAdLoaded
        // runs, and no failure callback is overridden, so after a failed load it remains null.
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID",
                interstitialRequestBuilder.build(), new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;

                    }

                });



        // The bar's maximum is the pose count (20), which matches the highest value currentIndex
        // can reach.
        progressBar.setMax(exercises.size());
        showExercise(currentIndex);
        actionButton.setOnClickListener(this::onActionClick);
        // Shows the interstitial if one has loaded and then closes the activity at once; without a
        // loaded ad the button simply closes it.
        finishButton.setOnClickListener(view -> {

            if (interstitialAd != null){
                interstitialAd.show(Training.this);
            }
            finish();
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A timer left running would go on updating this screen after it has closed.
        if (readyCountdown != null) {
            readyCountdown.cancel();
        }
        restTimer.cancel();
        beginnerTimer.cancel();
        intermediateTimer.cancel();
        advancedTimer.cancel();
    }

    /**
     * Puts the current pose on screen and starts the timer for the stored level; a level other
     * than 0, 1 or 2 starts no timer, and an index past the end shows the completion screen
     * instead.
     */
    public void startExercise() {
        if (currentIndex < exercises.size()) {

            exerciseImage.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            getReadyLayout.setVisibility(View.INVISIBLE);


            exerciseImage.setImageResource(exercises.get(currentIndex).imageRes);


            titleText.setText(exercises.get(currentIndex).name);

            if (dbHelper.getLevel() == 0) {
                beginnerTimer.start();
            } else if (dbHelper.getLevel() == 1) {
                intermediateTimer.start();
            } else if (dbHelper.getLevel() == 2) {
                advancedTimer.start();
            }


        } else {
            showCompletion();
        }
    }


    /**
     * Dispatches on the button's current label, which showExercise, this method and the level
     * timers set.
     */
    public void onActionClick(View view) {
        //Check if we already get ready the exercise or if finished current exercise before start new one
        if (actionButton.getText().toString().toLowerCase().equals(getResources().getString(R.string.start))) {


            //Hide Image
            exerciseImage.setVisibility(View.INVISIBLE);
            actionButton.setVisibility(View.INVISIBLE);
            timerText.setVisibility(View.VISIBLE);
            getReadyLayout.setVisibility(View.VISIBLE);
            getReadyText.setText(getResources().getString(R.string.get_ready));
            finishButton.setVisibility(View.INVISIBLE);

            //Start ready state
            readyCountdown = new ReadyCountdown(this, 6000, 1000);
            // Six seconds with one-second ticks, for the get-ready phase before the pose is timed.
            readyCountdown.start();

            // The label is switched now, during the get-ready phase, so the next click is handled
            // as Done.
            actionButton.setText(getResources().getString(R.string.done));

        } else if (actionButton.getText().toString().toLowerCase().equals(getResources().getString(R.string.done))) {


            // Stops the pose timer for the current level so its onFinish cannot advance the index
            // a second time after this click has already done so.
            if (dbHelper.getLevel() == 0) {
                beginnerTimer.cancel();
            } else if (dbHelper.getLevel() == 1) {
                intermediateTimer.cancel();
            } else if (dbHelper.getLevel() == 2) {
                advancedTimer.cancel();
            }
            //Cancel it before start new
            restTimer.cancel();

            if (currentIndex < exercises.size()) {

                exerciseImage.setVisibility(View.INVISIBLE);
                timerText.setVisibility(View.INVISIBLE);
                finishButton.setVisibility(View.INVISIBLE);
                // During rest the button reads Skip, and the final else branch below handles that
                // by cutting the rest short.
                actionButton.setText(getResources().getString(R.string.Skip));


                actionButton.setVisibility(View.VISIBLE);
                getReadyLayout.setVisibility(View.VISIBLE);


                restTimer.start();


                getReadyText.setText(getResources().getString(R.string.rest));


                // Advancing here means both the rest timer and a Skip click show the next pose;
                // after Done on the last pose (index 19) the index becomes 20, so the workout ends
                // when the rest finishes or is skipped.
                progressBar.setProgress(++currentIndex);

                timerText.setText("");
            } else
                showCompletion();
        } else {


            // This is the Skip path: the rest timer is stopped so its onFinish cannot redraw the
            // screen after this click has.
            if (dbHelper.getLevel() == 0) {
                beginnerTimer.cancel();
            } else if (dbHelper.getLevel() == 1) {
                intermediateTimer.cancel();
            } else if (dbHelper.getLevel() == 2) {
                advancedTimer.cancel();
            }
            //Cancel it before start new
            restTimer.cancel();

            // currentIndex equals the pose count only after Done on the last pose, and in that
            // case the workout ends.
            if (currentIndex < exercises.size())
                showExercise(currentIndex);
            else
                showCompletion();
        }

    }


    /**
     * Resets the screen to a preview of the pose: image, title and a Start button, with the
     * get-ready panel hidden; no timer starts here.
     */
    public final void showExercise(int index) {

        exerciseImage.setVisibility(View.VISIBLE);
        exerciseImage.setImageResource(exercises.get(index).imageRes);
        titleText.setText(exercises.get(index).name);
        actionButton.setText(getResources().getString(R.string.start));


        titleText.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        timerText.setVisibility(View.VISIBLE);
        getReadyLayout.setVisibility(View.INVISIBLE);


    }

    /**
     * Hides the workout views and reuses the get-ready panel and countdown text for the finish
     * message, and shows the finish button that was hidden once the workout started.
     */
    public final void showCompletion() {
        exerciseImage.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.INVISIBLE);
        actionButton.setVisibility(View.INVISIBLE);
        timerText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        getReadyLayout.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        getReadyText.setText(getResources().getString(R.string.finished));
        countdownText.setText(getResources().getString(R.string.congrats));
        // setTextSize(float) takes scaled pixels, so this is 20 sp.
        countdownText.setTextSize(20);

        // Record the day the workout was completed
        String day = "" + Calendar.getInstance().getTimeInMillis();
        // The value stored is the current time in milliseconds since the epoch, written as decimal
        // text rather than as a calendar date.
        dbHelper.getReadableDatabase().execSQL(String.format("INSERT INTO WorkoutDays(Day) VALUES('%s');", day));


    }

    /**
     * Returns an anchored adaptive banner size that spans the full display width in dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp and truncates: 1080 px at a density of 2.75 gives 392.7, so the
        // width is 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
