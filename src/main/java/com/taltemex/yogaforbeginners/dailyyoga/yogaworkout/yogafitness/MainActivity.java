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

import androidx.cardview.widget.CardView;

import d.b.k.j_2;

import e.b.b.b.a.e_2;
import e.b.b.b.a.f_2;
import e.b.b.b.a.h_2;
import e.b.b.b.f.a.a90;
import e.b.b.d.a.a.g_2;
import e.b.b.d.a.a.p;
import e.b.b.d.a.a.r;
import e.b.b.d.a.h.d_2;
import e.b.b.d.a.h.o;

/**
 * Home screen. It links to training, calendar, settings, the exercise list and the developer store
 * page, shows a banner, preloads two interstitials, and checks for an in-app update on every
 * create.
 */
public class MainActivity extends j_2 {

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
    public e.b.b.b.a.w.a interstitialTraining;
    public e.b.b.b.a.w.a interstitialOther;
    // Banner ad
    public h_2 adView;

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

        adView = new h_2(this);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID_MAIN");
        mainFrame.addView(adView);
        e_2 adRequest = new e_2(new e_2.a());
        // Banner width in dp follows the screen width
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The banner width is given in dp. For example, 1080 px at density 2.625 gives 411.43,
        // which the int cast truncates to 411.
        adView.setAdSize(f_2.a(this, (int) (outMetrics.widthPixels / outMetrics.density)));
        adView.a(adRequest);

        // Each interstitial load gets its own request object.
        e_2 adRequest1 = new e_2(new e_2.a());
        e_2 adRequest2 = new e_2(new e_2.a());
        // Request the interstitial ads.
        e.b.b.b.a.w.a.a(this, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID_TRAIN", adRequest1,
        new e.b.b.b.a.w.b() {
            @Override
            public void b(Object loadedAd) {
                // The field stays null until this callback runs, so the click handlers must
                // null-check it.
                interstitialTraining = (e.b.b.b.a.w.a) loadedAd;
            }
        });

        e.b.b.b.a.w.a.a(this, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID_OTHER", adRequest2,
        new e.b.b.b.a.w.b() {
            @Override
            public void b(Object loadedAd) {
                interstitialOther = (e.b.b.b.a.w.a) loadedAd;
            }
        });

        /*
        InAppUpdate Setup
        */

        // Creates instance of the manager.
        r updateComponent;
        // Locking on the class makes the check and the assignment one step, so the static a90.c is
        // created once and shared by later creates. The application context is preferred so the
        // shared instance does not keep this activity; the activity is used only when that context
        // is null.
        synchronized (a90.class) {
            if (a90.c == null) {
                Context applicationContext = getApplicationContext();
                g_2 updateModule = new g_2(applicationContext == null ? this : applicationContext);
                a90.j0(updateModule, g_2.class);
                a90.c = new r(updateModule);
            }
            updateComponent = a90.c;
        }
        e.b.b.d.a.a.b appUpdateManager = updateComponent.f.a();
        // Task that delivers the info on an available update.
        o<e.b.b.d.a.a.a> appUpdateInfoTask = appUpdateManager.a();
        // Checks that the platform will allow the specified type of update.
        e.b.b.d.a.h.b<e.b.b.d.a.a.a> updateListener = appUpdateInfo -> startUpdate(appUpdateManager, appUpdateInfo);
        // startUpdate runs only when the info task delivers a result.
        appUpdateInfoTask.b(d_2.a, updateListener);

        /*
        Sets an OnClickListener which will start training activity when layout is clicked
         */
        startCard.setOnClickListener(view -> {
                    // A tap before the ad has loaded skips it; navigation happens either way.
                    if (interstitialTraining != null) {
                        interstitialTraining.b(this);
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
                        interstitialOther.b(this);
                    }
                    // Go to another activity - Calendar
                    startActivity(new Intent(this, Calendar.class));
                });
                /*
                Sets an OnClickListener which is used to go the setting activity
                 */
                settingsButton.setOnClickListener(view -> {
                    if (interstitialOther != null) {
                        interstitialOther.b(this);
                    }
                    // Go to other activity to save settings
                    startActivity(new Intent(this, Setting.class));
                });
                /*
                Sets an OnClickListener which is used to go the exercise list activity
                 */
                exerciseButton.setOnClickListener(view -> {
                    if (interstitialOther != null) {
                        interstitialOther.b(this);
                    }
                    // Go to other activity to list exercises
                    startActivity(new Intent(this, ListExercises.class));
                });
            }

    // Request update
    public void startUpdate(e.b.b.d.a.a.b appUpdateManager, e.b.b.d.a.a.a appUpdateInfo) {
        try {
            // The update is requested only when c is 2 and a(...) for type 1 is non-null;
            // otherwise nothing happens.
            if (((p) appUpdateInfo).c == 2
                    && appUpdateInfo.a(e.b.b.d.a.a.c_2.a(1)) != null){
                // Request the update
                appUpdateManager.b(appUpdateInfo, 1, this, downloadRequestCode);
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
            interstitialTraining.b(this);
        }
        // The same intent is reused for the browser fallback by replacing only its data.
        Intent logMeal = new Intent(Intent.ACTION_VIEW);
        logMeal.setData(Uri.parse("market://search?q=pub:Sample Fitness Studio"));
        boolean marketFound = false;
        try {
            startActivity(logMeal);
            // This is reached only if a store app handled the market link.
            marketFound = true;
        } catch (ActivityNotFoundException e) {
            // Google Play is not installed
        }
        // if Google Play is not installed, use the device default web browser
        if (!marketFound) {
            logMeal.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Fitness+Studio"));
            try {
                startActivity(logMeal);
            } catch (ActivityNotFoundException e) {
                // Neither a store app nor a browser can open the page, so only a toast is shown.
                Toast.makeText(this, getResources().getString(R.string.no_activity), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the update request code is handled here, and the toast shows whatever resultCode
        // is.
        if (requestCode == downloadRequestCode) {
            Toast.makeText(this, "Download started", Toast.LENGTH_SHORT).show();
        }
    }

}
