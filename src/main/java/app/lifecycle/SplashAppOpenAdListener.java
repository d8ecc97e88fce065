/*
 * Drives the splash screen's app-open ad. A failed load falls back to the activity's other ad, and
 * a loaded ad is shown over the splash. Closing that ad finishes the splash.
 */
package app.lifecycle;

import com.galbelia.smarttaker.SplashActivity;

import app.ad.api.AdEventListener;
import app.ad.api.appopen.AppOpenAd;
import app.ad.api.appopen.AppOpenAdLoadListener;
import common.util.AppUtils;

public class SplashAppOpenAdListener implements AppOpenAdLoadListener {

    /**
     * Shared with the ad callbacks; its handler, loadRunnable and finishSplash tie the ad to the
     * splash flow.
     */
    public final SplashActivity activity;

    public SplashAppOpenAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // errorCode is not read; every failure takes the same fallback.
        activity.showFallbackAd();
    }

    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {
        // Cancels the pending loadRunnable before showing, so it cannot run while this ad is on
        // screen.
        activity.handler.removeCallbacks(activity.loadRunnable);
        // The listener is set before show() so no callback is missed.
        appOpenAd.setAdListener(new AdEventListener() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                // Only closing ends the splash from here; shown and clicked do nothing, so an ad
                // that is never closed never reaches finishSplash.
                activity.finishSplash();
            }
        });
        appOpenAd.show(activity);

        // One display logs three separate events.
        AppUtils.logEvent("SplashAOAdsShowed");
        AppUtils.logEvent("SplashAdShowed");
        AppUtils.logEvent("AOAdsShowed");
    }
}
