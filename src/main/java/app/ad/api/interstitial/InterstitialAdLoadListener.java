/*
 * Result of one interstitial load: either the loaded ad or an integer error code.
 */
package app.ad.api.interstitial;

public interface InterstitialAdLoadListener {

    void onAdFailedToLoad(int errorCode);

    void onAdLoaded(InterstitialAd interstitialAd);
}
