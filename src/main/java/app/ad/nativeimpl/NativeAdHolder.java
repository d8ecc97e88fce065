package app.ad.nativeimpl;

import app.ad.api.nativead.NativeAdLoadListener;

/**
 * Keeps an adapter and its load listener together, with no behaviour of its own.
 */
public final class NativeAdHolder implements c.j.b.b.a.j0.c_2.c_3 {
    public final NativeAdAdapter adapter;

    public final NativeAdLoadListener listener;

    public NativeAdHolder(NativeAdAdapter nativeAdAdapter, final NativeAdLoadListener nativeAdLoadListener) {
        this.adapter = nativeAdAdapter;
        this.listener = nativeAdLoadListener;
    }
}
