/*
 * Bridges a SignalListener to the shared result store and the a_2 counter, so every finished
 * signal, success or failure, counts itself out.
 */
package app.scar.callbacks;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.a_2;

/**
 * Stores a signal's result in the SignalResultHandler, then tells the signals handler that this
 * signal is done.
 */
public class SignalCallbackWrapper implements SignalListener {
    private final a_2 signalsHandler;
    private final SignalResultHandler signalResultHandler;

    public SignalCallbackWrapper(a_2 signalsHandler, SignalResultHandler signalResultHandler) {
        this.signalsHandler = signalsHandler;
        this.signalResultHandler = signalResultHandler;
    }

    @Override
    public void onSuccess(String signal, String query, QueryInfo queryInfo) {
        // The result is stored first because leave may run the whenDone task at once, and that
        // task must already find this query.
        this.signalResultHandler.setResult(signal, query);
        this.signalsHandler.leave();
    }

    @Override
    public void onFailure(String message) {
        // A failure still calls leave, so a failing signal cannot keep the completion task
        // waiting.
        this.signalResultHandler.setError(message);
        this.signalsHandler.leave();
    }
}
