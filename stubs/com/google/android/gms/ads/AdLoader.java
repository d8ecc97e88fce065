// Stand-in for com.google.android.gms:play-services-ads (AdMob, not served): the native ad loader with the
// members the app calls. It loads nothing: each loadAd logs its ad unit (tag "Ads") and reports "no fill" to the AdListener given to the
// builder, on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final AdListener adListener;
    private final String adUnitId;

    AdLoader(Builder builder) {
        this.adListener = builder.adListener;
        this.adUnitId = builder.adUnitId;
    }

    /**
     * Unlike the library, which requests a native ad and passes it to the forNativeAd listener,
     * this always fails: it logs and posts onAdFailedToLoad with the no-fill code.
     */
    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "No fill for ad unit " + adUnitId);
        final AdListener listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(
                    new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads")));
        }
    }

    public static class Builder {
        AdListener adListener;
        String adUnitId;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
