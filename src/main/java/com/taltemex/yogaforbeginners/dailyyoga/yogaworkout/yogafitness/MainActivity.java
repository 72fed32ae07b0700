package com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Home screen. It links to training, calendar, settings, the exercise list and the developer store
 * page, shows a banner, preloads two interstitials, and checks for an in-app update on every
 * create.
 */
public class MainActivity extends AppCompatActivity {

    // Button to go to calendar screen
    public Button calendarButton;
    // Button to go to exercise list screen
    public Button exerciseButton;
    // Button to go to setting screen
    public Button settingsButton;
    // Button to go to developer page in play store
    public Button otherAppButton;
    // Card to go to training screen
    public CardView startCard;
    // Frame for ad's view
    public FrameLayout mainFrame;
    // Interstitial ads
    public InterstitialAd interstitialTraining;
    public InterstitialAd interstitialOther;
    // Banner ad
    public AdView adView;

    // Request Code for inAppUpdate
    public int downloadRequestCode = 11;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_main);

        // Get the developer page button.
        otherAppButton = findViewById(R.id.other_app);

        // Get start card
        startCard = findViewById(R.id.start_card);

        // Button of calendar option
        calendarButton = findViewById(R.id.calendar);

        // Button of main Exercises with Flow option
        exerciseButton = findViewById(R.id.exercise);

        // Button of setting option
        settingsButton = findViewById(R.id.settings);

        // Frame for the banner ad
        mainFrame = findViewById(R.id.main_frame);

        adView = new AdView(this);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID_MAIN");
        mainFrame.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Banner width in dp follows the screen width
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The banner width is given in dp. For example, 1080 px at density 2.625 gives 411.43,
        // which the int cast truncates to 411.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density)));
        adView.loadAd(adRequest);

        // Each interstitial load gets its own request object.
        // Request the interstitial ads.
        InterstitialAd.load(this, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID_TRAIN", new AdRequest.Builder().build(),
        new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                // The field stays null until this callback runs, so the click handlers must
                // null-check it.
                interstitialTraining = loadedAd;
            }
        });

        InterstitialAd.load(this, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID_OTHER", new AdRequest.Builder().build(),
        new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                interstitialOther = loadedAd;
            }
        });

        /*
        InAppUpdate Setup
        */

        // Creates instance of the manager.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        // Task that delivers the info on an available update.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // Checks that the platform will allow the specified type of update.
        OnSuccessListener<AppUpdateInfo> updateListener = appUpdateInfo -> startUpdate(appUpdateManager, appUpdateInfo);
        // startUpdate runs only when the info task delivers a result.
        appUpdateInfoTask.addOnSuccessListener(updateListener);

        /*
        Sets an OnClickListener which will start training activity when layout is clicked
         */
        startCard.setOnClickListener(view -> {
                    // A tap before the ad has loaded skips it; navigation happens either way.
                    if (interstitialTraining != null) {
                        interstitialTraining.show(this);
                    }
                    // Go to another activity - training
                    startActivity(new Intent(this, Training.class));
                }
        );
                // OnClickListener for the developer button which opens developer page in play store.
                otherAppButton.setOnClickListener(this::openDeveloperPage);
                /*
                Sets an OnClickListener which will start calendar activity when button is clicked
                */
                calendarButton.setOnClickListener(view -> {
                    if (interstitialOther != null) {
                        interstitialOther.show(this);
                    }
                    // Go to another activity - Calendar
                    startActivity(new Intent(this, Calendar.class));
                });
                /*
                Sets an OnClickListener which is used to go the setting activity
                 */
                settingsButton.setOnClickListener(view -> {
                    if (interstitialOther != null) {
                        interstitialOther.show(this);
                    }
                    // Go to other activity to save settings
                    startActivity(new Intent(this, Setting.class));
                });
                /*
                Sets an OnClickListener which is used to go the exercise list activity
                 */
                exerciseButton.setOnClickListener(view -> {
                    if (interstitialOther != null) {
                        interstitialOther.show(this);
                    }
                    // Go to other activity to list exercises
                    startActivity(new Intent(this, ListExercises.class));
                });
            }

    // Request update
    public void startUpdate(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
        try {
            // The update is requested only when one is available and an immediate update is
            // allowed; otherwise nothing happens.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)){
                // Request the update
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, downloadRequestCode);
            }
        } catch (IntentSender.SendIntentException e) {
            // A failure to launch the update flow is only logged, and the home screen stays
            // usable.
            e.printStackTrace();
        }
    }
    // open developer page intent
    public void openDeveloperPage(View view) {
        // This uses the training interstitial, not interstitialOther.
        if (interstitialTraining != null) {
            interstitialTraining.show(this);
        }
        // The same intent is reused for the browser fallback by replacing only its data.
        Intent developerPageIntent = new Intent(Intent.ACTION_VIEW);
        developerPageIntent.setData(Uri.parse("market://search?q=pub:Sample Fitness Studio"));
        boolean marketFound = false;
        try {
            startActivity(developerPageIntent);
            // This is reached only if a store app handled the market link.
            marketFound = true;
        } catch (ActivityNotFoundException e) {
            // Google Play is not installed
        }
        // if Google Play is not installed, use the device default web browser
        if (!marketFound) {
            developerPageIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Fitness+Studio"));
            try {
                startActivity(developerPageIntent);
            } catch (ActivityNotFoundException e) {
                // Neither a store app nor a browser can open the page, so only a toast is shown.
                Toast.makeText(this, getResources().getString(R.string.no_activity), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the update request code is handled here, and only an accepted update shows the
        // toast.
        if (requestCode == downloadRequestCode && resultCode == RESULT_OK) {
            Toast.makeText(this, "Download started", Toast.LENGTH_SHORT).show();
        }
    }

}
