/*
 * Suggests another app by showing a text from resources; on Install it logs a click event and
 * opens the store page for a package name also read from resources. The constructor packs its
 * values into the argument bundle, onCreate copies them back into fields, and onCreateDialog then
 * uses them for the screen-view tag, the text and the button handler, so onCreate must run before
 * the dialog is built. The host activity must be a MainActivity.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sydezo.successfulpeople.MainActivity;
import com.sydezo.successfulpeople.R;

import app.util.AppUtils;

/**
 * source only tags analytics events; packageNameRes and textRes must be string resource ids. They
 * travel in the arguments, so the dialog can be re-created after the activity is.
 */
public class SuggestionDialog extends DialogFragment {
    private String source;
    private int packageNameRes;
    private int textRes;

    /**
     * Needed by the framework, which uses the no-argument constructor when it re-creates the
     * fragment; the fields are then refilled from the restored arguments in onCreate.
     */
    public SuggestionDialog() {
    }

    public SuggestionDialog(String source, int packageNameRes, int textRes) {
        Bundle args = new Bundle();
        args.putString("source", source);
        args.putInt("packageNameRes", packageNameRes);
        args.putInt("textRes", textRes);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when only the empty constructor was used and no bundle was set,
        // so these reads throw; a missing int key reads as 0.
        this.source = getArguments().getString("source");
        this.packageNameRes = getArguments().getInt("packageNameRes");
        this.textRes = getArguments().getInt("textRes");
    }

    public View createContentView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_with_plain_text, null, false);

        TextView textView = contentView.findViewById(R.id.plainText);
        textView.setText(textRes);
        return contentView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With a source of "home" the screen view is logged as suggested_dialog_home, and a later
        // install click as click_suggested_home.
        String tag = "suggested_dialog_" + source;
        ((MainActivity) getActivity()).logScreenView(tag);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(createContentView());
        builder.setPositiveButton(R.string.btn_install, this::onConfirmClick);
        builder.setNeutralButton(R.string.btn_dismiss, this::onDismissClick);
        return builder.create();
    }

    private void onConfirmClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.logContentEvent("click_suggested_" + source);
        // The package name is resolved from its resource id only at click time, using the
        // fragment's current resources.
        AppUtils.openInPlayStore(getResources().getString(packageNameRes), getActivity());
        dismiss();
    }

    private void onDismissClick(DialogInterface dialogInterface, int which) {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Same retained-instance guard as in the other dialogs: the dismiss listener is dropped
        // before the view is torn down, so the retained fragment is not dismissed along with the
        // old dialog.
        if (getDialog() != null && getRetainInstance()) getDialog().setOnDismissListener(null);
        super.onDestroyView();
    }
}
