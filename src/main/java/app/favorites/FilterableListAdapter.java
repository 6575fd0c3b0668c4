/*
 * Shows a list of titles, each kept with its index in the constructor's array, and can narrow it
 * with a case-insensitive substring filter. filter replaces visibleItems with the matching items
 * and clearFilter points it back at allItems; each call refreshes the list. getView draws from
 * visibleItems, numbers rows by their visible position and passes the original index to
 * updateVisibility, which subclasses can override. getItemNumber maps a visible position back to
 * that original index.
 */
package app.favorites;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.sydezo.successfulpeople.R;

import app.util.TopicsHistory;

public class FilterableListAdapter extends ArrayAdapter {
    private boolean filtering;
    /**
     * Never changes after construction; visibleItems either is this same list or holds the result
     * of the last filter.
     */
    private final ArrayList<Item> allItems;
    private boolean numbered = false;
    private ArrayList<Item> visibleItems;

    protected class Item {
        public int index;
        public String text;

        public Item(int index, String text) {
            this.index = index;
            this.text = text;
        }
    }

    protected class ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public ViewHolder(View view) {
            this.label = view.findViewById(R.id.txtListViewItem);
            this.icon = view.findViewById(R.id.viewListViewItemIconView);
        }
    }

    public FilterableListAdapter(Activity activity, String[] titles) {
        // No objects go to ArrayAdapter, so its own list stays empty and the row count and views
        // come only from the overrides below.
        super(activity, R.layout.list_view_item);
        allItems = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            allItems.add(new Item(i, titles[i]));
        }
        visibleItems = allItems;
    }

    /**
     * Tries each start offset from the last one that fits down to 0. For "Hello" and "LO", the
     * first try is offset 3, where "lo" matches ignoring case. A needle longer than the text gives
     * a negative start, so the loop never runs and the result is false.
     */
    private static boolean containsIgnoreCase(String text, String needle) {
        if (text == null || needle == null) {
            return false;
        }
        int length = needle.length();
        if (length == 0) {
            return true;
        }
        for (int start = text.length() - length; start >= 0; start--) {
            if (text.regionMatches(true, start, needle, 0, length)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The icon shows only for topics that TopicsHistory reports as opened.
     */
    protected void updateVisibility(int i, ViewHolder viewHolder) {
        if (TopicsHistory.isTopicOpened(i)) {
            viewHolder.icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the match count. An empty mask matches every item, and a null mask matches none.
     */
    public int filter(String mask) {
        filtering = true;
        ArrayList<Item> matches = new ArrayList<>();
        int len = allItems.size();
        for (int i = 0; i < len; i++) {
            Item item = allItems.get(i);
            if (containsIgnoreCase(item.text, mask)) {
                matches.add(item);
            }
        }
        visibleItems = matches;
        notifyDataSetChanged();
        return matches.size();
    }

    public void clearFilter() {
        visibleItems = allItems;
        filtering = false;
        notifyDataSetChanged();
    }

    /**
     * Once numbered is true it stays true, because later calls are ignored.
     */
    public void setNumbered(boolean numbered) {
        if (!this.numbered) {
            this.numbered = numbered;
        }
    }

    @Override
    public int getCount() {
        if (numbered || filtering) {
            return visibleItems.size();
        }
        return visibleItems.size();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        String name = "";
        // A negative position returns the recycled view unchanged, which may be null.
        if (i < 0) {
            return convertView;
        }
        int index = i;
        // A new view gets a ViewHolder stored in its tag, and a recycled view reuses that holder,
        // so findViewById runs only once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_view_item, viewGroup, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A position past the visible list keeps an empty name and uses the position itself as the
        // index.
        if (i < visibleItems.size()) {
            Item item = visibleItems.get(i);
            name = item.text;
            index = item.index;
        }
        // The number is the visible position plus one, not the original index: "Intro" in the
        // first visible row shows "1) Intro" even if it was the fifth title.
        viewHolder.label.setText((i + 1) + ") " + name);
        updateVisibility(index, viewHolder);
        return convertView;
    }

    public int getItemNumber(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current visible list.
        return visibleItems.get(position).index;
    }
}
