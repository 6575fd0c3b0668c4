/*
 * Wraps the Yodo1 MAS ad SDK singleton in static calls. Each call catches and prints any
 * exception, so ad failures never reach callers. initAds must run first: it starts the SDK with
 * the app key from string resources and registers banner and interstitial listeners. The show and
 * hide methods then act on that same singleton, and showInterstitialAd shows an ad only once the
 * SDK reports one loaded.
 */
package app.util;

import android.app.Activity;

import com.sydezo.successfulpeople.R;
import com.yodo1.mas.Yodo1Mas;
import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.event.Yodo1MasAdEvent;

public abstract class AdsManager {


    public static void initAds(Activity activity) {
        try {
            // The init callbacks do nothing, so a failed init is silent and later show calls
            // simply find no ad to display.
            Yodo1Mas.getInstance().init(activity, activity.getString(R.string.yodo1_mas_app_key), new Yodo1Mas.InitListener() {
                @Override
                public void onMasInitSuccessful() {
                }

                @Override
                public void onMasInitFailed(Yodo1MasError error) {
                }

            });
            // Both listeners ignore every event, so ad errors, opens and closes cause no app
            // behavior.
            Yodo1Mas.getInstance().setBannerListener(new Yodo1Mas.BannerListener() {
                @Override
                public void onAdError(Yodo1MasAdEvent event, Yodo1MasError error) {
                }

                @Override
                public void onAdOpened(Yodo1MasAdEvent event) {
                }

                @Override
                public void onAdClosed(Yodo1MasAdEvent event) {
                }

            });
            Yodo1Mas.getInstance().setInterstitialListener(new Yodo1Mas.InterstitialListener() {
                @Override
                public void onAdError(Yodo1MasAdEvent event, Yodo1MasError error) {
                }

                @Override
                public void onAdOpened(Yodo1MasAdEvent event) {
                }

                @Override
                public void onAdClosed(Yodo1MasAdEvent event) {
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showBannerAd(Activity activity) {
        try {
            // banner alignment flags
            Yodo1Mas.getInstance().showBannerAd(activity, 34);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideBannerAd(Activity activity) {
        try {
            Yodo1Mas.getInstance().dismissBannerAd();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInterstitialAd(Activity activity) {
        try {
            // Checking readiness first means a call made before any interstitial has loaded does
            // nothing instead of asking the SDK to show.
            if(isInterstitialReady()) {
                Yodo1Mas.getInstance().showInterstitialAd(activity);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method has no try block, so an SDK exception here reaches the caller;
     * showInterstitialAd catches it because it calls this inside its own try.
     */
    public static boolean isInterstitialReady() {
        return Yodo1Mas.getInstance().isInterstitialAdLoaded();
    }
}
