/*
 * Static helpers for actions that reach outside the app: sharing the app's store link, checking
 * whether given packages are installed, launching them or opening their store page, and painting a
 * view with the user's saved background color. The partner checks and the launch flow both go
 * through isPackageInstalled and the PackageManager. openInPlayStore falls back from the market:
 * scheme to a web link, and then to a toast.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.sydezo.successfulpeople.MainActivity;
import com.sydezo.successfulpeople.R;

public abstract class AppUtils {

    /**
     * The context must be a MainActivity, because the cast used for event logging throws
     * ClassCastException otherwise.
     */
    public static void shareApp(Context context) {

        ((MainActivity) context).logContentEvent("share_application_url");

        String applicationName = context.getResources().getString(R.string.app_name);
        String applicationLink = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
        String shortDescription = context.getResources().getString(R.string.short_description);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // The shared text is the app name, " - ", the short description, a CRLF, and then the
        // store URL built above.
        shareIntent.putExtra(Intent.EXTRA_TEXT, applicationName + " - " + shortDescription + "\r\n" + applicationLink);
        // Wrapping the intent in a chooser makes the system show the app picker, titled with
        // share_using, on every share.
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_using)));
    }

    /**
     * The three partner checks differ only in which package-id string resource they read.
     */
    public static boolean isFirstPartnerInstalled(Activity activity) {

        PackageManager packageManager = activity.getPackageManager();
        return isPackageInstalled(activity.getResources().getString(R.string.business_app_id), packageManager);
    }

    public static boolean isSecondPartnerInstalled(Activity activity) {

        PackageManager packageManager = activity.getPackageManager();
        return isPackageInstalled(activity.getResources().getString(R.string.psychology_app_id), packageManager);
    }

    public static boolean isThirdPartnerInstalled(Activity activity) {

        PackageManager packageManager = activity.getPackageManager();
        return isPackageInstalled(activity.getResources().getString(R.string.facts_app_id), packageManager);
    }

    public static void applyBackgroundColor(FragmentActivity fragmentActivity, View layout) {

        // A null layout is skipped silently.
        if (layout != null) {

            // Uses the color saved under BGColor, falling back to near-white #FAFAFA when none was
            // stored.
            int color = PrefsUtils.getIntPref(fragmentActivity, "BGColor", Color.parseColor("#FAFAFA"));
            layout.setBackgroundColor(color);
        }
    }

    /**
     * Returns true only when a launch intent existed and startActivity did not throw;
     * RecommendedApps uses false to fall back to the store page.
     */
    public static boolean launchApp(String appPackageName, Activity activity) {

        boolean opened = false;

        try {

            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(appPackageName);
            // getLaunchIntentForPackage returns null for packages that are missing or have no
            // launcher activity.
            if (launchIntent != null) {

                activity.startActivity(launchIntent);//null pointer check in case package name was not found
                opened = true;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return opened;
    }

    public static void openInPlayStore(String packageName, Activity activity) {

        try {

            // The market scheme needs a store app to handle it; without one,
            // ActivityNotFoundException triggers the web fallback. Other exceptions from this
            // first attempt are not caught here.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));

        } catch (ActivityNotFoundException anfe) {

            try {

                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));

            } catch (Exception ex) {

                ex.printStackTrace();
                // Reaching this point means neither a store app nor a browser could handle the
                // link.
                Toast.makeText(activity, R.string.web_browser_not_installed, Toast.LENGTH_LONG).show();
            }
        }
    }

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // Flags 0 asks for no extra data because only presence matters; getPackageInfo throws
            // NameNotFoundException for unknown packages, and the catch turns that into false.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
