/*
 * Wraps the caller's listener for one app open load.
 */
package app.ad.vendor.appopenimpl;

import app.ad.api.appopen.AppOpenAd;
import app.ad.api.appopen.AppOpenAdLoadListener;

/**
 * Ends a load of the loader: the loader lets go of the loading ad, then the listener gets the result.
 */
public class AppOpenLoadCallback implements AppOpenAdLoadListener {
    public final AppOpenAdLoader loader;
    public final AppOpenAdLoadListener listener;

    public AppOpenLoadCallback(final AppOpenAdLoader loader, final AppOpenAdLoadListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(final int errorCode) {
        // The slot is cleared before the listener runs, so a listener that reads the loader sees
        // no pending ad.
        loader.appOpenAd = null;
        listener.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLoaded(final AppOpenAd appOpenAd) {
        // Same order as on failure: the slot is cleared, then the listener is called.
        loader.appOpenAd = null;
        listener.onAdLoaded(appOpenAd);
    }
}
