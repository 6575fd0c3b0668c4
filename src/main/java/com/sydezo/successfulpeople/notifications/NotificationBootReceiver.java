/*
 * Listens for broadcasts and asks NotifyUtils to schedule notifications again only when the action
 * is boot-completed; any other action is just logged.
 */
package com.sydezo.successfulpeople.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import notify.NotifyUtils;

public class NotificationBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Logged for every broadcast received, before the action is checked.
        Log.i("SecretsOfSuccess", "NotificationBootReceiver started");
        // Reschedule notifications once boot is completed
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            NotifyUtils.scheduleNotifications(context);
        }
    }
}
