package app.ad.nativeimpl;

import app.ad.api.nativead.NativeAdLoadListener;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Keeps an adapter and its load listener together: a loaded ad goes into the adapter, which is then
 * reported to the listener.
 */
public final class NativeAdHolder implements NativeAd.OnNativeAdLoadedListener {
    public final NativeAdAdapter adapter;

    public final NativeAdLoadListener listener;

    public NativeAdHolder(NativeAdAdapter nativeAdAdapter, final NativeAdLoadListener nativeAdLoadListener) {
        this.adapter = nativeAdAdapter;
        this.listener = nativeAdLoadListener;
    }

    @Override
    public void onNativeAdLoaded(final NativeAd nativeAd) {
        adapter.unifiedNativeAd = nativeAd;
        adapter.loadTime = System.currentTimeMillis();
        listener.onAdLoaded(adapter);
    }
}
