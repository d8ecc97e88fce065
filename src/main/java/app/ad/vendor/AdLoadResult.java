/*
 * Starts AdMob loads for the native and interstitial loaders. Each call builds a fresh default
 * AdRequest and reports back through the given listener, which the caller uses to step to its next
 * ad info; nothing is cached here.
 */
package app.ad.vendor;

import android.content.Context;

import app.ad.api.interstitial.InterstitialAdLoadListener;
import app.ad.api.nativead.NativeAdLoadListener;
import app.ad.nativeimpl.NativeAdAdapter;
import app.ad.nativeimpl.NativeAdHolder;
import app.ad.nativeimpl.NativeAdListener;
import app.ad.vendor.interstitialimpl.AdMobInterstitialAd;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The AdMob ad factory: loads one ad of an ad unit and reports it, or 10000 on any failure, to the
 * listener.
 */
public class AdLoadResult {

    public void loadNativeAd(final Context context, final String adUnit, final NativeAdLoadListener listener) {
        // One adapter per load, shared by the holder that receives the loaded native ad and by the
        // listener that gets the load events.
        final NativeAdAdapter adapter = new NativeAdAdapter(context);
        final AdLoader adLoader = new AdLoader.Builder(context, adUnit)
                .forNativeAd(new NativeAdHolder(adapter, listener))
                .withAdListener(new NativeAdListener(adapter, listener))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void loadInterstitialAd(final Context context, final String adUnit, final InterstitialAdLoadListener listener) {
        InterstitialAd.load(context, adUnit, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(final InterstitialAd interstitialAd) {
                // The wrapper stamps its load time here, which starts its one-hour expiry.
                listener.onAdLoaded(new AdMobInterstitialAd(interstitialAd));
            }

            @Override
            public void onAdFailedToLoad(final LoadAdError error) {
                // The LoadAdError details are not passed on.
                listener.onAdFailedToLoad(10000);
            }
        });
    }
}
