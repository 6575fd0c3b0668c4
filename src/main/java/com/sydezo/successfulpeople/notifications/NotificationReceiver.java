package com.sydezo.successfulpeople.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.sydezo.successfulpeople.MainActivity;
import com.sydezo.successfulpeople.R;

import java.util.Random;

/**
 * Each broadcast posts one notification with a random line from R.array.notifications. All fields
 * are refilled on every onReceive.
 */
public class NotificationReceiver extends BroadcastReceiver {

    NotificationManager notificationManager;

    String[] messages;
    String appName;

    Random random;

    private void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.channel_name);
            String description = context.getString(R.string.channel_description);
            // Must equal channelID in showNotification, or notifications posted on API 26+ have no
            // channel.
            String CHANNEL_ID = "SecretsOfSuccessfulLife";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.YELLOW);
            channel.enableVibration(false);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void showNotification(Context context) {

        // get random notification text
        int rndIndex = random.nextInt(messages.length);
        final String contentText = messages[rndIndex];

        // Build the notification
        final String channelID = "SecretsOfSuccessfulLife";
        createNotificationChannel(context); // Create the NotificationChannel, but only on API 26+
        // PRIORITY_HIGH matters only below API 26. From API 26 the channel's IMPORTANCE_DEFAULT
        // applies.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelID)
                .setSmallIcon(R.mipmap.logo_notification) // icon
                .setContentTitle(appName).setContentText(contentText).setTicker(contentText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);

        // On notification tap intent
        final Intent intent = new Intent(context, MainActivity.class);
        // A tap starts MainActivity in a fresh task and clears any existing one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with UPDATE_CURRENT reuses one PendingIntent. FLAG_IMMUTABLE is required
        // from API 31.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        //using the same tag and Notificatio ID allows to update and replace previously created notification
        notificationManager.notify(1, notificationBuilder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("SecretsOfSuccess", "Started to send notification");

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        appName = context.getResources().getString(R.string.app_name);
        // get list of random notifications from resources file
        messages = context.getResources().getStringArray(R.array.notifications);
        random = new Random();
        this.showNotification(context);
    }
}
