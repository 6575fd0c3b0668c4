/*
 * Calls both notification receivers directly with Robolectric's application and reads the results
 * back through the shadows of the notification and alarm managers. The first test checks the
 * posted notification, its channel and its tap target. The second checks that a boot broadcast
 * schedules an alarm that fires NotificationReceiver.
 */
package com.sydezo.successfulpeople.notifications;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.sydezo.successfulpeople.MainActivity;
import com.sydezo.successfulpeople.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
    /**
     * Robolectric's application, used both to call the receivers and to read the managers back.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void postsALineOfTheNotificationsOnItsChannelAndATapOpensTheApp() {
        new NotificationReceiver().onReceive(context, new Intent());
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The notification with id 1 must sit on a channel that exists in the manager, and its
        // text can be any entry of R.array.notifications.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("SecretsOfSuccessfulLife", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("SecretsOfSuccessfulLife"));
        assertEquals("Topic Reader", notification.extras.getString(Notification.EXTRA_TITLE));
        String text = notification.extras.getString(Notification.EXTRA_TEXT);
        assertTrue(Arrays.asList(context.getResources().getStringArray(R.array.notifications)).contains(text));
        // The saved intent behind the content intent must target MainActivity, so a tap opens the
        // app.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void bootReschedulesTheDailyAlarm() {
        new NotificationBootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        // The next alarm's operation is a PendingIntent, and its saved intent must name
        // NotificationReceiver, so the alarm runs the receiver checked in the first test.
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), fired.getComponent().getClassName());
    }
}
