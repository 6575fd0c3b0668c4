/*
 * Builds a default AdRequest with no extras; each call returns a new one.
 */
package app.ads;

import com.google.android.gms.ads.AdRequest;

public class AdRequestFactory {
    public AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }
}
