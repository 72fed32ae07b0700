/*
 * Holds the splash screen for three seconds on a background thread, then opens MainActivity and
 * closes the splash, unless the splash is already finishing. An interrupted sleep is only printed,
 * and the finally block still runs the hand-off, so an interrupt just shortens the wait.
 */
package com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness;

import android.content.Intent;

public class SplashDelayThread extends Thread {

    private final SplashActivity activity;

    public SplashDelayThread(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            try {
                // Stay at the splash for 3 seconds
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } finally {
            // A splash the user has already left opens nothing.
            if (!activity.isFinishing()) {
                Intent i = new Intent(activity, MainActivity.class);
                activity.startActivity(i);
                // Finishing the splash after the start removes it from the back stack, so Back
                // from MainActivity does not return here.
                activity.finish();
            }
        }
    }

}
