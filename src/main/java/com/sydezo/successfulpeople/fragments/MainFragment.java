/*
 * Builds the home screen: buttons for the contents list, the last opened topic, the favorites list
 * and the favorites note dialog, a share button, three suggestion buttons and an ad image with a
 * hide button. onCreateView wires every listener, reads the last opened topic from preferences and
 * posts a one-time pulse animation three seconds later. That animation runs only while the resumed
 * flag is true; onResume sets the flag and onPause clears it. onStart rechecks which suggestion
 * buttons to hide and onResume rechecks ad visibility, so both refresh when the user comes back to
 * this screen.
 */
package com.sydezo.successfulpeople.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.sydezo.successfulpeople.MainActivity;
import com.sydezo.successfulpeople.R;
import com.melnykov.fab.FloatingActionButton;

import app.dialog.SuggestionDialog;
import app.dialog.ThanksgivingDialog;
import app.favorites.FavoriteDao;
import app.util.AdsManager;
import app.util.AppUtils;
import app.util.GlobalFlags;
import app.util.PrefsUtils;
import app.util.TopicsHistory;

public class MainFragment extends Fragment {

	private MainActivity activity;
	private int lastTopic;
	private String lastTopicTitle;
	private FloatingActionButton fabContents;
	private FloatingActionButton fabShare;
	private FloatingActionButton fabSecrets;
	private FloatingActionButton fabBusiness;
	private FloatingActionButton fabPritchi;
	/**
	 * True between onResume and onPause; animateFabs checks it so the delayed animation does
	 * nothing once the screen has paused.
	 */
	private boolean resumed;
	private Button adHideButton;
	private ImageView adImage;

	/**
	 * Scales the three suggestion buttons up to 1.2 one after another, with start delays of 0, 500
	 * and 1000 ms, and each end action shrinks its button back to 1.0. Any exception thrown here
	 * is swallowed, so a failure in the posted call goes no further.
	 */
	private void animateFabs() {
		try {
			if (this.resumed) {
				this.fabSecrets.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).withEndAction(() -> resetSecretsFab());
				this.fabPritchi.animate().setStartDelay(500).scaleX(1.2f).scaleY(1.2f).setDuration(500).withEndAction(() -> resetPritchiFab());
				this.fabBusiness.animate().setStartDelay(1000).scaleX(1.2f).scaleY(1.2f).setDuration(500).withEndAction(() -> resetBusinessFab());
			}
		} catch (Exception e) {
			// ignore
		}
	}

	private void resetSecretsFab() {
		this.fabSecrets.animate().scaleX(1.f).scaleY(1.f).setDuration(300);
	}

	private void resetPritchiFab() {
		// Waits 200 ms, then shrinks back over 500 ms, matching the grow duration.
		this.fabPritchi.animate().setStartDelay(200).scaleX(1.f).scaleY(1.f).setDuration(500);
	}

	private void resetBusinessFab() {
		this.fabBusiness.animate().setStartDelay(200).scaleX(1.f).scaleY(1.f).setDuration(500);
	}

	private void onShareClick(View view) {
		AppUtils.shareApp(this.activity);
	}

	private void onAdHideClick(View view) {
		// Only starts the remove-ads purchase on MainActivity; this method changes no visibility
		// itself.
		this.activity.purchaseRemoveAds();
	}

	private void onFavoriteNoteClick(View view) {
		// Both floating buttons are hidden before leaving; onCreateView calls show on them again
		// when the view is built.
		this.fabContents.hide();
		this.fabShare.hide();
		Navigation.findNavController(this.activity, R.id.nav_host_fragment).navigate(R.id.favoritesNoteDialog);
	}

	private void onContentsClick(View view) {
		this.fabContents.hide();
		Navigation.findNavController(this.activity, R.id.nav_host_fragment).navigate(R.id.titlesListFragment);
	}

	private void onLastTopicClick(View view) {
		this.fabContents.hide();
		this.fabShare.hide();
		// LastTopic is -1 until a topic has been opened. Navigation also requires lastTopic to be
		// an index of the topics array; otherwise an alert is shown.
		if (this.lastTopic > -1 && TopicsHistory.getTopics().length > lastTopic) {
			Bundle args = TopicContentFragment.newInstance(this.lastTopic, false);
			Navigation.findNavController(this.activity, R.id.nav_host_fragment).navigate(R.id.topicContentFragment,
			                                                                             args);
		}
		else {
			PrefsUtils.showAlertDialog(this.activity, R.string.notOpenedTopicsYet);
		}
	}

	/**
	 * Opens the favorites list only when FavoriteDao reports at least one entry; otherwise an
	 * alert is shown instead, so the list is not opened with nothing saved.
	 */
	private void onFavoritesClick(View view) {
		this.fabContents.hide();
		this.fabShare.hide();
		FavoriteDao dao = new FavoriteDao(this.activity);
		if (!dao.hasAny()) {
			PrefsUtils.showAlertDialog(this.activity, R.string.notFavoritesAdded);
		}
		else
			Navigation.findNavController(this.activity, R.id.nav_host_fragment).navigate(R.id.favoriteListFragment);
	}

	private void onSecretsClick(View view) {
		// Each suggestion dialog gets a key string plus title and description resources; all three
		// use the same fragment tag.
		SuggestionDialog dialog = new SuggestionDialog("success_secrets", R.string.successSecrets, R.string.successSecretsDescription);
		dialog.show(this.getChildFragmentManager(), "NewAppDialog");
	}

	private void onBusinessClick(View view) {
		SuggestionDialog dialog = new SuggestionDialog("business", R.string.business, R.string.businessDescription);
		dialog.show(this.getChildFragmentManager(), "NewAppDialog");
	}

	private void onPritchiClick(View view) {
		SuggestionDialog dialog = new SuggestionDialog("pritchi", R.string.pritchi, R.string.pritchiDescription);
		dialog.show(this.getChildFragmentManager(), "NewAppDialog");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Required so that onCreateOptionsMenu is called and the client menu is added.
		this.setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.client_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast requires the host to be MainActivity. Every click handler and both visibility
		// methods use this field, so they depend on onCreateView having run first.
		this.activity = (MainActivity) this.getActivity();
		this.activity.logScreenView("Main fragment");
		// A default of -1 means no topic has been opened, and the title lookup is skipped, as it is
		// for an index past the titles.
		this.lastTopic = PrefsUtils.getIntPref(this.activity, "LastTopic", -1);
		String[] titles = this.getResources().getStringArray(R.array.titles);
		if (this.lastTopic != -1 && this.lastTopic < titles.length)
			this.lastTopicTitle = titles[this.lastTopic];
		// create view
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		this.fabContents = view.findViewById(R.id.fabContents);
		this.fabContents.show();
		this.fabContents.setOnClickListener(v -> onContentsClick(v));
		this.fabShare = view.findViewById(R.id.fabFavorites);
		this.fabShare.show();
		this.fabShare.setOnClickListener(v -> onShareClick(v));
		this.fabSecrets = view.findViewById(R.id.fabSecrets);
		this.fabBusiness = view.findViewById(R.id.fabBusiness);
		this.fabPritchi = view.findViewById(R.id.fabPritchi);
		this.fabSecrets.show();
		this.fabBusiness.show();
		this.fabPritchi.show();
		this.fabSecrets.setOnClickListener(v -> onSecretsClick(v));
		this.fabBusiness.setOnClickListener(v -> onBusinessClick(v));
		this.fabPritchi.setOnClickListener(v -> onPritchiClick(v));
		// Posted once per view creation on a Handler bound to the current thread's looper. If the
		// fragment has paused by the time it fires, resumed is false and nothing animates.
		new Handler().postDelayed(() -> animateFabs(), 3000);
		Button noteButton = view.findViewById(R.id.noteButton);
		noteButton.setOnClickListener(v -> onFavoriteNoteClick(v));
		Button button = view.findViewById(R.id.homeButton);
		button.setOnClickListener(v -> onLastTopicClick(v));
		button = view.findViewById(R.id.menuButton);
		button.setOnClickListener(v -> onFavoritesClick(v));
		this.adImage = view.findViewById(R.id.adImage);
		// A high elevation draws the ad image above sibling views that have lower elevation.
		this.adImage.setElevation(100);
		this.adHideButton = view.findViewById(R.id.adHideButton);
		this.adHideButton.setOnClickListener(v -> onAdHideClick(v));
		// prepare ad visibility
		this.updateAdVisibility();
		// change background for saved color
		AppUtils.applyBackgroundColor(this.activity, view);
		// hide advertisement banner
		AdsManager.hideBannerAd(this.activity);
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Only the thanks item is handled here; every item, this one included, is still passed to
		// the superclass and its result returned.
		if (id == R.id.menu_thanks) {
			ThanksgivingDialog dialog = new ThanksgivingDialog();
			dialog.show(this.getChildFragmentManager(), "ThanksgivingDialog");
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		this.resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		this.resumed = true;
		// Rechecked on each resume, so a change to the ShowAds preference made while away is
		// reflected on return.
		this.updateAdVisibility();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Run on every start, so installing or removing one of the partner apps while away changes
		// the buttons when the user comes back.
		this.updateFabVisibility();
	}

	/**
	 * Each suggestion button is hidden when its partner check returns true: the third partner for
	 * fabSecrets, the second for fabPritchi and the first for fabBusiness. GONE removes the button
	 * from the layout instead of leaving an empty gap.
	 */
	public void updateFabVisibility() {
		if (AppUtils.isThirdPartnerInstalled(this.activity)) {
			this.fabSecrets.setVisibility(View.GONE);
		}
		else {
			this.fabSecrets.setVisibility(View.VISIBLE);
		}
		if (AppUtils.isSecondPartnerInstalled(this.activity)) {
			this.fabPritchi.setVisibility(View.GONE);
		}
		else {
			this.fabPritchi.setVisibility(View.VISIBLE);
		}
		if (AppUtils.isFirstPartnerInstalled(this.activity)) {
			this.fabBusiness.setVisibility(View.GONE);
		}
		else {
			this.fabBusiness.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both ad views show only when this is not an instant app and ShowAds is true, which is also
	 * the default when it was never set; otherwise both are GONE.
	 */
	public void updateAdVisibility() {
		// show ad image if it's allowed
		if (!GlobalFlags.isInstantApp && PrefsUtils.getBooleanPref(this.activity, "ShowAds", true)) {
			this.adHideButton.setVisibility(View.VISIBLE);
			this.adImage.setVisibility(View.VISIBLE);
		}
		else {
			this.adHideButton.setVisibility(View.GONE);
			this.adImage.setVisibility(View.GONE);
		}
	}
}
