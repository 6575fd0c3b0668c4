package app.favorites;

import android.app.Activity;

/**
 * Numbered list whose indicator icon is always hidden (8 is View.GONE), whatever the topic history
 * says.
 */
public class HiddenIndicatorListAdapter extends FilterableListAdapter {

    public HiddenIndicatorListAdapter(Activity activity, String[] strArr) {
        super(activity, strArr);
        setNumbered(true);
    }

    @Override // app.favorites.FilterableListAdapter
    protected void updateVisibility(int index, FilterableListAdapter.ViewHolder viewHolder) {
        viewHolder.icon.setVisibility(8);
    }
}
