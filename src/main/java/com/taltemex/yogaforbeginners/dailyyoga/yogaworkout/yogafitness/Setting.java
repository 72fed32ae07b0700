package com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.yoga.beginners.daily.workout.fitness.database.DatabaseHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Date;

/**
 * Settings screen. It stores the difficulty level, sets or cancels a daily repeating reminder,
 * opens the store rating page, and shows a banner and an interstitial.
 */
public class Setting extends AppCompatActivity {

    // Radio group
    public RadioGroup radioGroup;
    // Radio for easy level
    public RadioButton easyRadio;
    // Radio for medium level
    public RadioButton mediumRadio;
    // RadioButton for hard level
    public RadioButton hardRadio;
    // Button for save settings
    public Button saveButton;
    // Switch for alarm option
    public ToggleButton alarmSwitch;
    // TimePicker for alarm
    public TimePicker timePicker;
    // Stored settings
    public DatabaseHelper preferences;
    // Interstitial ad
    public InterstitialAd interstitialAd;
    // Card for rate us
    public CardView rateCard;
    // Banner ad
    public AdView adView;
    // Frame for the banner ad
    public FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Get the save button.
        saveButton = findViewById(R.id.btn_save);

        // Get the radio group.
        radioGroup = findViewById(R.id.radio_grp);

        // Get the radio button which is used to choose easy level.
        easyRadio = findViewById(R.id.rdi_easy);

        // Get the radio button which is used to choose medium level.
        mediumRadio = findViewById(R.id.rdi_med);

        // Get the radio button which is used to choose hard level.
        hardRadio = findViewById(R.id.rdi_hard);

        // Get the switch for the alarm option.
        alarmSwitch = findViewById(R.id.switch_alarm);

        // Get the time picker
        timePicker = findViewById(R.id.time_picker);

        // Get the rate card
        rateCard = findViewById(R.id.rate_card);

        // check saved preferences and select the right radio option.
        preferences = new DatabaseHelper(this);
        // Levels are stored as 0 easy, 1 medium and 2 hard. Any other stored value leaves the
        // radio group as the layout defines it.
        switch (preferences.getLevel()) {
            case 0: // If the level is easy.
                radioGroup.check(R.id.rdi_easy);
                break;
            case 1: // If the level is medium.
                radioGroup.check(R.id.rdi_med);
                break;
            case 2: // If the level is hard.
                radioGroup.check(R.id.rdi_hard);
                break;
        }

        // Frame for the banner ad
        adContainer = findViewById(R.id.set_frame);

        adView = new AdView(this);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID_SETTING");
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Banner width in dp follows the screen width
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density)));
        adView.loadAd(adRequest);

        // Request an interstitial ad for this screen.
       InterstitialAd.load(this, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID_SETTING", new AdRequest.Builder().build(),
        new InterstitialAdLoadCallback() {
           @Override
           public void onAdLoaded(InterstitialAd loadedAd) {
               // The field is null until this callback runs, so saveSettings must null-check it.
               Setting.this.interstitialAd = loadedAd;
           }
       });

        // The store app is tried first. The web page is used only when no app handles the market
        // link.
        rateCard.setOnClickListener(view -> {
            final String appPackageName = this.getPackageName();
            try {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="+appPackageName));
                startActivity(rateIntent);
            } catch (ActivityNotFoundException anfe) {
                //no Google Play Store app found and so redirect to browser
                Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                startActivity(rateIntent);
            }
        });

        // Save settings on click
        saveButton.setOnClickListener(this::saveSettings);
    }

    /**
     * Save the chosen level when button is clicked and set or cancel the daily alarm
     */
    public void saveSettings(View view) {
        // Save the levels(easy, medium or hard) based on the radio selected.
        if (radioGroup.getCheckedRadioButtonId() == easyRadio.getId()) {
            // This uses the same 0/1/2 mapping as onCreate. If no radio is checked, the saved
            // level is left unchanged.
            preferences.setLevel(0);
        } else if (radioGroup.getCheckedRadioButtonId() == mediumRadio.getId()) {
            preferences.setLevel(1);
        } else if (radioGroup.getCheckedRadioButtonId() == hardRadio.getId()) {
            preferences.setLevel(2);
        }

        // Create Alarm
        if (alarmSwitch.isChecked()) {
            AlarmManager alarmManager;
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent alarmIntent = new Intent(this, AlarmNotificationReceiver.class);
            // Both branches use request code 0, the same receiver and flags 0, so they get
            // matching PendingIntents. Saving again replaces this alarm, and the cancel branch
            // removes it.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
            java.util.Calendar calendar = java.util.Calendar.getInstance();

            // Date.getYear counts from 1900, hence the +1900. getMonth is 0-based, which matches
            // Calendar's month.
            Date date = java.util.Calendar.getInstance().getTime();
            // Below API 23 the picker only has getCurrentHour/getCurrentMinute.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                // Seconds and milliseconds keep their current values from getInstance().
                calendar.set(date.getYear() + 1900, date.getMonth(), date.getDate(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
            }else {
                calendar.set(date.getYear() + 1900, date.getMonth(), date.getDate(), timePicker.getHour(), timePicker.getMinute());
            }
            // The interval is 24 * 60 * 60 * 1000 = 86,400,000 ms, once a day. If the chosen time
            // is already past today, AlarmManager fires the first alarm right away.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            Intent intent = new Intent( this, AlarmNotificationReceiver.class );
            // This must match the PendingIntent built in the set branch exactly, or cancel finds
            // nothing to remove.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }

        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
        // Inform success.
        Toast.makeText(this, R.string.settings_save, Toast.LENGTH_SHORT).show();
        // The screen closes after every save, whether the alarm was set or cancelled.
        finish();

    }

}
