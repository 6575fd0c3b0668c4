/*
 * Drives the home fragment's buttons, floating buttons and toolbar menu through AppTestBase,
 * reading results from dialogs, the current fragment and started intents. It covers the home and
 * favorites buttons with and without history, sharing, partner app suggestions and their hiding
 * once installed, and the remove-ads purchase flow. In that flow, BillingManager's
 * onPurchasesUpdated is called directly with results built in the test.
 */
package com.sydezo.successfulpeople;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.sydezo.successfulpeople.fragments.FavoriteListFragment;
import com.sydezo.successfulpeople.fragments.TitlesListFragment;
import com.sydezo.successfulpeople.fragments.TopicContentFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.favorites.FavoriteDao;
import app.favorites.model.FavoriteItem;
import app.util.BillingManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainFragmentTest extends AppTestBase {

    @Test
    public void buttonsOpenContentsTopicsFavoritesAndTheNote() {
        // With LastTopic 7 and no favorites, the home and menu buttons are expected to show notes
        // instead of navigating.
        prefs().edit().putInt("LastTopic", 7).commit();
        start();
        click(R.id.homeButton);
        assertEquals("You have not opened any topic yet", dialogText());
        click(R.id.menuButton);
        assertEquals("You have not added any favorites yet", dialogText());
        click(R.id.noteButton);
        assertEquals("Open a topic and tap the star at the top to add it to your favorites.", dialogText());
        // Back closes the note dialog before the floating-button check.
        activity.onBackPressed();
        idle();

        click(R.id.fabContents);
        assertTrue(current() instanceof TitlesListFragment);

        // Second round: LastTopic 2 and one stored favorite, then a fresh start, so that the same
        // buttons navigate.
        prefs().edit().putInt("LastTopic", 2).commit();
        new FavoriteDao(activity).insert(new FavoriteItem(3, "Manage your time", 3));
        start();
        click(R.id.homeButton);
        assertTrue(current() instanceof TopicContentFragment);
        // The topic is expected to open with the stored LastTopic value as its position argument.
        assertEquals(2, current().getArguments().getInt("position"));
        activity.onBackPressed();
        idle();
        click(R.id.menuButton);
        assertTrue(current() instanceof FavoriteListFragment);
    }

    @Test
    public void shareFabAndThanksYesShareTheApp() {
        start();
        click(R.id.fabFavorites);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose text is expected to end with the app's store
        // path.
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=com.sydezo.successfulpeople"));

        menu(R.id.menu_thanks);
        // The thanks dialog is found in the current fragment's child manager, not the activity's.
        AlertDialog thanks = (AlertDialog) dialogOf(current(), "ThanksgivingDialog");
        assertEquals("Yes", thanks.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        click(thanks.getButton(AlertDialog.BUTTON_NEUTRAL));
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    @Test
    public void partnerFabsSuggestTheirAppAndHideWhileItIsInstalled() {
        start();
        View secrets = current().getView().findViewById(R.id.fabSecrets);
        assertEquals(View.VISIBLE, secrets.getVisibility());
        // recreate builds a new activity, so the field is reassigned. The NewAppDialog fragment is
        // expected to be back in the child manager afterwards.
        click(secrets);
        activity = controller.recreate().get();
        idle();
        AlertDialog suggestion = (AlertDialog) dialogOf(current(), "NewAppDialog");
        click(suggestion.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.inspiriongames.lifesecrets.lifesecrets", nextStarted().getDataString());

        // Installing the business package is expected to hide only its own floating button on the
        // next start.
        PackageInfo business = new PackageInfo();
        business.packageName = "com.sydezo.business";
        shadowOf(activity.getPackageManager()).installPackage(business);
        start();
        View home = current().getView();
        assertEquals(View.GONE, home.findViewById(R.id.fabBusiness).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fabSecrets).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fabPritchi).getVisibility());
    }

    @Test
    public void removeAdsWithoutBillingShowsAnErrorAndAPurchaseTurnsAdsOff() {
        start();
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.adImage).getVisibility());
        // The expected message shows that no purchase service is reachable in this test.
        click(R.id.adHideButton);
        assertEquals("The purchase service is not available now. Please try again later.", dialogText());

        // A new BillingManager is fed results directly, and a cancelled purchase leaves ShowAds
        // unchanged.
        BillingManager billing = new BillingManager(activity);
        billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
        assertTrue(prefs().getBoolean("ShowAds", true));

        // An OK result with one purchase turns ShowAds off. idle runs the queued UI work before
        // the views are checked.
        billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), List.of(purchase()));
        idle();
        assertFalse(prefs().getBoolean("ShowAds", true));
        assertEquals("Thank you! Ads are turned off.", dialogText());
        assertEquals(View.GONE, current().getView().findViewById(R.id.adImage).getVisibility());
        assertEquals(View.GONE, current().getView().findViewById(R.id.adHideButton).getVisibility());
    }

    @Test
    public void alreadyOwnedRestoresTheAdFreeState() {
        start();
        // Recorded dialogs are cleared so dialogText reads only the dialog that this callback
        // shows.
        ShadowDialog.reset();
        new BillingManager(activity).onPurchasesUpdated(result(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED), null);
        assertFalse(prefs().getBoolean("ShowAds", true));
        assertEquals("You have already bought this, so ads are turned off.", dialogText());
        assertEquals(View.GONE, current().getView().findViewById(R.id.adImage).getVisibility());
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static Purchase purchase() {
        try {
            // The purchase JSON names the remove_ad product and comes with an empty signature.
            return new Purchase("{\"productId\":\"remove_ad\",\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":false}", "");
        } catch (org.json.JSONException e) {
            // JSONException is checked, so it is wrapped to let the helper be used inside
            // expressions.
            throw new AssertionError(e);
        }
    }
}
