// Stand-in for the Yodo1 MAS ad SDK, which no registry serves. It fetches and shows no ads: it only
// reports to the app's listeners what the SDK would report, so that the app's ad code runs.
package com.yodo1.mas;

import android.app.Activity;

import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.event.Yodo1MasAdEvent;

public class Yodo1Mas {

    public interface InitListener {
        void onMasInitSuccessful();

        void onMasInitFailed(Yodo1MasError error);
    }

    public interface AdListener {
        void onAdOpened(Yodo1MasAdEvent event);

        void onAdError(Yodo1MasAdEvent event, Yodo1MasError error);

        void onAdClosed(Yodo1MasAdEvent event);
    }

    public interface BannerListener extends AdListener {
    }

    public interface InterstitialListener extends AdListener {
    }

    private static final Yodo1Mas instance = new Yodo1Mas();

    private boolean initialized;
    private BannerListener bannerListener;
    private InterstitialListener interstitialListener;

    public static Yodo1Mas getInstance() {
        return instance;
    }

    public void init(Activity activity, String appKey, InitListener listener) {
        initialized = true;
        listener.onMasInitSuccessful();
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public void showBannerAd(Activity activity, int align) {
        if (bannerListener != null) {
            bannerListener.onAdOpened(new Yodo1MasAdEvent());
        }
    }

    public void dismissBannerAd() {
        if (bannerListener != null) {
            bannerListener.onAdClosed(new Yodo1MasAdEvent());
        }
    }

    /**
     * The stand-in has an interstitial at hand once init ran.
     */
    public boolean isInterstitialAdLoaded() {
        return initialized;
    }

    public void showInterstitialAd(Activity activity) {
        if (interstitialListener != null) {
            interstitialListener.onAdOpened(new Yodo1MasAdEvent());
        }
    }
}
