/*
 * Opens the contents and favorites lists from the navigation drawer and checks their rows, the
 * opened-topic indicator, the search filter, the banner and the floating button, and going from a
 * row into a topic. openList starts recording banner events before the drawer opens the list, so
 * the banner field holds only events from that moment on, and each test reads it after calling
 * openList. Rows are read by asking the adapter for a fresh view at an index, not from the
 * children on screen.
 */
package com.sydezo.successfulpeople;

import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sydezo.successfulpeople.fragments.TopicContentFragment;

import org.junit.Test;

import java.util.List;

import app.favorites.FavoriteDao;
import app.favorites.model.FavoriteItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TitlesListFragmentTest extends AppTestBase {
    /**
     * Banner events recorded by openList; it stays null until openList runs.
     */
    private List<String> banner;

    /**
     * Starts the app, begins recording banner events, opens the given drawer item and returns the
     * list view of the fragment shown.
     */
    private ListView openList(int drawerItem) {
        start();
        banner = recordBanner();
        drawer(drawerItem);
        return current().getView().findViewById(R.id.listView);
    }

    /**
     * Builds the row view at the index with no view to recycle and returns its title text; the
     * index must be below the adapter's count.
     */
    private static String row(ListView list, int index) {
        return ((TextView) list.getAdapter().getView(index, null, list).findViewById(R.id.txtListViewItem)).getText().toString();
    }

    /**
     * Returns the visibility of a row's icon view; in the first test it is visible for the topic
     * opened earlier and gone for the others.
     */
    private static int indicator(ListView list, int index) {
        return list.getAdapter().getView(index, null, list).findViewById(R.id.viewListViewItemIconView).getVisibility();
    }

    @Test
    public void numberedTitlesMarkOpenedTopicsAndARowOpensItsTopic() {
        // LastTopic 1 makes the home button open topic 1, so that topic counts as opened before
        // the list is built, and row 1 shows the indicator while row 0 does not.
        prefs().edit().putInt("LastTopic", 1).commit();
        start();
        click(R.id.homeButton);
        ListView list = openList(R.id.nav_contents);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("1) Start with a clear goal", row(list, 0));
        assertEquals("2) Build daily habits", row(list, 1));
        assertEquals(View.GONE, indicator(list, 0));
        assertEquals(View.VISIBLE, indicator(list, 1));
        // Exactly one banner event, its opening, and while ads are on the floating button is gone.
        assertEquals(List.of("opened"), banner);
        assertEquals(View.GONE, current().getView().findViewById(R.id.fabContents).getVisibility());

        // In the unfiltered list the row index equals the topic position, so clicking row 3 opens
        // topic 3.
        list.performItemClick(null, 3, 3);
        idle();
        assertTrue(current() instanceof TopicContentFragment);
        assertEquals(3, current().getArguments().getInt("position"));
    }

    @Test
    public void searchFiltersFromThreeLettersShowsEmptyTextAndClears() {
        ListView list = openList(R.id.nav_contents);
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
        View emptyText = current().getView().findViewById(R.id.emptyText);

        // Two letters leave all five rows. From three letters on, the filter applies and ignores
        // case, so "HAB" matches "habits", and matching rows are numbered again from 1.
        search.setQuery("ha", false);
        assertEquals(5, list.getAdapter().getCount());
        search.setQuery("HAB", false);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, emptyText.getVisibility());
        assertEquals("1) Build daily habits", row(list, 0));
        search.setQuery("xyz", false);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, emptyText.getVisibility());
        // An empty query brings back all five rows and hides the empty text.
        search.setQuery("", false);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(View.GONE, emptyText.getVisibility());

        // Filtered row 0 opens topic 3, so a filtered row leads to its topic's position and not to
        // its row index.
        search.setQuery("time", false);
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals(3, current().getArguments().getInt("position"));
    }

    @Test
    public void noBannerAndTheFabShowsWhileAdsAreOff() {
        // ShowAds must be false before the list opens for the banner to stay silent and the
        // floating button to show.
        prefs().edit().putBoolean("ShowAds", false).commit();
        openList(R.id.nav_contents);
        assertTrue(banner.isEmpty());
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.fabContents).getVisibility());
    }

    @Test
    public void favoritesListShowsOnlyFavoritesAndNextWalksThem() {
        // The activity must exist before the DAO is built from it. Favorites go in as 4, 1, 9. The
        // list shows only the two that match a topic, 1 before 4, and numbers them within the
        // list.
        start();
        FavoriteDao dao = new FavoriteDao(activity);
        dao.insert(new FavoriteItem(4, "Keep reading", 4));
        dao.insert(new FavoriteItem(1, "Build daily habits", 1));
        dao.insert(new FavoriteItem(9, "Removed topic", 9));
        ListView list = openList(R.id.nav_favorites);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1) Build daily habits", row(list, 0));
        assertEquals("2) Keep reading", row(list, 1));
        assertEquals(View.GONE, indicator(list, 0));

        // Row 0 opens topic 1 with isFavoriteList set. The next button then names the next
        // favorite, topic 4, not the next topic, and on the last favorite the button is gone.
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals(1, current().getArguments().getInt("position"));
        assertTrue(current().getArguments().getBoolean("isFavoriteList"));
        TextView next = current().getView().findViewById(R.id.btn_nextTopic);
        assertEquals("Keep reading", next.getText().toString());
        click(next);
        assertEquals(4, current().getArguments().getInt("position"));
        assertEquals(View.GONE, current().getView().findViewById(R.id.btn_nextTopic).getVisibility());
    }
}
