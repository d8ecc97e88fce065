/*
 * Wraps one AdMob app open ad behind the app's AppOpenAd type. AdMobAppOpenLoadCallback fills
 * appOpenAd and loadTime when the load succeeds, so show needs that load to have finished.
 * isExpired counts from that time, and show forwards the SDK's shown and dismissed events to
 * whatever listener is set when each event fires.
 */
package app.ad.vendor.appopenimpl;

import android.app.Activity;
import android.text.format.DateUtils;

import app.ad.api.AdEventListener;
import app.ad.api.appopen.AppOpenAd;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * An AdMob app open ad. It expires four hours after it was loaded.
 */
public class AdMobAppOpenAd extends AppOpenAd {
    public AdMobAppOpenLoadCallback loadCallback;
    public com.google.android.gms.ads.appopen.AppOpenAd appOpenAd;
    public AdEventListener adListener;

    @Override
    public boolean isExpired() {
        // The comparison is strict: exactly four hours after loading the ad still counts as fresh,
        // and one millisecond later it is expired.
        return System.currentTimeMillis() - loadTime > 4 * DateUtils.HOUR_IN_MILLIS;
    }

    @Override
    public void setAdListener(final AdEventListener adEventListener) {
        this.adListener = adEventListener;
    }

    @Override
    public void show(final Activity activity) {
        // Showing and closing are passed on to the listener set through setAdListener.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                if (adListener != null) {
                    adListener.onAdShown();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        appOpenAd.show(activity);
    }
}
