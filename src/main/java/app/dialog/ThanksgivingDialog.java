/*
 * Shows a thank-you layout that offers to share the app. The positive button, labelled with
 * btn_no, only dismisses, while the neutral button, labelled with btn_yes, logs an event on the
 * MainActivity host and calls AppUtils.shareApp before dismissing.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.sydezo.successfulpeople.MainActivity;
import com.sydezo.successfulpeople.R;

import app.util.AppUtils;

public class ThanksgivingDialog extends DialogFragment {

    public View createContentView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.dialog_thanksgiving, null, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ((MainActivity) getActivity()).logScreenView("Thanksgiving dialog");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(createContentView());
        builder.setPositiveButton(R.string.btn_no, this::onDismissClick);
        builder.setNeutralButton(R.string.btn_yes, this::onShareClick);
        return builder.create();
    }

    private void onShareClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.logContentEvent("shared_from_thanksgiving_dialog");
        AppUtils.shareApp(getContext());
        dismiss();
    }

    private void onDismissClick(DialogInterface dialogInterface, int which) {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // When the instance is retained, the dismiss listener is cleared before the view is
        // destroyed, so closing the old dialog does not dismiss the retained fragment.
        if (getDialog() != null && getRetainInstance()) getDialog().setOnDismissListener(null);
        super.onDestroyView();
    }
}
