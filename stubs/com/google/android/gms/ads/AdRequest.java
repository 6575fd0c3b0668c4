// Stand-in for the Google Mobile Ads SDK's ad request: each request has an id of its own.
package com.google.android.gms.ads;

import java.util.UUID;

public final class AdRequest {
    private final String id = UUID.randomUUID().toString();

    private AdRequest() {
    }

    public String getRequestId() {
        return id;
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
