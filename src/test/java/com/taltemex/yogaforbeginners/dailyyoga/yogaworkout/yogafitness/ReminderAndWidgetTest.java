/*
 * Checks the reminder and the home screen widget. The alarm receiver must post notification 587 on
 * channel new_channel with the reminder title and text. The widget provider must put its layout on
 * every id it is asked to update.
 */
package com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderAndWidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void alarm_postsTheReminderNotification() {
        // An empty intent is enough to post the reminder.
        new AlarmNotificationReceiver().onReceive(context, new Intent());

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(587);
        assertEquals("new_channel", n.getChannelId());
        assertEquals(context.getString(R.string.its_time), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(context.getString(R.string.time_train), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void widget_everyIdGetsTheWidgetLayout() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ShadowAppWidgetManager shadow = shadowOf(manager);
        int[] ids = {7, 8};
        // Binding the ids to MyWidget lets the shadow manager keep and return the views set for
        // them.
        for (int id : ids) shadow.bindAppWidgetId(id, new ComponentName(context, MyWidget.class));

        // Both ids go in one call, so the provider must handle the whole array and not only the
        // first id.
        new MyWidget().onUpdate(context, manager, ids);

        for (int id : ids) {
            // my_widget is one TextView showing the app name
            assertEquals(context.getString(R.string.app_name), ((TextView) shadow.getViewFor(id)).getText().toString());
        }
    }
}
