/*
 * Contract for generating bidding signals, either by interstitial or rewarded kind or by signal
 * name, each given the a_2 counter and the result store.
 */
package app.scar.callbacks;

import android.content.Context;

import com.unity3d.scar.adapter.common.a_2;

public abstract class SignalProvider {
    public abstract void generateSignal(Context context, boolean isInterstitial, a_2 signalsHandler, SignalResultHandler signalResultHandler);

    public abstract void generateSignalFor(Context context, String signalName, boolean isInterstitial, a_2 signalsHandler, SignalResultHandler signalResultHandler);
}
