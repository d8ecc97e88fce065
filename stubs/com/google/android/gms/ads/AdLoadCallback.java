// Stand-in for com.google.android.gms:play-services-ads (AdMob, not served): the result callback of the
// full-screen ad formats' load methods.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
