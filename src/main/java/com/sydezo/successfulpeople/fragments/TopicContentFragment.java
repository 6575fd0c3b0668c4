/*
 * Shows one topic full-screen: its title, its text from the assets folder for the current
 * language, an optional image and a button to the next topic. The next topic is either the next
 * position or, when opened from the favorites list, the next favorite. Scroll and touch listeners
 * hide and show the action bar. Scroll offset and orientation are saved to preferences in onStop
 * and restored on first layout only when the same topic is reopened in the same orientation.
 * onConfigurationChanged records values that onLayoutChanged uses to keep the relative scroll
 * position. onCreate must run before onCreateView, because it sets activity and favorites.
 */
package com.sydezo.successfulpeople.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.sydezo.successfulpeople.MainActivity;
import com.sydezo.successfulpeople.ui.AppScrollView;
import com.sydezo.successfulpeople.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import app.favorites.FavoriteDao;
import app.favorites.FilterableListAdapter;
import app.favorites.model.FavoriteItem;
import app.util.AppUtils;
import app.util.AdsManager;
import app.util.GlobalFlags;
import app.util.PrefsUtils;
import app.util.TopicsHistory;

public class TopicContentFragment extends Fragment {

    /**
     * Shared by all instances; it only chooses which of the cached animations plays on the share
     * icon.
     */
    private static final Random random = new Random();

    /**
     * Static, so it is loaded once by the first instance's onCreate and reused by every later
     * instance.
     */
    private static Animation[] animations;

    private String topicText;
    private String topicTitle;

    private MainActivity activity;

    private AppScrollView scrollView;
    private LinearLayout contentLayout;

    /**
     * Measured in onCreateView; at scroll offsets up to this height the bar is forced visible and
     * taps do not toggle it.
     */
    private int appBarHeight = 0;
    /**
     * Last offset recorded by onScrollChanged or onConfigurationChanged; read by the tap toggle
     * and by onLayoutChanged.
     */
    private int scrollY = 0;

    private ActionBar actionBar;

    private FavoriteDao favorites = null;
    private int position;

    private boolean isFavorite = false;
    private MenuItem favoriteItem;

    private int contentHeight;
    /**
     * Set in onPause and cleared in onResume; while set, scroll events change nothing.
     */
    private boolean paused = false;
    private boolean favoriteList = false;
    private ArrayList<FavoriteItem> favoriteTopics = new ArrayList<>();
    /**
     * Index of the current topic in favoriteTopics; it keeps its old value, initially 0, if the
     * topic is not found there.
     */
    private int favoriteIndex;
    /**
     * Lets the global layout listener, which fires on every layout pass, restore the saved offset
     * at most once.
     */
    private boolean scrollRestored = false;
    private boolean appBarVisible = true;
    /**
     * Cleared when each touch ends, so the first scroll event of the next gesture only records a
     * new baseline.
     */
    private boolean scrollInitialized = false;
    /**
     * Topic that was open before this one, read before the LastTopic preference is overwritten
     * with the current position.
     */
    private int lastTopic;
    /**
     * Baseline offset for the current gesture; it is not moved on later scroll events, so
     * distances are measured from the gesture start.
     */
    private float previousScroll = 0;
    /**
     * Reset to 0 on touch down, so a nonzero value at touch up means the bar logic saw movement.
     */
    private float scrollDistance = 0;
    private long touchDownTime = 0;

    /**
     * Argument bundle for navigating to this fragment; the title is looked up from the topic list
     * by position, not passed here.
     */
    public static Bundle newInstance(int position, boolean isFavoriteList) {
        final Bundle result = new Bundle();
        result.putInt("position", position); // save current position
        result.putBoolean("isFavoriteList", isFavoriteList);
        return result;
    }

    /**
     * Reads topics-<language>/<position>.txt and decodes it with the platform default charset; on
     * IOException the stack trace is printed and an empty string is returned.
     */
    private String loadTopicText(int position) {
        String text = "";
        try {
            InputStream is = activity.getAssets().open("topics-" + MainActivity.language + "/" + position + ".txt");
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();

            text = new String(buffer);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return text;
    }

    /**
     * Any exception, such as a missing action view, is dropped, so a failed animation never
     * affects the menu.
     */
    private static void startRandomAnimation(MenuItem item) {
        try {
            Animation animation = animations[random.nextInt(animations.length)];
            item.getActionView().startAnimation(animation);
        } catch (Exception ex) {
            // animation is optional, ignore failures
        }
    }

    private void scheduleMenuAnimation(MenuItem item) {
        // The null check covers a delayed call that runs after the fragment lost its activity.
        if (activity != null) activity.runOnUiThread(() -> startRandomAnimation(item));
    }

    /**
     * A saved offset is reused only if the previously opened topic is this one and the orientation
     * matches, e.g. topic 5 left at 800 px in portrait and reopened in portrait scrolls to 800,
     * but reopened in landscape stays at the top.
     */
    private void restoreScrollPosition() {
        if (!scrollRestored) {
            final int lastScrollY = PrefsUtils.getIntPref(activity, "LastTopicScrollY", 0);
            final int lastOrientation = PrefsUtils.getIntPref(activity, "LastTopicOrientation", -1);
            final int orientation = activity.getResources().getConfiguration().orientation;
            if (lastTopic == position && lastOrientation == orientation) {
                scrollView.scrollTo(0, lastScrollY);
            }
        }
        // Set even when nothing was restored, so later layout passes never jump the view.
        scrollRestored = true;
    }

    /**
     * Compares the current offset with the gesture baseline: baseline 500 and offset 540 give
     * distance -40, past the 30 px threshold, so the bar hides. Going from 500 to 460 gives +40
     * and shows it.
     */
    private void onScrollChanged(int l, int t, int oldl, int oldt) {
        final int currentScrollY = scrollView.getScrollY();
        // Returns before scrollY is updated, so a paused fragment keeps its last recorded offset.
        if (paused) return;

        if (!scrollInitialized) {
            previousScroll = currentScrollY;
            scrollInitialized = true;
            return;
        }

        // Near the top, at or above the bar's height, the bar is always shown so it never covers
        // the title.
        if (currentScrollY > appBarHeight) {
            final float distance = previousScroll - currentScrollY;
            scrollDistance = Math.abs(distance);
            if (scrollDistance > 30) {
                if (distance < 0) { // Scroll Down
                    if (appBarVisible) {
                        actionBar.hide();
                        appBarVisible = false;
                        Log.i("tag", "appBar.hide; Dist: " + distance + "; scrolY: " + currentScrollY);
                    }
                } else { // Scroll Up
                    if (!appBarVisible) {
                        actionBar.show();
                        appBarVisible = true;
                        Log.i("tag", "appBar.show; Dist: " + distance + "; scrolY: " + currentScrollY);
                    }
                }
            }
        } else {
            actionBar.show();
            appBarVisible = true;
        }

        this.scrollY = currentScrollY;
        return;
    }

    /**
     * Returning false leaves the event to the scroll view, so scrolling still works.
     */
    private boolean onTouchScroll(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                scrollDistance = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Log.i("tag", "ACTION_CANCEL");
                // The next scroll event becomes the new baseline in onScrollChanged.
                scrollInitialized = false;
                long dt = System.currentTimeMillis() - touchDownTime;
                // a short tap without scrolling toggles the action bar
                if (dt < 1200 && scrollDistance == 0 && scrollY > appBarHeight) {
                    if (actionBar.isShowing()) {
                        actionBar.hide();
                        appBarVisible = false;
                        // Hiding the bar by tap also hides the system UI; showing it does not
                        // bring the system UI back.
                        activity.hideSystemUi();
                    } else {
                        actionBar.show();
                        appBarVisible = true;
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Keeps the same relative position after a layout change. For example, 600 of 3000 px is 20%,
     * and with a new height of 2000 that gives 400. Integer division truncates. contentHeight
     * is 0 except between a configuration change and the layout that follows it, which also
     * avoids dividing by zero.
     */
    private void onLayoutChanged(View view, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        if (contentHeight == 0) return;
        // on orientation change
        final int percent = scrollY * 100 / contentHeight;
        final int y = contentLayout.getHeight() * percent / 100;
        contentHeight = 0;
        scrollView.setScrollY(y);
    }

    /**
     * Favorites mode takes the next favorite's position, otherwise position + 1. This relies on
     * the button being hidden when no next entry exists. Popping first makes the new topic replace
     * this one instead of stacking on it.
     */
    private void onNextClick(View e) {
        final Bundle bundle = newInstance(favoriteList ? favoriteTopics.get(favoriteIndex + 1).position : position + 1, favoriteList);
        Navigation.findNavController(activity, R.id.nav_host_fragment).popBackStack(); // current fragment cleanup
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.topicContentFragment, bundle);
    }

    private boolean onShareMenuClick(MenuItem mi) {
        shareTopic();
        return false;
    }

    private void onShareButtonClick(View e) {
        shareTopic();
    }

    /**
     * Shares the title, the first 1000 characters of the text followed by "...", the
     * recommendation text, the app name and a store link. A 2500-character text is cut to 1000,
     * and a 300-character text is kept whole but still gets "...".
     */
    private void shareTopic() {
        activity.logContentEvent("shared_from_topic");

        final String appName = getResources().getString(R.string.app_name);
        final String appLink = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
        final String recommendationText = getResources().getString(R.string.recommendation_text);
        final int length = 1000;
        final String topicTextShort = topicText.substring(0, Math.min(length, topicText.length())) + "...";
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);// create new intend to open share windows
        shareIntent.setType("text/plain"); // set content type
        // compose topic text for sharing
        final String title = topicTitle;
        final String shareBody = title + "\r\n\r\n" + topicTextShort + "\r\n\r\n" + recommendationText + " " + appName + "\r\n" + appLink;
        // add sharing values
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // open windows
        startActivity(shareIntent);
    }

    // Load icon
    public Bitmap loadImage(int documentId) {
        // Returns null if imgs/<id>.jpg is missing or cannot be read; the caller then leaves the
        // layout's default image.
        try {
            // get input stream
            final String fileName = "imgs/" + documentId + ".jpg";
            InputStream ims = activity.getAssets().open(fileName);
            // decode image as Bitmap
            final Bitmap bitmap = BitmapFactory.decodeStream(ims);
            ims.close();
            return bitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Captured before the new layout pass so that onLayoutChanged can rescale from the old
        // height.
        scrollY = scrollView.getScrollY();
        contentHeight = contentLayout.getHeight();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every other method uses this reference, so onCreate must run first.
        activity = (MainActivity) getActivity();

        activity.logScreenView("topic_content_fragment");
        // position is set from the arguments only in onCreateView, so they are read here.
        activity.logContentScreen(getArguments().getInt("position"));

        // Enable fragment state retaining
        setRetainInstance(true);
        // Enable fragment-specific action bar menu
        setHasOptionsMenu(true);
        // Used by onCreateView for the favorite check and by the star toggle for inserts and
        // removals.
        favorites = new FavoriteDao(activity); // initialize custom favorites helper class

        // Loaded with the first instance's context and kept for the life of the process.
        if (animations == null) {
            animations = new Animation[]{
                    AnimationUtils.loadAnimation(getContext(), R.anim.rotation),
                    AnimationUtils.loadAnimation(getContext(), R.anim.spin_clockwise_2s),
                    AnimationUtils.loadAnimation(getContext(), R.anim.blink)
            };
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.topic_menu, menu);

        favoriteItem = menu.findItem(R.id.action_add_to_favorite);
        // isFavorite is computed in onCreateView, so the star reflects the stored state of this
        // topic.
        if (isFavorite) favoriteItem.setIcon(android.R.drawable.btn_star_big_on);

        final MenuItem shareMenuItem = menu.findItem(R.id.action_share);
        shareMenuItem.setActionView(R.layout.menu_share_item);
        shareMenuItem.setOnMenuItemClickListener(this::onShareMenuClick);
        // The share item uses a custom action view, which consumes clicks itself, so the view
        // needs its own listener.
        shareMenuItem.getActionView().setOnClickListener(this::onShareButtonClick);

        // Schedule first share icon animation after 1 sec
        new Handler().postDelayed(() -> scheduleMenuAnimation(shareMenuItem), 1000);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bar is forced visible on every view creation so the hide/show state starts in sync
        // with appBarVisible.
        activity.hideSystemUi();

        actionBar = activity.getSupportActionBar();
        actionBar.show();
        appBarVisible = true;
        appBarHeight = actionBar.getHeight();

        final String[] topicList = TopicsHistory.getTopics();
        topicTitle = getArguments().getString("topic");
        position = getArguments().getInt("position");
        favoriteList = getArguments().getBoolean("isFavoriteList");

        // The title comes from the topic list by position, replacing whatever the arguments held.
        topicTitle = topicList[position];
        lastTopic = PrefsUtils.getIntPref(activity, "LastTopic", -1);
        actionBar.setTitle(topicTitle); // update action bar title with topic title

        // Save current position as last opened topic
        PrefsUtils.setIntPref(activity, "LastTopic", position);

        // Replace TextView content with current topic text
        topicText = loadTopicText(position);
        final int baseTextSize = PrefsUtils.getIntPref(activity, "TextSize", 20);

        // Must be set before the options menu is built, because onCreateOptionsMenu reads it to
        // pick the star icon.
        isFavorite = favorites.exists(position);
        // mark topic as opened
        TopicsHistory.markTopicOpened(position, activity);

        // Locates this topic in the favorites list so that the next button and onNextClick can
        // step to the following favorite.
        if (favoriteList) {
            favoriteTopics = activity.getFavoriteDao().getAll();
            for (int i = 0; i < favoriteTopics.size(); i++) {
                if (favoriteTopics.get(i).position == position) {
                    favoriteIndex = i;
                    break;
                }
            }
        }

        final LinearLayout fullLayout = (LinearLayout) inflater.inflate(R.layout.fullscreen_topic_item, container, false);

        final TextView tvTitle = fullLayout.findViewById(R.id.tvTopicTitle);
        tvTitle.setText(topicTitle);
        tvTitle.setTextSize(baseTextSize + 2);

        final TextView tvText = fullLayout.findViewById(R.id.tvTopicText);
        tvText.setTextSize(baseTextSize);
        tvText.setText(topicText);

        final ImageView iconView = fullLayout.findViewById(R.id.imageIcon);
        final Bitmap icon = loadImage(position);
        if (icon != null) iconView.setImageBitmap(icon);

        contentLayout = fullLayout.findViewById(R.id.topic_content_layout);

        scrollView = fullLayout.findViewById(R.id.topicScrollView);
        AppUtils.applyBackgroundColor(activity, scrollView); // setup content view background color

        // Each listener forwards to the private handlers above; the layout listener pairs with
        // onConfigurationChanged.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> restoreScrollPosition());
        scrollView.setScrollViewListener((l, t, oldl, oldt) -> onScrollChanged(l, t, oldl, oldt));
        scrollView.setOnTouchListener((view, motionEvent) -> onTouchScroll(view, motionEvent));
        scrollView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> onLayoutChanged(v, l, t, r, b, ol, ot, or, ob));

        final Button nextTopicButton = fullLayout.findViewById(R.id.btn_nextTopic);
        // Only used for its count, which decides whether a next topic exists.
        final FilterableListAdapter dataAdapter = new FilterableListAdapter(activity, topicList);

        // Set next topic title as button text
        if (favoriteList) {
            // Hiding the button on the last entry is what keeps onNextClick from indexing past the
            // list. Favorites come sorted by topic, so one past the topics ends the walk.
            if (favoriteIndex >= favoriteTopics.size() - 1 || favoriteTopics.get(favoriteIndex + 1).position >= topicList.length)
                nextTopicButton.setVisibility(Button.GONE);
            else nextTopicButton.setText(topicList[favoriteTopics.get(favoriteIndex + 1).position]);
        } else {
            // With 50 topics, position 49 is the last one, so the button is hidden; position 10
            // shows the title of topic 11.
            if (position >= dataAdapter.getCount() - 1) nextTopicButton.setVisibility(Button.GONE);
            else nextTopicButton.setText(topicList[position + 1]);
        }

        nextTopicButton.setOnClickListener(this::onNextClick);

        // show banner ad if needed
        if (!GlobalFlags.isInstantApp && PrefsUtils.getBooleanPref(getContext(), "ShowAds", true))
            AdsManager.showBannerAd(activity);


        return fullLayout;
    }

    // process toolbar menu clicks
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The icon, the flag and the toast change before the stored favorites do; a failed write
        // is only printed.
        final int menuId = item.getItemId();
        if (menuId == R.id.action_add_to_favorite) {
            if (isFavorite) {
                favoriteItem.setIcon(android.R.drawable.btn_star_big_off);
                isFavorite = false;
                PrefsUtils.showToast(activity, "\"" + topicTitle + "\" " + getResources().getString(R.string.removed_from_favorite));
            } else {
                activity.logContentEvent("added_to_favorite");
                favoriteItem.setIcon(android.R.drawable.btn_star_big_on);
                isFavorite = true;
                PrefsUtils.showToast(activity, "\"" + topicTitle + "\" " + getResources().getString(R.string.added_to_favorite));
            }
            try {
                if (isFavorite) favorites.insert(new FavoriteItem(position, topicTitle, position));
                else favorites.remove(position);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (menuId == R.id.action_share) shareTopic();

        // Both branches fall through to the superclass, which supplies the return value.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ignoring scroll events while paused, and showing the bar, keeps a hidden bar from
        // carrying over to other screens.
        paused = true;
        if (!actionBar.isShowing()) {
            actionBar.show();
            appBarVisible = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onStop() {
        // Saved here for restoreScrollPosition to compare with when a topic is next opened.
        super.onStop();
        // Save current orientation
        PrefsUtils.setIntPref(activity, "LastTopicOrientation", activity.getResources().getConfiguration().orientation);
        // Save current scroll position
        PrefsUtils.setIntPref(activity, "LastTopicScrollY", scrollView.getScrollY());
    }
}
