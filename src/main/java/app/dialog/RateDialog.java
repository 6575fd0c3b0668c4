/*
 * Shows a prompt asking the user to rate the app, with a yellow-tinted star bar and three buttons.
 * onCreateDialog logs the screen view on the host activity, then builds an AlertDialog around the
 * view from createContentView and wires each button to a private handler. Rate and Never both log
 * an event and store false under the ShouldShowRate preference before dismissing, while Later only
 * dismisses. The host activity must be a MainActivity, since each logging call casts to it.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.sydezo.successfulpeople.MainActivity;
import com.sydezo.successfulpeople.R;

import app.util.PrefsUtils;
import app.util.AppUtils;

public class RateDialog extends DialogFragment {
    public View createContentView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_rate, null, false);

        RatingBar bar = contentView.findViewById(R.id.rate_bar);
        // The cast requires the rating bar's progress drawable to be a LayerDrawable, so the tint
        // below is applied to the star drawable as a whole.
        LayerDrawable stars = (LayerDrawable) bar.getProgressDrawable();

        int starColor = ContextCompat.getColor(getContext(), R.color.yellow);
        // From API 29 the BlendModeColorFilter form is used, and older releases fall back to the
        // PorterDuff overload; SRC_ATOP paints the colour only where the stars are already drawn,
        // so their shape is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            stars.setColorFilter(new BlendModeColorFilter(starColor, BlendMode.SRC_ATOP));
        } else {
            stars.setColorFilter(starColor, PorterDuff.Mode.SRC_ATOP);
        }
        bar.setOnClickListener(RateDialog::onBarClick);

        return contentView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ((MainActivity) getActivity()).logScreenView("Rate dialog");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(createContentView());
        builder.setPositiveButton(R.string.btn_rate, this::onRateClick);
        builder.setNegativeButton(R.string.btn_never_rate, this::onNeverClick);
        builder.setNeutralButton(R.string.btn_later, this::onLaterClick);
        return builder.create();
    }

    private void onRateClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.logContentEvent("rate_5_stars");
        String packageName = getActivity().getPackageName();
        AppUtils.openInPlayStore(packageName, getActivity());
        // Rating opens the store listing for this app's own package and then stores false under
        // ShouldShowRate; Later leaves that value as it was.
        PrefsUtils.setBooleanPref(getActivity(), "ShouldShowRate", false);

        dismiss();
    }

    private void onNeverClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.logContentEvent("never_rate");
        PrefsUtils.setBooleanPref(getActivity(), "ShouldShowRate", false);

        dismiss();
    }

    private void onLaterClick(DialogInterface dialogInterface, int which) {
        dismiss();
    }


    @Override
    public void onDestroyView() {
        // When the instance is retained, the dismiss listener is cleared before teardown so that
        // closing the dialog as its view is destroyed, as on rotation, does not reach the
        // fragment's own dismiss handling and remove the retained fragment.
        if (getDialog() != null && getRetainInstance()) getDialog().setOnDismissListener(null);
        super.onDestroyView();
    }

    private static void onBarClick(View view) {

    }
}
