/*
 * A single shared instance writes info-level messages to logcat under the tag LogHelper.
 */
package app.log;

import android.util.Log;

public class LogHelper {
    private static final LogHelper instance = new LogHelper();

    public static LogHelper getInstance() {
        return instance;
    }

    public void i(String message) {
        Log.i("LogHelper", message);
    }
}
