/*
 * Schedules and cancels the daily notification alarm and reports whether the system keeps per-app
 * notification settings. scheduleNotifications and cancelNotifications both get their
 * PendingIntent from notificationIntent, so a cancel finds the alarm that a schedule set.
 */
package notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sydezo.successfulpeople.R;
import com.sydezo.successfulpeople.notifications.NotificationReceiver;

import app.util.PrefsUtils;

/**
 * The daily notification: a repeating alarm whose broadcast fires NotificationReceiver.
 */
public abstract class NotifyUtils {

    /**
     * From Android 8 the system keeps notification settings per app.
     */
    public static boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static void showInfo(Context context) {
        PrefsUtils.showAlertDialog(context, R.string.notify_info);
    }

    public static void scheduleNotifications(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm first fires one day from now and then about once a day. Inexact timing lets
        // the system batch it, and RTC_WAKEUP wakes the device. Calling this again replaces the
        // earlier alarm because the PendingIntent is equal.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, notificationIntent(context));
    }

    public static void cancelNotifications(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(notificationIntent(context));
    }

    private static PendingIntent notificationIntent(Context context) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        // Request code 0 and an intent naming only the receiver give an equal PendingIntent on
        // every call, which cancel relies on. FLAG_IMMUTABLE stops senders from filling in the
        // intent.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
