/*
 * Manages the single remove_ad in-app purchase through the Play Billing client and records success
 * by writing ShowAds=false to shared prefs. The constructor connects at once. A successful setup
 * marks the manager connected and fetches the product details asynchronously; purchaseRemoveAds
 * needs those details before it can launch the billing flow. Results arrive in onPurchasesUpdated,
 * which handles each purchased item by acknowledging it if needed, turning ads off and refreshing
 * the main fragment. An already-owned result restores the same state, and failures are shown as
 * info dialogs through DialogUtils.
 */
package app.util;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.sydezo.successfulpeople.MainActivity;
import com.sydezo.successfulpeople.R;
import com.sydezo.successfulpeople.fragments.MainFragment;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {

	/**
	 * Replaced with a new client each time startConnection runs.
	 */
	private BillingClient billingClient;
	private final MainActivity activity;
	/**
	 * Null until onSkuDetailsResponse finds a remove_ad entry; purchaseRemoveAds refuses to launch
	 * a flow while it is null.
	 */
	private SkuDetails removeAdsDetails;
	/**
	 * Set true only by an OK billing setup; nothing in this class sets it back to false.
	 */
	private boolean connected = false;
	private boolean skuDetailsLoaded = false;

	public BillingManager(MainActivity activity) {
		this.activity = activity;
		startConnection();
	}

	/**
	 * Builds a fresh client with this object as the purchase listener; enablePendingPurchases lets
	 * the client accept purchases whose payment is still pending.
	 */
	public void startConnection() {
		billingClient = BillingClient.newBuilder(activity)
			.enablePendingPurchases()
			.setListener(this).build();

		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				logResult("onBillingSetupFinished", billingResult);

				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					// Details are queried only after an OK setup, because querySkuDetailsAsync
					// needs a ready client.
					connected = true;
					querySkuDetails();
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				// The disconnect is only logged and nothing reconnects here; purchaseRemoveAds
				// reconnects only while connected is still false.
				Log.i("BillingManager", "Error: BillingServiceDisconnected!");
			}
		});
	}

	/**
	 * When a precondition fails, this starts the missing step and shows an error, so the user must
	 * tap again after the async work finishes. For example, a tap before setup completes restarts
	 * the connection and shows purchase_error.
	 */
	public void purchaseRemoveAds() {
		if (!connected) {
			startConnection();
			showErrorDialog();
			return;
		}

		if (removeAdsDetails == null) {
			querySkuDetails();
			showErrorDialog();
			return;
		}

		BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
			.setSkuDetails(removeAdsDetails)
			.build();

		// The returned result only says whether the flow launched; the purchase outcome comes
		// later through onPurchasesUpdated.
		logResult("launchBillingFlow", billingClient.launchBillingFlow(activity, purchaseParams));
	}

	private void showDialog(int titleResId, int messageResId) {
		try {
			// A failure to show the dialog is logged instead of being thrown out of the billing
			// callback.
			DialogUtils.showInfoDialog(activity, titleResId, messageResId);
		} catch (Exception e) {
			Log.e("BillingManager", "Error opening dialog, details: " + e);
		}
	}

	private void showErrorDialog() {
		showDialog(R.string.common_dialog_caution, R.string.purchase_error);
	}

	private void logResult(String operation, BillingResult billingResult) {
		Log.i("BillingManager", operation + " invoked with status code: " + billingResult.getResponseCode() + "; text status code: " + responseCodeToString(billingResult) + "; debug message: " + billingResult.getDebugMessage());
	}

	/**
	 * Maps a response code to its constant name for the logs; codes not listed yield an empty
	 * string.
	 */
	private String responseCodeToString(BillingResult billingResult){
		switch (billingResult.getResponseCode()){
			case BillingClient.BillingResponseCode.ERROR: return "ERROR";
			case BillingClient.BillingResponseCode.DEVELOPER_ERROR: return "DEVELOPER_ERROR";
			case BillingClient.BillingResponseCode.OK: return "Ok";
			case BillingClient.BillingResponseCode.USER_CANCELED: return "USER_CANCELED";
			case BillingClient.BillingResponseCode.ITEM_NOT_OWNED: return "ITEM_NOT_OWNED";
			case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: return "ITEM_ALREADY_OWNED";
			case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE: return "BILLING_UNAVAILABLE";
			case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED: return "FEATURE_NOT_SUPPORTED";
			case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE: return "ITEM_UNAVAILABLE";
			case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE: return "SERVICE_UNAVAILABLE";
			case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED: return "SERVICE_DISCONNECTED";
			case BillingClient.BillingResponseCode.SERVICE_TIMEOUT: return "SERVICE_TIMEOUT";
		}

		return "";
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
		logResult("onPurchasesUpdated", billingResult);

		// An OK result with a null list falls through every branch and does nothing.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
				&& list != null) {
			for (Purchase purchase : list) {
				handlePurchase(purchase);
			}

		} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
			Log.i("BillingManager", "User canceled purchase");

		} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
			disableAds();
			showDialog(R.string.purchase_restored_title, R.string.purchase_restored);
		}
	}

	private void handlePurchase(Purchase purchase) {
		Log.i("BillingManager", "handlePurchase invoked with purchase status code: " + purchase.getPurchaseState());

		// Only PURCHASED turns ads off; a PENDING purchase is only logged, and any other state
		// does nothing.
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			Log.i("BillingManager", "Purchase state is PURCHASES");
			PrefsUtils.setBooleanPref(activity, "ShowAds", false);

            // Play Billing refunds purchases that are not acknowledged within a few days, so each
            // new purchase is acknowledged once.
            if (!purchase.isAcknowledged()) {
            	// acknowledge
				AcknowledgePurchaseParams acknowledgePurchaseParams =
					AcknowledgePurchaseParams.newBuilder()
						.setPurchaseToken(purchase.getPurchaseToken())
						.build();

				// The acknowledgement runs asynchronously and its result is only logged; ads are
				// disabled right away without waiting for it.
				billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> onAcknowledged(billingResult));
			}

			disableAds();
			showDialog(R.string.common_dialog_information, R.string.purchase_success);

		} else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
			Log.i("BillingManager", "Purchase state is PANDING");

		}
	}

	// this callback responses acknowledgement for purchase
	private static void onAcknowledged(BillingResult billingResult){
		Log.i("BillingManager", "Purchase is acknowledge");
	}

	/**
	 * Writes the pref and then refreshes the visible MainFragment so its ad state updates
	 * immediately.
	 */
	private void disableAds() {
		PrefsUtils.setBooleanPref(activity, "ShowAds", false);
		refreshMainFragment();
	}

	/**
	 * The one-item query uses the inapp type, and remove_ad must match both the store product id
	 * and the check in onSkuDetailsResponse.
	 */
	private void querySkuDetails() {
		List<String> skuList = new ArrayList<>();
		skuList.add("remove_ad");

		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
			.setSkusList(skuList)
			.setType("inapp");

		billingClient.querySkuDetailsAsync(params.build(),
			(billingResult, list) -> onSkuDetailsResponse(billingResult, list));
	}

	private void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
		logResult("queryProducts_onSkuDetailsResponse", billingResult);

		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
				&& skuDetailsList != null) {

			for (SkuDetails skuDetails : skuDetailsList) {
				String sku = skuDetails.getSku();
				if ("remove_ad".equals(sku)) {
					removeAdsDetails = skuDetails;
				}
			}
		}

		// This is set even when the query failed or found no match, so it records that a response
		// came back, not that details exist.
		skuDetailsLoaded = true;
	}

	private void refreshMainFragment() {
		// Only a MainFragment that is currently shown is refreshed; any other fragment is left
		// unchanged.
		Fragment f = activity.getCurrentFragment();

		if (f instanceof MainFragment) {
			((MainFragment) f).updateAdVisibility();
		}
	}
}
