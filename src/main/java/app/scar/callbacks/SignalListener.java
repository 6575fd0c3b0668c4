/*
 * Callback for one signal's outcome: a query with its info, or an error message.
 */
package app.scar.callbacks;

import com.google.android.gms.ads.query.QueryInfo;

public interface SignalListener {
    void onSuccess(String signal, String query, QueryInfo queryInfo);

    void onFailure(String message);
}
