/*
 * Drives MainActivity through AppTestBase. It checks the startup title, the drawer and its
 * recommended-app submenu, the open count and the daily alarm, and the ShowNotify, TimesOpen and
 * ShouldShowRate preferences that gate the alarm and the rate dialog. It also checks language
 * choice by default locale, drawer navigation and intents, the rate dialog's three buttons, and
 * the interstitial shown on leaving a topic once enough time has passed. Tests write preferences
 * before start, so the activity reads them when it is created.
 */
package com.sydezo.successfulpeople;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BlendModeColorFilter;
import android.graphics.ColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.widget.RatingBar;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;
import com.sydezo.successfulpeople.fragments.FavoriteListFragment;
import com.sydezo.successfulpeople.fragments.MainFragment;
import com.sydezo.successfulpeople.fragments.OptionsFragment;
import com.sydezo.successfulpeople.fragments.TitlesListFragment;
import com.sydezo.successfulpeople.fragments.TopicContentFragment;
import com.yodo1.mas.Yodo1Mas;
import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.event.Yodo1MasAdEvent;
import com.sydezo.successfulpeople.notifications.NotificationReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsHomeWithDrawerCountsOpensAndSchedulesTheDailyNotification() {
        start();
        assertEquals("Topic Reader", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i).getTitle().toString());
        }
        // There are six top-level items, and the last one holds the recommended-apps submenu read
        // below at index 5.
        assertEquals(List.of("Contents", "Favorites", "Rate", "Settings", "Share", "Recommended apps:"), items);
        Menu recommended = menu.getItem(5).getSubMenu();
        assertEquals(6, recommended.size());
        for (int i = 0; i < recommended.size(); i++) {
            // the app's own package is skipped
            assertFalse(recommended.getItem(i).getTitle().equals("Psychology app"));
        }
        assertTrue(current() instanceof MainFragment);
        // With an empty store, this first start counts as 1.
        assertEquals(1, prefs().getInt("TimesOpen", 0));

        // The alarm's interval and target match what NotifyUtils.scheduleNotifications sets up.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // getSavedIntent recovers the intent wrapped inside the alarm's PendingIntent.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), fired.getComponent().getClassName());
    }

    @Test
    public void noDailyNotificationWhileShowNotifyIsOff() {
        // commit writes synchronously, so the value is in place before start reads it.
        prefs().edit().putBoolean("ShowNotify", false).commit();
        start();
        assertNull(shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    @Test
    public void rateDialogFromTheFourthStartWhileShouldShowRate() {
        // TimesOpen starts at 2. The first start makes it 3 with no dialog, and the second makes
        // it 4 with the dialog shown. Turning ShouldShowRate off then hides the dialog on the
        // fifth start.
        prefs().edit().putInt("TimesOpen", 2).commit();
        assertNull(start().getSupportFragmentManager().findFragmentByTag("RateDialog"));
        assertNotNull(start().getSupportFragmentManager().findFragmentByTag("RateDialog"));
        prefs().edit().putBoolean("ShouldShowRate", false).commit();
        assertNull(start().getSupportFragmentManager().findFragmentByTag("RateDialog"));
    }

    @Test
    public void languageIsRussianForNearbyLocalesElseEnglish() {
        // The default locale is process-wide, so it is restored in finally for later tests.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("uk"));
            start();
            // language is static, so each start overwrites it. Ukrainian is expected to select the
            // Russian resources and German the English ones.
            assertEquals("ru", MainActivity.language);
            assertEquals("Начните с ясной цели", activity.getResources().getStringArray(R.array.titles)[0]);
            Locale.setDefault(Locale.GERMAN);
            start();
            assertEquals("en", MainActivity.language);
            assertEquals("Start with a clear goal", activity.getResources().getStringArray(R.array.titles)[0]);
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void drawerItemsNavigateRateShareAndOpenPartnerApps() {
        start();
        drawer(R.id.nav_contents);
        assertTrue(current() instanceof TitlesListFragment);
        drawer(R.id.nav_favorites);
        assertTrue(current() instanceof FavoriteListFragment);
        drawer(R.id.nav_settings);
        assertTrue(current() instanceof OptionsFragment);
        drawer(R.id.nav_rate);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("RateDialog"));
        drawer(R.id.nav_share);
        // Share is expected to start a chooser rather than a direct send.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());

        Menu recommended = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().getItem(5).getSubMenu();
        // With the partner package not installed, the first recommended app opens its store page.
        recommended.performIdentifierAction(recommended.getItem(0).getItemId(), 0);
        assertEquals("market://details?id=com.sydezo.pritchi", nextStarted().getDataString());

        // Once the package is installed and resolves a launcher activity, the same item is
        // expected to launch it instead.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.sydezo.pritchi");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // Both steps are needed: the package must be installed and its launch intent must resolve.
        packages.installPackage(packageInfo("com.sydezo.pritchi"));
        packages.addResolveInfoForIntent(launch, resolveInfo("com.sydezo.pritchi"));
        recommended.performIdentifierAction(recommended.getItem(0).getItemId(), 0);
        assertEquals("com.sydezo.pritchi", nextStarted().getPackage());
    }

    @Test
    public void rateDialogRateOpensTheStoreAndNeverStopsOffersWhileLaterLeavesThem() {
        start();
        AlertDialog dialog = showRateDialog();
        // Layer 2 of the rating bar's progress drawable holds the filled stars. The test expects
        // it tinted yellow through a BlendModeColorFilter.
        ColorFilter tint = ((LayerDrawable) ((RatingBar) dialog.findViewById(R.id.rate_bar)).getProgressDrawable()).getDrawable(2).getColorFilter();
        assertEquals(activity.getColor(R.color.yellow), ((BlendModeColorFilter) tint).getColor());

        // Neutral is expected to leave ShouldShowRate true, and negative to set it false.
        click(dialog.getButton(AlertDialog.BUTTON_NEUTRAL));
        assertTrue(prefs().getBoolean("ShouldShowRate", true));
        click(showRateDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(prefs().getBoolean("ShouldShowRate", true));
        // Null here means that neither the neutral nor the negative button started an activity.
        assertNull(nextStarted());

        // The flag is reset so that the positive button's own effect on it can be seen.
        prefs().edit().putBoolean("ShouldShowRate", true).commit();
        click(showRateDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(prefs().getBoolean("ShouldShowRate", true));
        assertEquals("market://details?id=com.sydezo.successfulpeople", nextStarted().getDataString());
    }

    private AlertDialog showRateDialog() {
        drawer(R.id.nav_rate);
        // Opens the rate dialog from the drawer and finds it in the activity's manager by the
        // RateDialog tag.
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RateDialog")).getDialog();
    }

    @Test
    public void interstitialWhenLeavingATopicShownOver150Seconds() throws Exception {
        // LastTopic 1 lets the home button open a topic, as the next assert shows.
        prefs().edit().putInt("LastTopic", 1).commit();
        start();
        List<String> shown = new ArrayList<>();
        Yodo1Mas.getInstance().setInterstitialListener(new Yodo1Mas.InterstitialListener() {
            public void onAdOpened(Yodo1MasAdEvent event) { shown.add("interstitial"); }
            public void onAdError(Yodo1MasAdEvent event, Yodo1MasError error) { }
            public void onAdClosed(Yodo1MasAdEvent event) { }
        });
        click(R.id.homeButton);
        assertTrue(current() instanceof TopicContentFragment);
        // Without moving lastAdTime back, leaving the topic shows no interstitial.
        activity.onBackPressed();
        idle();
        assertTrue(shown.isEmpty());

        click(R.id.homeButton);
        // lastAdTime is private, so reflection sets it 151 seconds back, just over the 150 seconds
        // in the test name.
        Field lastAdTime = MainActivity.class.getDeclaredField("lastAdTime");
        lastAdTime.setAccessible(true);
        lastAdTime.set(activity, new Date(System.currentTimeMillis() - 151_000));
        activity.onBackPressed();
        idle();
        assertEquals(List.of("interstitial"), shown);
    }

    /**
     * Only the package name is filled in, which is enough for installPackage.
     */
    private static PackageInfo packageInfo(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        return info;
    }

    /**
     * A launcher activity named after the package is enough for the package manager to resolve the
     * launch intent.
     */
    private static ResolveInfo resolveInfo(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }
}
