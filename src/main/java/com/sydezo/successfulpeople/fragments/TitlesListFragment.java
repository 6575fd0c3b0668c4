package com.sydezo.successfulpeople.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.sydezo.successfulpeople.MainActivity;
import com.sydezo.successfulpeople.R;
import com.melnykov.fab.FloatingActionButton;
import com.yodo1.mas.Yodo1Mas;
import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.event.Yodo1MasAdEvent;

import app.favorites.FilterableListAdapter;
import app.util.AdsManager;
import app.util.AppUtils;
import app.util.GlobalFlags;
import app.util.PrefsUtils;

/**
 * Base titles list. Subclasses override loadTitles, openTopic and positionKey to list other items.
 */
public class TitlesListFragment extends Fragment {

	private TextView emptyText;
	protected FilterableListAdapter adapter;
	private String[] titles;
	private ListView listView;
	private FloatingActionButton fab;
	protected String positionKey = "LastVisibleItem";

	private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.fab.hide();
		// The row position goes through adapter.getItemNumber before openTopic instead of being
		// used directly.
		this.openTopic(this.adapter.getItemNumber(position));
	}

	private void onFabClick(View view) {
		this.fab.hide();
		Navigation.findNavController(this.getActivity(), R.id.nav_host_fragment).navigate(R.id.titlesListFragment);
	}

	protected void loadTitles() {
		this.titles = this.getActivity().getResources().getStringArray(R.array.titles);
		this.adapter = new FilterableListAdapter(this.getActivity(), this.titles);
	}

	protected void openTopic(final int position) {
		Bundle args = TopicContentFragment.newInstance(position, false);
		Navigation.findNavController(this.getActivity(), R.id.nav_host_fragment).navigate(R.id.topicContentFragment,
		                                                                                 args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MainActivity) getActivity()).logScreenView("Titles list fragment");
		// we have menu at this screen with search button
		this.setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// inflate menu XMLs
		inflater.inflate(R.menu.titles_list_menu, menu);
		// get search view
		MenuItem menuItem = menu.findItem(R.id.menu_search);
		SearchView searchView = (SearchView) menuItem.getActionView();
		searchView.setQueryHint(this.getString(R.string.typeForFiltering));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				// filter only if length is more or equal than 3
				if (newText.length() >= 3) {
					int indexes = TitlesListFragment.this.adapter.filter(newText);
					// A zero result from filter shows the empty text.
					if (indexes == 0)
						TitlesListFragment.this.emptyText.setVisibility(View.VISIBLE);
					else
						TitlesListFragment.this.emptyText.setVisibility(View.GONE);
				}
				else if (newText.length() == 0) {
					TitlesListFragment.this.adapter.clearFilter();
					TitlesListFragment.this.emptyText.setVisibility(View.GONE);
				}
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submit filters at any length and leaves emptyText unchanged.
				TitlesListFragment.this.adapter.filter(query);
				return true;
			}
		});
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// inflate main content layout (ListView for titles)
		View view = inflater.inflate(R.layout.fragment_titles_list, container, false);
		// change background for saved color
		AppUtils.applyBackgroundColor(this.getActivity(), view);
		this.listView = view.findViewById(R.id.listView);
		this.emptyText = view.findViewById(R.id.emptyText);
		this.emptyText.setVisibility(View.GONE);
		// load titles for list view
		this.loadTitles();
		// set adapter for list view
		this.listView.setAdapter(this.adapter);
		// set listener to navigate to topic by item's click
		this.listView.setOnItemClickListener((parent, view1, position, id) -> this.onItemClick(parent, view1, position, id));
		// restore last visible position
		int itemIndex = PrefsUtils.getIntPref(this.getActivity(), this.positionKey, 0);
		// Restores the scroll position that onPause saved under positionKey. It defaults to 0, the
		// top.
		this.listView.setSelection(itemIndex);
		// add FAB action
		this.fab = view.findViewById(R.id.fabContents);
		this.fab.attachToListView(this.listView);
		this.fab.setOnClickListener(v -> this.onFabClick(v));
		// Same ad condition as MainFragment.updateAdVisibility.
		if (!GlobalFlags.isInstantApp && PrefsUtils.getBooleanPref(this.getContext(), "ShowAds", true)) {
			// we need to handle showing ads to not play with FAB -- just hide it when they are shown
			this.fab.hide();
			// The FAB stays hidden while ads are on. It returns only through onAdError.
			this.fab.setVisibility(View.GONE);
			// initiate ad banner
			AdsManager.showBannerAd(this.getActivity());
			// when it is shown or hidden -- react to it
			Yodo1Mas.getInstance().setBannerListener(new Yodo1Mas.BannerListener() {
				@Override
				public void onAdError(Yodo1MasAdEvent event, Yodo1MasError error) {
					// Each callback catches its own exceptions so they don't propagate into the ad
					// SDK.
					try {
						// if ad is failed -- show FAB
						TitlesListFragment.this.fab.show();
						TitlesListFragment.this.fab.setVisibility(View.VISIBLE);
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onAdOpened(Yodo1MasAdEvent event) {
					try {
						// if ad is opened -- hide FAB
						TitlesListFragment.this.fab.hide();
						TitlesListFragment.this.fab.setVisibility(View.GONE);
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onAdClosed(Yodo1MasAdEvent event) {
				}
			});
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Lets go of the listener above, which holds this fragment and its views.
		Yodo1Mas.getInstance().setBannerListener(null);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the first visible row under positionKey, so each subclass keeps its own position.
		PrefsUtils.setIntPref(this.getActivity(), this.positionKey, this.listView.getFirstVisiblePosition());
	}
}
