/*
 * Receives Google Mobile Ads events for one native ad load. A load failure reaches the
 * NativeAdLoadListener as code 10000, whatever the SDK error was. Clicks are forwarded to the
 * adapter's AdEventListener when one is set, and other events only call the superclass.
 */
package app.ad.nativeimpl;

import app.ad.api.AdEventListener;
import app.ad.api.nativead.NativeAdLoadListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class NativeAdListener extends AdListener {
    public final NativeAdAdapter adapter;
    public final NativeAdLoadListener listener;

    public NativeAdListener(final NativeAdAdapter nativeAdAdapter, final NativeAdLoadListener nativeAdLoadListener) {
        this.adapter = nativeAdAdapter;
        this.listener = nativeAdLoadListener;
    }

    @Override
    public void onAdClicked() {
        // The listener is read at click time, so a listener set after loading still receives
        // clicks.
        final AdEventListener adListener = this.adapter.adListener;
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError error) {
        this.listener.onAdFailedToLoad(10000);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }
}
