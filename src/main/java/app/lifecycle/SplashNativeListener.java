/*
 * Handles the result of the splash screen's native ad load. On failure it removes the scheduled
 * finishRunnable and finishes the splash at once, so the finish does not run twice. On success it
 * logs the event and passes the ad to the activity for display.
 */
package app.lifecycle;

import com.galbelia.smarttaker.SplashActivity;

import app.ad.api.nativead.NativeAd;
import app.ad.api.nativead.NativeAdLoadListener;
import common.util.AppUtils;

public class SplashNativeListener implements NativeAdLoadListener {

    public final SplashActivity activity;

    public SplashNativeListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.handler.removeCallbacks(activity.finishRunnable);
        activity.finishSplash();
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        AppUtils.logEvent("SplashNativeAdsShowed");

        activity.showNativeAd(nativeAd);
    }
}
