/*
 * Handles incoming push message intents on the IntentService worker thread and turns them into a
 * status-bar notification. The message type read from the intent decides the path: send-error,
 * deleted and regular message types each post the same notification built from the "message"
 * extra, while other types and empty extras post nothing. After the branches, the wake lock taken
 * by GcmBroadcastReceiver is released. Each notification opens SplashActivity and reuses
 * NOTIFICATION_ID, so a new one replaces the one already shown.
 */
package com.welrenia.mobilrapport;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {
    /**
     * Fixed id passed to notify, so each posted notification replaces the previous one instead of
     * stacking.
     */
    public static final int NOTIFICATION_ID = 1;
    @SuppressWarnings("deprecation")
    NotificationCompat.Builder builder;
    public static final String TAG = "---";

    private NotificationManager mNotificationManager;

    /**
     * IntentService needs a no-argument constructor; the string passed up names its worker thread.
     */
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        Log.e(TAG, extras.toString());
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            Log.e("RUN HERE","RUN HERE");
            /*
             * Filter messages based on message type; any message type
             * not recognized here is ignored.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                    .equals(messageType)) {
                // These types post the same notification as a regular message; without a "message"
                // extra the text falls back to the app name.
                sendNotification(extras);
                Log.e("MESSAGE_TYPE_SEND_ERROR", "MESSAGE_TYPE_SEND_ERROR");
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {
                sendNotification(extras);
                Log.e("MESSAGE_TYPE_DELETED", "MESSAGE_TYPE_DELETED");
            }
            // If it's a regular GCM message, do some work.
            else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {
                Log.e("MESSAGE_TYPE_MESSAGE", "MESSAGE_TYPE_MESSAGE");
                // This loop represents the service doing some work.
                for (int i = 0; i < 5; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }


                sendNotification(extras);

                // Post notification of received message.
                Log.i(TAG, "Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(Bundle msg) {

        // Looks up the system notification manager on each call and keeps it in the field.
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, SplashActivity.class);
        // Request code 0 and flags 0, so repeated calls with the same SplashActivity intent map to
        // one pending intent.
        PendingIntent mIntent = PendingIntent
                .getActivity(this, 0, intent, 0);

        String message = msg.getString("message");
        // Falls back to the app name when the bundle has no "message" string, so the big-text
        // style never gets null.
        if (message == null) message = "MobilRapport";

        Log.e("RUN", "sendNotification: "+message);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(icon)
                .setContentTitle("MobilRapport")
                .setStyle(
                        new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText("MobilRapport");
        mBuilder.setContentIntent(mIntent);

        Notification notification = mBuilder.build();
        // After build, sets the standard icon slot of the collapsed content view to the launcher
        // image.
        notification.contentView.setImageViewResource(android.R.id.icon, R.drawable.ic_launcher);

        // Same id each time: a second message overwrites the first notification rather than adding
        // another.
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }
}
