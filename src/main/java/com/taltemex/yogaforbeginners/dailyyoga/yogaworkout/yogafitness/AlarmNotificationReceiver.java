/*
 * Posts a reminder notification each time its broadcast arrives. On Android 8.0 and later it first
 * registers a high-importance channel. It then builds the notification against the same channel
 * id, so the id strings on both paths must stay equal. Title and body text come from string
 * resources.
 */
package com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class AlarmNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

		NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Notification channels only exist from API 26. On older versions, NotificationCompat
		// ignores the channel id passed to the builder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String NOTIFICATION_CHANNEL_ID = "new_channel";
			String CHANNEL_NAME = "Reminder";
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_NAME, importance);
			channel.setDescription("Start Yoga with Reminder");
			channel.enableLights(true);
			channel.setLightColor(Color.RED);
			channel.enableVibration(true);
			// The array alternates wait and vibrate durations in milliseconds, starting with a
			// wait.
			channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
			channel.setShowBadge(false);
			nManager.createNotificationChannel(channel);
		}

		NotificationCompat.Builder b = new NotificationCompat.Builder(context, "new_channel");
		String title = context.getResources().getString(R.string.its_time);
		String body = context.getResources().getString(R.string.time_train);
		b.setAutoCancel(true);
		b.setDefaults(Notification.DEFAULT_ALL); 									//Notification options
		b.setWhen(System.currentTimeMillis());
		b.setSmallIcon(R.drawable.ic_cobra);											//notification icon set
		b.setColor(Color.RED);
		b.setContentTitle(title);
		b.setContentText(body);
		b.setContentInfo("Yoga");

		// The id 587 is fixed, so a new reminder replaces one still on screen instead of adding a
		// second.
		nManager.notify(587, b.build());
    }
}
