/*
 * Robolectric tests of the splash screen. Online, it finishes after its delay and starts
 * MainActivity. Offline, it shows a retry dialog that shows again until the network is back. It
 * also queues a subscription to a locale topic in firebase-messaging's preferences. Each test
 * first resets Firebase's statics and registers its init provider, so every activity starts
 * against a newly initialised default FirebaseApp. The delay runs on a real thread, so the tests
 * wait with Thread.sleep and do not only idle the looper.
 */
package com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void startFirebase() throws Exception {
        // Firebase keeps its app and topic store in statics that outlive a test; start each test afresh.
        FirebaseApp.clearInstancesForTest();
        // The topics store is cached through a static weak reference, and clearing it makes the
        // next test build a new store rather than reuse one bound to the cleared app.
        ReflectionHelpers.setStaticField(Class.forName("com.google.firebase.messaging.TopicsStore"),
                "topicsStoreWeakReference", null);
        // The host creates the manifest's providers before the first activity; Robolectric does not.
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness.firebaseinitprovider");
    }

    /** Waits for SplashDelayThread, which sleeps 3 s on its own thread. */
    private static Intent awaitMainActivity(SplashActivity splash) throws InterruptedException {
        // Polls at most 100 times at 100 ms each, about 10 s and well past the 3 s delay, and
        // leaves as soon as the activity is finishing.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(100);
        }
        // Fails here, rather than returning null, if the activity never finished within that time.
        assertTrue(splash.isFinishing());
        // getNextStartedActivity takes the recorded intent off Robolectric's list, so a second
        // call gives the next one or null.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void online_opensMainActivityAfterTheDelay() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Halfway through the 3 s delay the splash must still be up, which shows that navigation
        // waits for the thread.
        Thread.sleep(1500);
        assertTrue(!splash.isFinishing());

        Intent next = awaitMainActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void offline_dialogRetriesUntilOnline() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the default network inactive in the shadow, so the splash sees the device as
        // offline, as the dialog checks below confirm.
        shadowOf(cm).setDefaultNetworkActive(false);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup() has already run the activity through resume, so the offline dialog is showing,
        // and getLatestDialog returns the one shown most recently.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.dont_int),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(splash.getString(R.string.retry),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Retry while still offline: a fresh dialog, and nothing navigates.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs any work the click posted to the main looper before the next dialog is read.
        shadowOf(splash.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        // A different instance shows that retry built a new dialog instead of keeping the old one
        // open.
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        // Waits past the 3 s delay, so any navigation started by the offline retry would already
        // be recorded.
        Thread.sleep(3500);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Retry once online goes on to MainActivity.
        shadowOf(cm).setDefaultNetworkActive(true);
        ((AlertDialog) again).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(splash.getMainLooper()).idle();
        Intent next = awaitMainActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** J3: with no messaging server the subscription stays in firebase-messaging's topic queue. */
    @Test
    public void subscribesToTheLocaleTopic() throws Exception {
        // The expected queue entry is "S!" followed by the system locale, for example S!en_US for
        // an en_US locale.
        String op = "S!" + Resources.getSystem().getConfiguration().getLocales().get(0).toString();
        SharedPreferences prefs = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        // The queue starts empty, so a later match can only come from this activity.
        assertEquals("", prefs.getString("topic_operation_queue", ""));

        Robolectric.buildActivity(SplashActivity.class).setup();
        String queue = "";
        // Each round idles the main looper so posted work can run, then rereads the
        // comma-separated queue until it holds op or 100 rounds pass.
        for (int i = 0; i < 100 && !Arrays.asList(queue.split(",")).contains(op); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            queue = prefs.getString("topic_operation_queue", "");
        }
        // The queue is the failure message, so a miss prints what was actually queued.
        assertTrue(queue, Arrays.asList(queue.split(",")).contains(op));
    }
}
