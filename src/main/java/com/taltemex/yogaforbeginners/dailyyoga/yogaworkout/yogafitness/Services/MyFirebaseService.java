/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * reads a title, a body and an optional "image" URL, taken either from the notification payload or
 * from the data map. Without an image it posts at once through showNotification; with one, it
 * posts a Runnable task to the main looper. The task starts a Picasso load into a BitmapTarget,
 * which is held in the shared pendingTargets set until Picasso reports success or failure. The
 * notification is then posted with the bitmap as its large icon, or as plain text if the load
 * failed.
 */
package com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness.R;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class MyFirebaseService extends FirebaseMessagingService {

    // Picasso holds its targets weakly: each stays here until its image has loaded or failed.
    static final Set<Target> pendingTargets = new HashSet<>();

    /**
     * Runs off the main thread, so image work is handed to the main looper rather than done here;
     * each path posts its notification either now or from the image load's callback.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title, message;
        String imageUrl;

        //Check what type of format message: notification or data
        if (remoteMessage.getNotification() != null) {// if notification
            // In notification format the visible text comes from the notification payload, but the
            // image URL still comes from the data map under the key "image".
            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();

            //Check if have image , get it from data

            if (remoteMessage.getData() != null) {
                imageUrl = remoteMessage.getData().get("image");
                // TextUtils.isEmpty treats both a missing key (null) and "" as no image.
                if (TextUtils.isEmpty(imageUrl)) {//Not found image
                    //We will send as normal  notification
                    showNotification(MyFirebaseService.this, title, message, null, null);
                    return;
                }
                // The notification is posted once the image task's load ends, with the bitmap if
                // it came.
                new Handler(Looper.getMainLooper())
                        .post(new NotificationImageTask(MyFirebaseService.this, imageUrl,
                                title, message));
                return;
            }

        } else {// if data format
            // Data-format messages carry everything in the map under the keys "title", "body" and
            // "image"; a missing title or body reaches the notification as null.
            title = remoteMessage.getData().get("title");
            message = remoteMessage.getData().get("body");
            imageUrl = remoteMessage.getData().get("image");

            if (!TextUtils.isEmpty(imageUrl)) {//IF HAVE IMAGE
                // Picasso's into() must be called on the main thread, so the load is posted to the
                // main looper instead of being started from the service's message thread.
                new Handler(Looper.getMainLooper())
                        .post(new DataImageTask(MyFirebaseService.this, imageUrl,
                                title, message));
            } else {
                showNotification(MyFirebaseService.this, title, message, null, null);
            }
            // Both data-branch cases are finished here. The plain call at the end serves only the
            // path where remoteMessage.getData() is null.
            return;
        }


        //Show Normal Text and Title
        showNotification(MyFirebaseService.this, title, message, null, null);

    }

    public final void showNotification(Context context, String title, String message,
                                  Intent intent, Bitmap bitmap) {
        // Every notification uses this one channel id, so on API 26 and above they all share its
        // importance and the user's settings for it.
        String NOTIFICATION_CHANNEL_ID = "yogabeg-24";

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A random id per call means a new message normally appears as its own entry rather than
        // replacing an earlier notification that has the same id.
        int notificationId = new Random().nextInt();

        //Version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same values does nothing, so running
            // this for each notification leaves it as it is; IMPORTANCE_HIGH lets the notification
            // pop up on screen.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "Yoga Alerts", NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(notificationChannel);
        }


        NotificationCompat.Builder notificationBuilder;
        // Both branches build the same text notification; the bitmap only adds a large icon beside
        // the text.
        if (bitmap!=null){ // Notification with bitmap
            notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            notificationBuilder.setSmallIcon(R.drawable.ic_cobra);
            notificationBuilder.setLargeIcon(bitmap);
        }else{// notification only with text
            notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            notificationBuilder.setSmallIcon(R.drawable.ic_cobra);
        }

        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);

        if (intent != null) {
            // The caller's intent is copied before the flags are added, and the flags launch the
            // activity in a fresh task that replaces any existing one, with Home beneath it.
            Intent[] intents = new Intent[]{new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME)};
            // Request code 0 with FLAG_UPDATE_CURRENT makes a later matching PendingIntent update
            // the extras of the earlier one instead of creating a new one.
            PendingIntent pendingIntent = PendingIntent.getActivities(context,0,
                    intents,PendingIntent.FLAG_UPDATE_CURRENT,null);

            notificationBuilder.setContentIntent(pendingIntent);// add to intent
        }
        notificationManager.notify(notificationId,notificationBuilder.build());

    }



    /**
     * Holds what one image notification needs until the main looper runs it; being static, it
     * reaches the service only through its outer field.
     */
    private static class NotificationImageTask implements Runnable {

        MyFirebaseService outer;
        String imageUrl, title, body;

        public NotificationImageTask(MyFirebaseService outer, String imageUrl, String title, String body) {
            this.outer = outer;
            this.imageUrl = imageUrl;
            this.title = title;
            this.body = body;
        }

        @Override
        public void run() {
            //Network call for bitmap
            Picasso.get()
                    .load(imageUrl)
                    .into(new BitmapTarget());

        }
        /**
         * A non-static inner class, so its callbacks can read the enclosing task's title, body and
         * outer fields.
         */
        private class BitmapTarget implements Target {
            BitmapTarget() {
                // Registered before Picasso receives it, so the target stays strongly reachable
                // for the whole load; the set is only touched on the main thread, where this runs
                // and Picasso delivers its callbacks.
                pendingTargets.add(this);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Removed first on either outcome, so finished loads do not accumulate in the set.
                pendingTargets.remove(this);
                //Call show notification with bitmap
                notifyWithBitmap(outer, outer, title, body, null, bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable drawable) {
                pendingTargets.remove(this);
                // Without its image the message still goes out as plain text.
                outer.showNotification(outer, title, body, null, null);
            }

            /**
             * Nothing is shown while the image loads; the notification only appears from one of
             * the two callbacks above.
             */
            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        }

    }

    /**
     * Same as NotificationImageTask but used for data-format messages; it has its own
     * BitmapTarget, which is also tracked in pendingTargets.
     */
    private static class DataImageTask implements Runnable {

        MyFirebaseService outer;
        String imageUrl, title, body;

        public DataImageTask(MyFirebaseService outer, String imageUrl, String title, String body) {
            this.outer = outer;
            this.imageUrl = imageUrl;
            this.title = title;
            this.body = body;
        }

        @Override
        public void run() {
            //Network call for bitmap
            Picasso.get()
                    .load(imageUrl)
                    .into(new BitmapTarget());

        }
        private class BitmapTarget implements Target {
            BitmapTarget() {
                pendingTargets.add(this);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                pendingTargets.remove(this);
                //Call show notification with bitmap
                notifyWithBitmap(outer, outer, title, body, null, bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable drawable) {
                pendingTargets.remove(this);
                // Without its image the message still goes out as plain text.
                outer.showNotification(outer, title, body, null, null);
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        }

    }

    /**
     * Posts through the given service instance, using context to reach the notification system
     * service; the bitmap becomes the large icon.
     */
    public static void notifyWithBitmap(MyFirebaseService service, Context context, String title,
                                         String body, Intent intent, Bitmap bitmap) {

        service.showNotification(context, title, body, null, bitmap);

    }


    /**
     * Only logs the new registration token; nothing here stores it or sends it anywhere.
     */
    @Override
    public void onNewToken(String token) {
        Log.d("TOKEN_UPDATE", token);
    }

}
