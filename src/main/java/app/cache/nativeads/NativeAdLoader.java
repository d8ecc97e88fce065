/*
 * Driven by NativeAdRegistry: a slot adds its listener and calls fetch, and getNativeAds drains
 * cachedAds and then calls preload. fetch walks placementInfo.adInfos through load, and each
 * step's listener either ends the walk or calls load again with the same iterator.
 */
package app.cache.nativeads;

import android.content.Context;

import app.ad.api.nativead.NativeAd;
import app.ad.api.nativead.NativeAdInfo;
import app.ad.api.nativead.NativeAdLoadListener;
import app.ad.common.loader.VendorAdLoader;
import app.ad.vendor.AdLoadResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the native ads of one placement. Only one load runs at a time; a loaded ad goes to the
 * oldest registered listener, or to cachedAds when none is registered. A failure is reported to
 * every registered listener.
 */
public class NativeAdLoader {
    public final String placement;
    public final NativePlacementInfo placementInfo;
    public final VendorAdLoader adLoader = new VendorAdLoader();

    /**
     * True from fetch until an ad loads or the infos run out; while it is true, fetch and preload
     * start nothing.
     */
    public boolean loading;
    public final List<NativeAd> cachedAds = new ArrayList<>();
    public final List<NativeAdLoadListener> listeners = new ArrayList<>();

    public NativeAdLoader(final String placement, final NativePlacementInfo placementInfo) {
        this.placement = placement;
        this.placementInfo = placementInfo;
    }

    // Fills an empty cache, for placements that are preloaded.
    public void preload(final Context context) {
        if (placementInfo.enabled && cachedAds.isEmpty()) {
            fetch(context);
        }
    }

    public void fetch(final Context context) {
        if (loading) {
            return;
        }
        loading = true;
        // The application context keeps the load chain from holding an activity while SDK
        // callbacks are pending.
        load(context.getApplicationContext(), placementInfo.adInfos.iterator());
    }

    // Tries the ad infos one after another until one loads
    public void load(final Context context, final Iterator<NativeAdInfo> iterator) {
        if (!iterator.hasNext()) {
            loading = false;
            // The list is copied so a listener that unregisters from its callback cannot break the
            // loop. Every listener gets 10000 whatever the last info's error was: with infos A and
            // B, where A fails and B's vendor has no provider, B's 10001 only leads here.
            for (final NativeAdLoadListener listener : new ArrayList<>(listeners)) {
                listener.onAdFailedToLoad(10000);
            }
            return;
        }
        final NativeAdInfo nativeAdInfo = iterator.next();
        final NativeAdLoadListener nextListener = new NativeAdLoadListener() {
            @Override
            public void onAdFailedToLoad(final int errorCode) {
                load(context, iterator);
            }

            @Override
            public void onAdLoaded(final NativeAd nativeAd) {
                loading = false;
                if (listeners.isEmpty()) {
                    cachedAds.add(nativeAd);
                } else {
                    // Only the oldest listener gets the ad, and it stays registered; the others
                    // wait for a later load.
                    listeners.get(0).onAdLoaded(nativeAd);
                }
            }
        };
        final AdLoadResult adLoadResult = adLoader.getAdFactory(nativeAdInfo.adVendor);
        if (adLoadResult != null) {
            adLoadResult.loadNativeAd(context, nativeAdInfo.adUnit, nextListener);
        } else {
            // No provider matches this vendor: move on to the next info.
            nextListener.onAdFailedToLoad(10001);
        }
    }
}
