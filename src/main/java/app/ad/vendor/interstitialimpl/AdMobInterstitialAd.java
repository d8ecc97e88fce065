/*
 * Wraps an SDK interstitial, created by AdLoadResult when a load succeeds, so the constructor's
 * timestamp is the load time. isExpired allows one hour from it, and exactly one hour still counts
 * as fresh. destroy drops the SDK reference, after which show does nothing.
 */
package app.ad.vendor.interstitialimpl;

import android.app.Activity;
import android.text.format.DateUtils;

import app.ad.api.interstitial.InterstitialAd;

/**
 * An AdMob interstitial. It expires one hour after it was loaded.
 */
public class AdMobInterstitialAd extends InterstitialAd {
    public com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;

    public AdMobInterstitialAd(final com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
        this.loadTime = System.currentTimeMillis();
    }

    @Override
    public boolean isExpired() {
        return System.currentTimeMillis() - loadTime > DateUtils.HOUR_IN_MILLIS;
    }

    @Override
    public void destroy() {
        this.interstitialAd = null;
    }

    @Override
    public void show(final Activity activity) {
        if (this.interstitialAd != null) {
            this.interstitialAd.show(activity);
        }
    }
}
