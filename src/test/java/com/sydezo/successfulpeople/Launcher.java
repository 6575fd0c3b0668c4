/*
 * Runs as a JUnit test or from main. It starts MainActivity under Robolectric and idles the main
 * looper, then prints the toolbar title, each drawer item with its submenu items indented, and a
 * depth-first walk of the current fragment's visible views.
 */
package com.sydezo.successfulpeople;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's host: Robolectric starts MainActivity as Android would, and this prints what the home
 * screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        // JUnitCore.main runs this class's test and then exits the process with a status taken
        // from the result.
        JUnitCore.main(Launcher.class.getName());
    }

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The looper is idled so work posted during setup is done before anything is printed.
        ShadowLooper.idleMainLooper();
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Drawer: " + menu.getItem(i).getTitle());
            if (menu.getItem(i).hasSubMenu()) {
                for (int j = 0; j < menu.getItem(i).getSubMenu().size(); j++) {
                    System.out.println("Drawer:   " + menu.getItem(i).getSubMenu().getItem(j).getTitle());
                }
            }
        }
        print(activity.getCurrentFragment().getView());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses, buttons among them, print their text; this is checked before
        // ViewGroup.
        if (view instanceof TextView) {
            System.out.println("Home: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else {
            // Other leaf views print their class and id name. getResourceEntryName throws for a
            // view without an id.
            System.out.println("Home: " + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()));
        }
    }
}
