/*
 * Result of one native load: either the loaded ad or an integer error code.
 */
package app.ad.api.nativead;

public interface NativeAdLoadListener {

    void onAdFailedToLoad(int errorCode);

    void onAdLoaded(NativeAd nativeAd);
}
