/*
 * Shows the saved favorites as a list of topic titles, reusing the parent list screen and
 * replacing only how titles are loaded and how a topic is opened. loadTitles reads every favorite
 * from FavoriteDao and maps each stored position to a title from TopicsHistory. openTopic turns a
 * tapped row back into a favorite and opens that favorite's topic, with the flag passed as true.
 * The favorites field is filled by loadTitles and read by openTopic.
 */
package com.sydezo.successfulpeople.fragments;

import android.os.Bundle;

import androidx.navigation.Navigation;

import com.sydezo.successfulpeople.MainActivity;
import com.sydezo.successfulpeople.R;

import java.util.ArrayList;
import java.util.List;

import app.favorites.FavoriteDao;
import app.favorites.HiddenIndicatorListAdapter;
import app.favorites.model.FavoriteItem;
import app.util.TopicsHistory;

public class FavoriteListFragment extends TitlesListFragment {

	private ArrayList<FavoriteItem> favorites;

	public FavoriteListFragment() {
		// A separate preference key keeps this list's scroll position apart from the full titles
		// list, which uses the parent's default key.
		this.positionKey = "LastFavoriteVisibleItem";
	}

	@Override
	protected void loadTitles() {
		FavoriteDao dao = new FavoriteDao(this.getActivity());
		this.favorites = dao.getAll();
		String[] titles = TopicsHistory.getTopics();
		List<String> titlesFromFavorites = new ArrayList<>();
		for (FavoriteItem favorite : this.favorites) {
			// Favorites whose position is past the end of the topics array get no row, so there
			// can be fewer rows than favorites.
			if (favorite.position < titles.length) {
				titlesFromFavorites.add(titles[favorite.position]);
			}
		}
		// Stored in the parent's adapter field, which the parent sets on its ListView right after
		// loadTitles returns.
		this.adapter =
			new HiddenIndicatorListAdapter(this.getActivity(), titlesFromFavorites.toArray(new String[titlesFromFavorites.size()]));
	}

	@Override
	protected void openTopic(final int position) {
		// The row index selects the favorite, and the favorite's own position is the topic index
		// passed on.
		Bundle args = TopicContentFragment.newInstance(this.favorites.get(position).position, true);
		Navigation.findNavController(this.getActivity(), R.id.nav_host_fragment).navigate(R.id.topicContentFragment, args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MainActivity) this.getActivity()).logScreenView("Favorite list fragment");
	}
}
