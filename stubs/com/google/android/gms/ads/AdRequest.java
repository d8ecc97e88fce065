// Stand-in for com.google.android.gms:play-services-ads (AdMob, not served): AdRequest and its Builder, with
// the members the app calls. A request carries nothing, since no ad network is asked.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
