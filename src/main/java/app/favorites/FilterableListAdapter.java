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

/**
 * Holds the full list plus a visible subset. Each Item keeps its index in the original array, so
 * filtering never changes which topic a row refers to.
 */
public class FilterableListAdapter extends ArrayAdapter {
    private boolean filtering;
    private final ArrayList allItems;
    private boolean numbered = false;
    private ArrayList visibleItems;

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
            this.label = (TextView) view.findViewById(R.id.txtListViewItem);
            this.icon = (ImageView) view.findViewById(R.id.viewListViewItemIconView);
        }
    }

    public FilterableListAdapter(Activity activity, String[] strArr) {
        super(activity, R.layout.list_view_item);
        allItems = new ArrayList();
        for (int i = 0; i < strArr.length; i++) {
            allItems.add(new Item(i, strArr[i]));
        }
        visibleItems = allItems;
    }

    /**
     * Case-insensitive substring test. A null on either side gives false, and an empty needle
     * always matches. Start positions are scanned from the last possible one down to 0.
     */
    private static boolean containsIgnoreCase(String str, String str2) {
        if (str == null || str2 == null) {
            return false;
        }
        int length = str2.length();
        if (length == 0) {
            return true;
        }
        for (int length2 = str.length() - length; length2 >= 0; length2--) {
            if (str.regionMatches(true, length2, str2, 0, length)) {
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
     * Returns the number of matches. Matching items keep their original relative order.
     */
    public int filter(String mask) {
        filtering = true;
        ArrayList newVi = new ArrayList();
        int len = allItems.size();
        for (int i = 0; i < len; i++) {
            Item item = (Item) allItems.get(i);
            if (containsIgnoreCase(item.text, mask)) {
                newVi.add(item);
            }
        }
        visibleItems = newVi;
        notifyDataSetChanged();
        return newVi.size();
    }

    public void clearFilter() {
        visibleItems = allItems;
        filtering = false;
        notifyDataSetChanged();
    }

    /**
     * Once numbering is set to true, it can never be switched off again.
     */
    public void setNumbered(boolean z) {
        if (!numbered) {
            numbered = z;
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
        String name;
        String str = "";
        if (i < 0) {
            return convertView;
        }
        int index = i;
        if (convertView == null) {
            LayoutInflater from = LayoutInflater.from(super.getContext());
            convertView = from.inflate(R.layout.list_view_item, viewGroup, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A position past the visible list renders an empty label and uses i itself as the topic
        // index.
        if (i < visibleItems.size()) {
            Item item = (Item) visibleItems.get(i);
            name = item.text;
            index = item.index;
        } else {
            name = str;
        }
        StringBuilder b = new StringBuilder();
        // The number is the display position, so after filtering the first match reads "1) "
        // rather than its original number.
        int pos = i + 1;
        b.append(Integer.toString(pos));
        b.append(") ");
        b.append(name);
        name = b.toString();
        viewHolder.label.setText(name);
        updateVisibility(index, viewHolder);
        return convertView;
    }

    /**
     * Maps a visible position back to the item's index in the array passed to the constructor.
     */
    public int getItemNumber(int position) {
        return ((Item) visibleItems.get(position)).index;
    }
}
