/*
 * Shows the favorites note as an alert dialog. onCreateDialog logs the screen view through the
 * host activity, then builds an AlertDialog whose body is the plain-text layout that
 * createContentView inflates and fills, with a single OK button.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sydezo.successfulpeople.MainActivity;
import com.sydezo.successfulpeople.R;

/**
 * Tells how a topic is added to favorites. The navigation graph shows it as a dialog destination.
 */
public class FavoritesNoteDialog extends DialogFragment {

    public View createContentView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null parent is passed because the AlertDialog attaches the view itself through
        // setView.
        View contentView = inflater.inflate(R.layout.dialog_with_plain_text, null, false);

        TextView textView = contentView.findViewById(R.id.plainText);
        textView.setText(R.string.favorites_note_text);
        return contentView;
    }

    /**
     * The host activity must be a MainActivity, since the cast in the first line throws otherwise.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ((MainActivity) getActivity()).logScreenView("Favorites note dialog");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(createContentView());
        // A null listener means OK only dismisses the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }
}
