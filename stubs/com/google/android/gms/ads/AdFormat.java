// Stand-in for the Google Mobile Ads SDK's ad format, an SDK that needs Google Play services and an
// ad server.
package com.google.android.gms.ads;

public enum AdFormat {
    INTERSTITIAL,
    REWARDED
}
