package app.ad.nativeimpl;

import app.ad.api.AdEventListener;
import app.ad.api.nativead.NativeAdLoadListener;

import c.j.b.b.a.d_2;
import c.j.b.b.a.n_2;

/**
 * Forwards ad callbacks: clicks go to the adapter's event listener and load failures go to the
 * load listener.
 */
public class NativeAdListener extends d_2 {
    public final NativeAdAdapter adapter;
    public final NativeAdLoadListener listener;

    public NativeAdListener(final NativeAdAdapter nativeAdAdapter, final NativeAdLoadListener nativeAdLoadListener) {
        this.adapter = nativeAdAdapter;
        this.listener = nativeAdLoadListener;
    }

    @Override
    public void onAdClicked() {
        // Read on every click, so a listener set after loading still receives it; nothing happens
        // when none is set.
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
    public void onAdFailedToLoad(final n_2 error) {
        // Every load failure reports code 10000, and the error object is not passed on.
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
