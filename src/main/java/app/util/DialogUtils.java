/*
 * Shows a titled message dialog built from two string resources, with a single OK button that
 * closes it.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public abstract class DialogUtils {

    public static void showInfoDialog(Context context, int titleResId, int messageResId) {

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(context.getResources().getString(titleResId));
        alertDialog.setMessage(context.getResources().getString(messageResId));
        // The button label is the literal "OK" rather than a resource, and its click handler only
        // dismisses the dialog.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK", (dialog, which) -> dismissDialog(dialog, which));
        alertDialog.show();
    }

    private static void dismissDialog(DialogInterface dialog, int which){
        dialog.dismiss();
    }
}
