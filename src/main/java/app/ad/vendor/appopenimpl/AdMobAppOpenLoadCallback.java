/*
 * Bridges AdMob's load result for one AdMobAppOpenAd to an AppOpenLoadCallback.
 */
package app.ad.vendor.appopenimpl;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * AdMob's load callback for one AdMobAppOpenAd: a loaded ad is put into it; every failure reports
 * 10000.
 */
public class AdMobAppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdMobAppOpenAd adMobAppOpenAd;
    public final AppOpenLoadCallback loadCallback;

    public AdMobAppOpenLoadCallback(final AdMobAppOpenAd adMobAppOpenAd, final AppOpenLoadCallback loadCallback) {
        this.adMobAppOpenAd = adMobAppOpenAd;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdLoaded(final AppOpenAd appOpenAd) {
        // The ad and its load time are set before the listener hears of it, so the ad it receives
        // can already be shown and its expiry counted.
        adMobAppOpenAd.appOpenAd = appOpenAd;
        adMobAppOpenAd.loadTime = System.currentTimeMillis();
        loadCallback.onAdLoaded(adMobAppOpenAd);
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError error) {
        // The LoadAdError details are not passed on.
        loadCallback.onAdFailedToLoad(10000);
    }
}
