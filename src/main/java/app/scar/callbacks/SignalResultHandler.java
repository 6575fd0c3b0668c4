package app.scar.callbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each generated signal's query under the signal's name, and the last error.
 */
public class SignalResultHandler {
    private final Map<String, String> signals = new HashMap<>();
    private String errorMessage;

    public void setResult(String signal, String query) {
        this.signals.put(signal, query);
    }

    public void setError(String message) {
        this.errorMessage = message;
    }

    public Map<String, String> getSignals() {
        return this.signals;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }
}
