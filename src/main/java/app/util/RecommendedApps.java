/*
 * Builds a recommended-apps submenu in a navigation drawer from a fixed table of apps and handles
 * taps on it. addRecommendedMenu must run first: it sets the submenu title and adds one item per
 * app, except the app that is running. handleMenuItem matches a tapped item by its title text
 * against each entry's string resource. It launches the matched app if it is installed, and
 * otherwise opens its store page.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;
import com.sydezo.successfulpeople.MainActivity;
import com.sydezo.successfulpeople.R;

public abstract class RecommendedApps {

    /**
     * One table row: the constructor fills the title, package and icon, and menuId is set only
     * when the item is added to the menu.
     */
    public static class AppEntry {

        public AppEntry(int titleId, String packageName, int iconId) {

            this.packageName = packageName;
            this.titleRes = titleId;
            this.iconRes = iconId;
        }

        public int menuId;
        public String packageName;
        public int titleRes;
        public int iconRes;
    }

    /**
     * The table order sets the menu order.
     */
    private static final AppEntry[] apps = {

            new AppEntry(R.string.app_name_pritchi, "com.sydezo.pritchi", R.drawable.icon_pritchi),
            new AppEntry(R.string.app_name_life_secrets, "com.inspiriongames.lifesecrets.lifesecrets", R.drawable.icon_secrets),
            new AppEntry(R.string.app_name_human_psychology, "com.sydezo.successfulpeople", R.drawable.icon_psychology),
            new AppEntry(R.string.app_name_business_secrets, "com.sydezo.business", R.drawable.icon_business),
            new AppEntry(R.string.app_name_interesting_facts, "com.sydezo.facts", R.drawable.icon_interesting_facts),
            new AppEntry(R.string.app_name_calculator_of_age, "com.age.calculator.life.countdown", R.drawable.icon_calculator_of_age),
            new AppEntry(R.string.app_name_moral_fables, "com.sydezo.fables", R.drawable.icon_fables),
    };

    public static void addRecommendedMenu(Activity activity, NavigationView navigationView) {

        String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object

        // Replaces the default title so handleMenuItem compares against the localized text
        // actually shown.
        recommendedTitle = activity.getString(R.string.recommended);
        Menu menu = navigationView.getMenu().addSubMenu(recommendedTitle);
        // The running app is skipped by a case-insensitive package comparison, so the table can
        // include this app too.
        for (AppEntry app : apps) {

            // skip current application
            if (!appPackageName.equalsIgnoreCase(app.packageName)) {

                MenuItem mi = menu.add(app.titleRes);
                mi.setIcon(app.iconRes);
                app.menuId = mi.getItemId();
            }
        }
    }

    /**
     * The default title used until addRecommendedMenu replaces it with the resource string.
     */
    private static String recommendedTitle = "Рекомендуемые приложения:";

    public static boolean handleMenuItem(Activity activity, MenuItem item) {

        // A tap on the submenu header is consumed with no action.
        if (item.getTitle().equals(recommendedTitle)) {

            // submenu item clicked
            return true;

        } else {

            for (AppEntry e : apps) {

                // Because matching is by title, two entries with the same title text would both
                // resolve to the first one in the table.
                if (item.getTitle().equals(activity.getString(e.titleRes))) {

                    ((MainActivity) activity).logContentEvent("sidebar_open_" + e.packageName);

                    PackageManager pm = activity.getPackageManager();
                    if (AppUtils.isPackageInstalled(e.packageName, pm)) {

                        // If the app is installed but has no launch intent, or the launch fails,
                        // the store page opens instead.
                        if (!AppUtils.launchApp(e.packageName, activity)) {
                            AppUtils.openInPlayStore(e.packageName, activity);
                        }

                    } else {

                        // open in Play Store
                        AppUtils.openInPlayStore(e.packageName, activity);
                    }

                    return true;
                }
            }

            // Returning false leaves items that are not recommended apps to the caller.
            return false;
        }
    }
}
