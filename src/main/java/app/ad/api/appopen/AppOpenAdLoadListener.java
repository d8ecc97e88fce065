/*
 * Result of one app-open load: either the loaded ad or an integer error code.
 */
package app.ad.api.appopen;

public interface AppOpenAdLoadListener {

    void onAdFailedToLoad(int errorCode);

    void onAdLoaded(AppOpenAd appOpenAd);
}
