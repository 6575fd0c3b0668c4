/*
 * Drives the settings screen through the activity and checks each control against the stored
 * preferences and the views on screen: the text-size seek bar and its label, the notification
 * check box with its alarm and container, the info dialog, and a background colour swatch. The
 * notification flag and the colour are checked right after each click, but the text size is
 * checked in the preferences only after leaving the screen.
 */
package com.sydezo.successfulpeople;

import android.app.AlarmManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OptionsFragmentTest extends AppTestBase {

    @Test
    public void textSizeIsSavedOnLeavingAndNotificationsAndColoursApply() {
        start();
        drawer(R.id.nav_settings);
        View options = current().getView();
        // The label starts at 20, and after progress 16 it reads 24, an offset of 8 in this case.
        assertEquals("20", ((TextView) options.findViewById(R.id.textSizeLabel)).getText().toString());
        ((SeekBar) options.findViewById(R.id.seekBar)).setProgress(16);
        assertEquals("24", ((TextView) options.findViewById(R.id.textSizeLabel)).getText().toString());

        // The alarm shadow is read before the first click so that the test can see the alarm both
        // cleared and scheduled again.
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // The check box starts checked, so the first click turns notifications off, clears the
        // alarm and hides the container; the second click schedules an alarm and shows the
        // container again.
        click(options.findViewById(R.id.notifyCheck));
        assertFalse(prefs().getBoolean("ShowNotify", true));
        assertNull(alarms.getNextScheduledAlarm());
        assertEquals(View.INVISIBLE, options.findViewById(R.id.notifyContainer).getVisibility());
        click(options.findViewById(R.id.notifyCheck));
        assertNotNull(alarms.getNextScheduledAlarm());
        assertEquals(View.VISIBLE, options.findViewById(R.id.notifyContainer).getVisibility());

        click(options.findViewById(R.id.infoButton));
        assertEquals("Notification sound and style are set in the system settings: Apps, this app, Notifications.", dialogText());

        // One swatch click both stores BGColor and repaints the settings view and the navigation
        // drawer, without leaving the screen.
        click(options.findViewById(R.id.colorPicker3));
        int green = Color.parseColor("#E8F5E9");
        assertEquals(green, prefs().getInt("BGColor", 0));
        assertEquals(green, ((ColorDrawable) options.getBackground()).getColor());
        assertEquals(green, ((ColorDrawable) activity.findViewById(R.id.nav_view).getBackground()).getColor());

        // TextSize is stored as 24 only once the screen is left, and the colour must also carry
        // over to the screen shown next.
        activity.onBackPressed();
        idle();
        assertEquals(24, prefs().getInt("TextSize", 0));
        assertEquals(green, ((ColorDrawable) current().getView().getBackground()).getColor());
    }
}
