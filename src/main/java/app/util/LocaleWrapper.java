/*
 * Returns a context whose resources resolve for the given language code.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public abstract class LocaleWrapper {

    public static Context wrap(Context context, String language) {

        // A copy is made, so setLocale leaves the original context's configuration as it was.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }
}
