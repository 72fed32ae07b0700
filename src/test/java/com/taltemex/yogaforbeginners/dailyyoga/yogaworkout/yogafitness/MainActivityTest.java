/*
 * Drives MainActivity through three checks. The home cards must start their screens, and the
 * banner must sit in its frame. The developer-page button must prefer a store app, fall back to a
 * browser, and show a toast when neither exists. The update check must start an immediate flow
 * only when an update is offered, and its result must be reported by toast.
 */
package com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // onCreate also asks the real Play Core manager for an update: with no store nothing happens.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Installs an app whose activity views URIs of the given scheme. */
    static void addViewer(Activity a, String scheme, String pkg) {
        // Adds the component to the shadow package manager so that intent resolution can find it;
        // nothing actually runs.
        ComponentName c = new ComponentName(pkg, pkg + ".View");
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        pm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit startActivity matches only activities whose filter includes CATEGORY_DEFAULT.
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme(scheme);
        pm.addIntentFilterForActivity(c, f);
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeButtonsOpenTheirScreens_bannerInFrame() {
        assertEquals(Training.class.getName(), click(R.id.start_card).getComponent().getClassName());
        assertEquals(Calendar.class.getName(), click(R.id.calendar).getComponent().getClassName());
        assertEquals(Setting.class.getName(), click(R.id.settings).getComponent().getClassName());
        assertEquals(ListExercises.class.getName(), click(R.id.exercise).getComponent().getClassName());
        FrameLayout frame = activity.findViewById(R.id.main_frame);
        assertTrue(frame.getChildAt(0) instanceof AdView);
        // Both interstitial fields are still null right after setup.
        assertNull(activity.interstitialTraining);
        assertNull(activity.interstitialOther);
    }

    @Test
    public void developerPage_storeElseBrowserElseToast() {
        // Makes startActivity throw when no activity matches, as it would on a device, so the case
        // with no viewer reaches the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertNull(click(R.id.other_app));
        assertEquals(activity.getString(R.string.no_activity), ShadowToast.getTextOfLatestToast());

        addViewer(activity, "https", "org.example.browser");
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Fitness+Studio",
                click(R.id.other_app).getDataString());

        addViewer(activity, "market", "org.example.store");
        // Once a store app exists, the market URI wins, and the null that follows shows the click
        // started only one activity.
        assertEquals("market://search?q=pub:Sample Fitness Studio", click(R.id.other_app).getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static AppUpdateInfo info(FakeAppUpdateManager fake) {
        Task<AppUpdateInfo> task = fake.getAppUpdateInfo();
        // Lets the fake's task complete on the main looper before its result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return task.getResult();
    }

    @Test
    public void updateFlowWhenAvailable_resultShowsToast() {
        int[] requestCode = {-1};
        FakeAppUpdateManager fake = new FakeAppUpdateManager(activity) {
            @Override
            public boolean startUpdateFlowForResult(AppUpdateInfo i, int type, Activity a, int code) {
                requestCode[0] = code;
                return super.startUpdateFlowForResult(i, type, a, code);
            }
        };
        // No update is set yet, so no flow starts.
        activity.startUpdate(fake, info(fake));
        assertFalse(fake.isImmediateFlowVisible());

        // Offers an update with version code 2, after which startUpdate must open the immediate
        // flow with request code 11.
        fake.setUpdateAvailable(2);
        activity.startUpdate(fake, info(fake));
        assertTrue(fake.isImmediateFlowVisible());
        assertEquals(11, requestCode[0]);

        // A result for another request code is ignored; only code 11 shows the toast.
        activity.onActivityResult(12, Activity.RESULT_OK, null);
        assertNull(ShadowToast.getLatestToast());
        activity.onActivityResult(11, Activity.RESULT_OK, null);
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
    }
}
