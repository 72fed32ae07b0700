package com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

/**
 * Launch screen. It opens MainActivity after a delay only while a network is connected, and
 * subscribes to a messaging topic named after the system locale.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        /*
        Starts another thread to start the main activity after a few seconds
        */
        // Check if internet is available
        if (isNetworkAvailable()) {
            // Without a connection the dialog is shown instead, and nothing navigates until a
            // retry succeeds.
            SplashDelayThread delay = new SplashDelayThread(SplashActivity.this);
            delay.start();
        } else {
            showNoInternetDialog(SplashActivity.this,
                    this.getResources().getString(R.string.internet_con),
                    this.getResources().getString(R.string.dont_int));
        }

        // Getting the system Locale
        Locale locale;
        // API 24+ reports a locale list; its first entry is the primary locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        // Subscribe to the messaging topic named after the locale
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // The topic is Locale.toString(), for example "en_US".
        String topic = locale.toString();
        messaging.subscribeToTopic(topic);

    }

    /**
     * show no internet dialog
     *
     * @param context  the object of source class (generic) from where the function is called
     * @param title    title of the dialog
     * @param messages messages on dialog
     */
    public final void showNoInternetDialog(SplashActivity context, String title, String messages) {

        // create pop up message which shows an alert to exit or connect to internet
        AlertDialog.Builder aDialog = new AlertDialog.Builder(context);
        aDialog.setTitle(title);
        aDialog.setMessage(messages);
        String okText = SplashActivity.this.getResources().getString(R.string.ok);
        // OK ends the whole process, not just this screen.
        DialogInterface.OnClickListener exitListener = (dialogInterface, i) -> {
            SplashActivity.this.finish();
            System.exit(0);
        };
        aDialog.setPositiveButton(okText, exitListener);
        String retryText = SplashActivity.this.getResources().getString(R.string.retry);
        DialogInterface.OnClickListener retryListener = (dialogInterface, i) -> {
            // Retry checks the network again and, while still offline, opens a fresh dialog. The
            // user loops until connected or chooses to exit.
            if (!isNetworkAvailable()) {
                showNoInternetDialog(SplashActivity.this,
                        SplashActivity.this.getResources().getString(R.string.internet_con),
                        SplashActivity.this.getResources().getString(R.string.dont_int));
            } else {
                retryLoad();
            }
        };
        aDialog.setNegativeButton(retryText, retryListener);
        aDialog.create().show();
    }

    /**
     * Check network status
     *
     * @return whether the network is there or not
     */
    public final boolean isNetworkAvailable() {
        // Any interface in the CONNECTED state counts. A null manager or a null list means
        // offline.
        ConnectivityManager conMgr = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr != null) {
            NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * retry loading again
     */
    public final void retryLoad() {
        SplashDelayThread delay = new SplashDelayThread(SplashActivity.this);
        delay.start();
    }
}
