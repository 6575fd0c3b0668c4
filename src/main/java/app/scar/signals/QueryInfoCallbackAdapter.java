/*
 * Forwards the result of ad query-info generation to a SignalListener, tagging a success with the
 * signal name given at construction.
 */
package app.scar.signals;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import app.scar.callbacks.SignalListener;

public class QueryInfoCallbackAdapter extends QueryInfoGenerationCallback {
    private SignalListener listener;
    private String signal;

    public QueryInfoCallbackAdapter(String signal, SignalListener l) {
        this.signal = signal;
        this.listener = l;
    }

    @Override
    public void onFailure(String s) {
        this.listener.onFailure(s);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        // The listener receives the signal name, the generated query string and the full
        // QueryInfo.
        this.listener.onSuccess(this.signal, queryInfo.getQuery(), queryInfo);
    }
}
