package com.sydezo.successfulpeople;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.common.wrappers.InstantApps;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sydezo.successfulpeople.fragments.TopicContentFragment;

import java.util.Date;
import java.util.Locale;

import app.dialog.RateDialog;
import app.favorites.FavoriteDao;
import notify.NotifyUtils;
import app.util.AdsManager;
import app.util.AppUtils;
import app.util.BillingManager;
import app.util.GlobalFlags;
import app.util.LocaleWrapper;
import app.util.PrefsUtils;
import app.util.RecommendedApps;
import app.util.TopicsHistory;

public class MainActivity extends AppCompatActivity {
    /**
     * Set by onNewIntent when a notification message arrives and read in onCreate to hold back the
     * rate dialog; nothing in this class clears it.
     */
    public static boolean fromNotification;
    /**
     * Filled in by attachBaseContext with the language code the activity's resources use.
     */
    public static String language = "";

    private BillingManager billingManager;
    private FirebaseAnalytics analytics;
    private FavoriteDao favoriteDao;
    private AppBarConfiguration appBarConfiguration;
    private DrawerLayout drawerLayout;
    private NavController navController;
    private NavHostFragment navHost;
    private NavigationView navigationView;
    private boolean onTopicScreen;
    private Date lastAdTime;

    /**
     * Runs on every back stack change in the navigation host. An interstitial is considered only
     * when the screen being left was a topic screen opened more than 150 seconds earlier. For
     * example, a topic entered at 10:00:00 and left at 10:02:40 gives 160 > 150, so an ad shows if
     * one is ready; 150.9 seconds truncates to 150 and shows none.
     */
    private void maybeShowAd() {
        Fragment currentFragment = getCurrentFragment();

        if (this.onTopicScreen && this.lastAdTime != null) {
            // abs keeps a clock set backwards from producing a negative gap; integer division
            // drops fractions of a second.
            boolean adTimePassed = Math.abs(new Date().getTime() - this.lastAdTime.getTime()) / 1000 > 150;
            boolean isShowAds = PrefsUtils.getBooleanPref(this, "ShowAds", true);
            // Instant-app launches set GlobalFlags.isInstantApp in onCreate and so skip ads here.
            if (!GlobalFlags.isInstantApp && adTimePassed && isShowAds) {
                try {
                    if (AdsManager.isInterstitialReady()) {
                        AdsManager.showInterstitialAd(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Recorded after the check, so the decision on the next change depends on the screen shown
        // now; every new topic screen restarts the timer.
        this.onTopicScreen = (currentFragment instanceof TopicContentFragment);
        if (this.onTopicScreen) {
            this.lastAdTime = new Date();
        }
    }

    /**
     * Recommended-app items are offered to RecommendedApps first, and only when it returns false
     * are they routed through navigateToItem; returning true always marks the selection as
     * handled.
     */
    private boolean onDrawerItemSelected(MenuItem menuItem) {
        if (!RecommendedApps.handleMenuItem(this, menuItem)) {
            navigateToItem(menuItem);
        }
        return true;
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Only Russian is localized: ru stays ru, be, lv and uk map to ru, and every other
        // language gets en.
        language = "en";
        String lang = Locale.getDefault().getLanguage();
        // Fallback to English when no localization will be found
        if (lang.equals("ru")) {
            language = lang;
        } else if (lang.equals("be") || lang.equals("lv") || lang.equals("uk")) {
            language = "ru";
        }
        // The locale is applied by wrapping the base context before it is attached, so resources
        // loaded afterwards use it.
        super.attachBaseContext(LocaleWrapper.wrap(context, language));
    }

    /**
     * Created on first use and reused for the life of the activity.
     */
    public FavoriteDao getFavoriteDao() {
        if (favoriteDao == null) {
            favoriteDao = new FavoriteDao(this);
        }
        return favoriteDao;
    }

    /**
     * Get the current fragment
     */
    public Fragment getCurrentFragment() {
        // The navigation host adds each screen to its child FragmentManager, untagged, and makes
        // the one shown its primary navigation fragment.
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public void hideSystemUi() {
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void navigateToItem(MenuItem item) {
        // Clears every check mark first so only the chosen item stays checked.
        final int size = navigationView.getMenu().size();
        for (int i = 0; i < size; i++) {
            navigationView.getMenu().getItem(i).setChecked(false);
        }

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.nav_contents: {
                navController.navigate(R.id.titlesListFragment);
                break;
            }
            case R.id.nav_favorites: {
                navController.navigate(R.id.favoriteListFragment);
                break;
            }
            // Rate and share only open UI and return early: nothing is checked, the title is kept
            // and the drawer stays open.
            case R.id.nav_rate: {
                RateDialog rateDialog = new RateDialog();
                rateDialog.show(getSupportFragmentManager(), "RateDialog");
                return;
            }
            case R.id.nav_settings: {
                navController.navigate(R.id.optionsFragment);
                break;
            }
            case R.id.nav_share: {
                AppUtils.shareApp(this);
                return;
            }
            // Any unlisted item, including home, returns to the main screen.
            default: {
                navController.navigate(R.id.mainFragment);
                break;
            }
        }
        item.setChecked(true);
        setTitle(item.getTitle());
        drawerLayout.closeDrawers();
    }

    /**
     * Safe to call before onCreate: with no analytics instance the event is dropped, and any
     * exception is logged instead of thrown.
     */
    public void logContentEvent(final String message) {
        try {
            final Bundle bundle = new Bundle();
            bundle.putString("content_type", message);
            if (analytics != null) {
                analytics.logEvent("app_event", bundle);
            }
        } catch (Exception e) {
            Log.e("SuccessfulPeople", e.toString());
        }
    }

    public void logScreenView(String screenName) {
        try {
            if (analytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("screen_name", screenName);
                analytics.logEvent("screen_view", bundle);
            }
        } catch (Exception e) {
            Log.e("SuccessfulPeople", e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only otherwise goes back through the navigation
        // stack.
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Class.forName initializes the class on the main thread; any failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignored) {
        }

        // Window features have to be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // Stored before ads are set up, so maybeShowAd never shows interstitials in an instant-app
        // launch.
        GlobalFlags.isInstantApp = InstantApps.isInstantApp(this);

        setContentView(R.layout.activity_main);

        TopicsHistory.loadOpenedTopics(this);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);

        // Set up navigation menu
        navigationView = findViewById(R.id.nav_view);

        appBarConfiguration = new AppBarConfiguration.Builder(R.id.mainFragment)
                .setOpenableLayout(drawerLayout)
                .build();
        // navHost has to be assigned before registerBackStackListener and getCurrentFragment use
        // it.
        navHost = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = navHost.getNavController();
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
        navigationView.setNavigationItemSelectedListener(this::onDrawerItemSelected);
        RecommendedApps.addRecommendedMenu(this, navigationView);

        // Falls back to #FAFAFA when no background color has been saved.
        int color = PrefsUtils.getIntPref(this, "BGColor", Color.parseColor("#FAFAFA"));
        setNavBackground(color);

        final boolean enableNotify = PrefsUtils.getBooleanPref(this, "ShowNotify", true);
        if (enableNotify) {
            NotifyUtils.scheduleNotifications(this);
        }

        // Initialize Firebase Analytics
        analytics = FirebaseAnalytics.getInstance(this);
        logScreenView("MainActivity");

        billingManager = new BillingManager(this);

        // As soon as main activity has been launched, increment times open pref
        int timesOpen = PrefsUtils.getIntPref(this, "TimesOpen", 0);
        PrefsUtils.setIntPref(this, "TimesOpen", timesOpen + 1);

        final boolean shouldShowRate = PrefsUtils.getBooleanPref(this, "ShouldShowRate", true);
        // Skipped whenever a notification message has set fromNotification, so the dialog does not
        // cover a message the user opened.
        if (shouldShowRate && !fromNotification && timesOpen >= 3) {
            RateDialog rateDialog = new RateDialog();
            rateDialog.show(getSupportFragmentManager(), "RateDialog");
            PrefsUtils.setBooleanPref(this, "IsShown", false);
        }

        AdsManager.initAds(this);
        registerBackStackListener();

        // Log the app language
        logContentEvent("app_lang_" + language);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // Only intents carrying a message extra change state; the message is saved and the flag
        // stays set for later onCreate calls in this process.
        final String message = intent.getStringExtra("message");
        if (message != null) {
            fromNotification = true;
            PrefsUtils.saveMessage(this, message);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Looks the controller up again by the host's view id instead of using the field.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags each time the window regains focus, so the bars hide again
        // after focus returns.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    private void registerBackStackListener() {
        // The listener is added to the host's child FragmentManager, where navigation changes
        // happen, so top-level fragment transactions do not trigger ads.
        navHost.getChildFragmentManager().addOnBackStackChangedListener(this::maybeShowAd);
    }

    public void purchaseRemoveAds() {
        billingManager.purchaseRemoveAds();
    }

    public void setNavBackground(int color) {
        navigationView.setBackgroundColor(color);
    }

    /**
     * The screen number is added as a suffix, so screen 5 is logged as ContentScreen_5.
     */
    public void logContentScreen(final int screenNumber) {
        logScreenView("ContentScreen_" + screenNumber);
    }
}
