package app.favorites;

import android.app.Activity;
import android.view.View;

/**
 * Numbered list whose indicator icon is always hidden, whatever the topic history says.
 */
public class HiddenIndicatorListAdapter extends FilterableListAdapter {

    public HiddenIndicatorListAdapter(Activity activity, String[] strArr) {
        super(activity, strArr);
        setNumbered(true);
    }

    @Override // app.favorites.FilterableListAdapter
    protected void updateVisibility(int index, FilterableListAdapter.ViewHolder viewHolder) {
        viewHolder.icon.setVisibility(View.GONE);
    }
}
