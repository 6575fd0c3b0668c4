/*
 * Wraps SharedPreferences access and adds a few small dialog and toast helpers. Scalar values and
 * the Message string go to the named file LifeSecretsPrefs, which any Context reaches. The
 * int-list helpers use the activity's own preferences instead, so a list is found again only
 * through the same activity class. Every write uses apply, which updates memory at once and saves
 * to disk asynchronously.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public abstract class PrefsUtils {

    /**
     * Returns defaultValue when the key is absent; if a non-int value is stored under the key,
     * getInt throws ClassCastException.
     */
    public static int getIntPref(Context context, String prefName, int defaultValue) {

        // context.MODE_PRIVATE reaches the static Context constant through an instance; the value
        // is the same.
        SharedPreferences pref = context.getSharedPreferences("LifeSecretsPrefs", context.MODE_PRIVATE);
        return pref.getInt(prefName, defaultValue);
    }

    public static void setIntPref(Context context, String prefName, int value) {

        SharedPreferences pref = context.getSharedPreferences("LifeSecretsPrefs", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(prefName, value);
        editor.apply();
    }

    public static boolean getBooleanPref(Context context, String prefName, boolean defaultValue) {

        SharedPreferences pref = context.getSharedPreferences("LifeSecretsPrefs", context.MODE_PRIVATE);
        return pref.getBoolean(prefName, defaultValue);
    }

    public static void setBooleanPref(Context context, String prefName, boolean value) {

        SharedPreferences pref = context.getSharedPreferences("LifeSecretsPrefs", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(prefName, value);
        editor.apply();
    }

    public static void saveMessage(Context context, String message) {

        SharedPreferences pref = context.getSharedPreferences("LifeSecretsPrefs", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Message", message);
        editor.apply();
    }

    /**
     * Stores each number followed by a comma, so [3, 7] becomes "3,7," and an empty list stores an
     * empty string.
     */
    public static void saveIntList(String key, Activity activity, List<Integer> list) {

        String str = "";
        for (Integer i : list) {

            str += (i + ",");
        }

        // getPreferences uses a file named after the activity class, not LifeSecretsPrefs.
        SharedPreferences pref = activity.getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, str);
        editor.apply();
    }

    /**
     * Returns a raw list holding Integers; a missing key gives an empty list.
     */
    public static ArrayList loadIntList(String key, Activity activity) {

        SharedPreferences pref = activity.getPreferences(Activity.MODE_PRIVATE);
        String str = pref.getString(key, "");

        // StringTokenizer skips empty tokens, so the trailing comma adds nothing: "3,7," yields 3
        // and 7. A non-numeric token makes parseInt throw NumberFormatException.
        StringTokenizer tokenizer = new StringTokenizer(str, ",");
        ArrayList<Integer> list = new ArrayList<>();
        while (tokenizer.hasMoreTokens()) {

            list.add(Integer.parseInt(tokenizer.nextToken()));
        }

        return list;
    }

    public static void showAlertDialog(Context context, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // With a null listener, the OK button only closes the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();     // display the Alert Dialog
    }

    /**
     * Works like the String overload but resolves the message from a resource id.
     */
    public static void showAlertDialog(Context context, int stringID) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(stringID);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();	// display the Alert Dialog.
    }

    public static void showToast(Context context, String message) {

        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }
}
