/*
 * Produces bidding signals by asking the Google Mobile Ads QueryInfo API to generate query info
 * for the interstitial or rewarded format, each time with a new request from AdRequestFactory. The
 * result comes back asynchronously through a QueryInfoCallbackAdapter wrapping a
 * SignalCallbackWrapper around both handlers. generateSignal only picks the signal name and
 * delegates.
 */
package app.scar.signals;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import com.unity3d.scar.adapter.common.a_2;

import app.ads.AdRequestFactory;
import app.scar.callbacks.SignalCallbackWrapper;
import app.scar.callbacks.SignalProvider;
import app.scar.callbacks.SignalResultHandler;

public class SignalGenerator extends SignalProvider {
    private AdRequestFactory adRequestFactory;

    public SignalGenerator(AdRequestFactory adRequestFactory) {
        this.adRequestFactory = adRequestFactory;
    }

    @Override // app.scar.callbacks.SignalProvider
    public void generateSignal(Context context, boolean isInterstitial, a_2 signalsHandler, SignalResultHandler signalResultHandler) {
        // The signal name comes from the format flag alone: interstitial or rewarded.
        generateSignalFor(context, isInterstitial ? "gmaScarBiddingInterstitialSignal" : "gmaScarBiddingRewardedSignal", isInterstitial, signalsHandler, signalResultHandler);
    }

    @Override // app.scar.callbacks.SignalProvider
    public void generateSignalFor(Context context, String signalName, boolean isInterstitial, a_2 signalsHandler, SignalResultHandler signalResultHandler) {
        AdRequest request = this.adRequestFactory.buildAdRequest();
        // False selects REWARDED. Generation runs asynchronously, so this returns before either
        // handler is called.
        QueryInfo.generate(context, isInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED, request, new QueryInfoCallbackAdapter(signalName, new SignalCallbackWrapper(signalsHandler, signalResultHandler)));
    }
}
