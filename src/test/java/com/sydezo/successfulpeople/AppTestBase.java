/*
 * Shared helpers for the app's Robolectric tests. start builds and sets up MainActivity, and the
 * other helpers click views, fire drawer and toolbar items, and read preferences, started intents
 * and dialog text. Each action helper idles the main looper afterwards so posted work, such as
 * fragment transactions, finishes before the test asserts. start must run first, since the
 * instance helpers read the activity field that it sets.
 */
package com.sydezo.successfulpeople;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.yodo1.mas.Yodo1Mas;
import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.event.Yodo1MasAdEvent;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as Android would and drives it as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * start sets this again on each call, so a test that starts twice acts on the newest activity.
     */
    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;

    protected MainActivity start() {
        // setup takes the activity through create, start, resume and visible, as a launch would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /**
     * Robolectric's paused main looper keeps posted tasks queued until they are run here.
     */
    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    protected void click(int id) {
        // The id is looked up in the current fragment's view, so it must belong to the fragment
        // now shown. An unknown id gives null, and the click then throws.
        click(activity.getCurrentFragment().getView().findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * performIdentifierAction runs the menu item as a tap would and reaches the view's
     * item-selected handling.
     */
    protected void drawer(int itemId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    protected void menu(int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    protected Fragment current() {
        return activity.getCurrentFragment();
    }

    protected SharedPreferences prefs() {
        // Reads the preferences file by the name that the tests expect the app to use. Mode 0 is
        // MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("LifeSecretsPrefs", 0);
    }

    protected Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call gives the next one,
        // or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text shown by the newest dialog. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // An AlertDialog's message text is used when present. Otherwise the text comes from the
        // plainText view of a custom layout, such as FavoritesNoteDialog's. A dialog with neither
        // throws.
        return message != null && message.getText().length() > 0 ? message.getText().toString()
                : ((TextView) dialog.findViewById(R.id.plainText)).getText().toString();
    }

    /** Records what the ad stand-in reports to the banner listener from now on. */
    protected static List<String> recordBanner() {
        List<String> banner = new ArrayList<>();
        // This replaces any banner listener set earlier. Errors are ignored, so only opened and
        // closed events reach the list.
        Yodo1Mas.getInstance().setBannerListener(new Yodo1Mas.BannerListener() {
            public void onAdOpened(Yodo1MasAdEvent event) { banner.add("opened"); }
            public void onAdError(Yodo1MasAdEvent event, Yodo1MasError error) { }
            public void onAdClosed(Yodo1MasAdEvent event) { banner.add("closed"); }
        });
        return banner;
    }

    protected static Dialog dialogOf(Fragment fragment, String tag) {
        // The tag is looked up in the fragment's child manager, not the activity's. An absent tag
        // yields null, and the call then throws.
        return ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
    }
}
