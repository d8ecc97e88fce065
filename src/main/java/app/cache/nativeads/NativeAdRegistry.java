/*
 * Singleton that owns the per-placement NativeAdLoaders. Screens reach them through NativeAdSlot,
 * which registers a listener and either takes a cached ad or starts a fetch. getNativeAds hands
 * out cached ads and triggers refills. While enabled is false, every request gets an empty or
 * failed answer.
 */
package app.cache.nativeads;

import android.content.Context;

import app.ad.api.nativead.NativeAd;
import app.ad.api.nativead.NativeAdLoadListener;
import app.billing.BillingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The native ad loaders by placement name.
 */
public class NativeAdRegistry {

    public static final class Holder {
        public static final NativeAdRegistry INSTANCE = new NativeAdRegistry();
    }

    // Ads start off for VIP users; AdConsentManager switches them with the VIP state.
    public boolean enabled = !BillingManager.isVip();

    public final Map<String, NativeAdLoader> loaders = new HashMap<>();

    /**
     * A screen's request for the ads of one placement: while its listener is registered, it gets
     * each ad loaded for the placement and each load failure.
     */
    public class NativeAdSlot {
        public final String placement;
        public NativeAdLoadListener listener;

        public NativeAdSlot(final String placement) {
            this.placement = placement;
        }

        // A cached ad is handed over at once; otherwise a load is started.
        public void registerListener(final Context context, final NativeAdLoadListener listener) {
            // The slot's previous listener is dropped first, so a slot has at most one listener on
            // its loader.
            unregisterListener();
            final NativeAdLoader loader = loaders.get(placement);
            // Off is checked before the placement: ads off give 11000 and an unknown placement
            // gives 10002, and in both cases nothing is registered.
            if (!enabled) {
                listener.onAdFailedToLoad(11000);
                return;
            }
            if (loader == null) {
                listener.onAdFailedToLoad(10002);
                return;
            }
            this.listener = listener;
            // Registered before the cache check, so an ad loaded by the fetch below, or by the
            // refill that getNativeAds starts, reaches this listener when it is the oldest.
            loader.listeners.add(listener);
            final List<NativeAd> ads = getNativeAds(context, placement, 1);
            if (!ads.isEmpty()) {
                listener.onAdLoaded(ads.get(0));
            } else {
                // For a preloaded placement whose cache was empty, getNativeAds has already
                // started a load, so this call returns at once; otherwise this call starts the
                // load.
                loader.fetch(context);
            }
        }

        public void unregisterListener() {
            final NativeAdLoader loader = loaders.get(placement);
            if (loader != null) {
                loader.listeners.remove(listener);
            }
            listener = null;
        }
    }

    /**
     * Takes up to count unexpired ads from the placement's cache, dropping expired ones, then
     * lets the placement refill its cache. Empty when the registry is off or the placement is
     * unknown.
     */
    public List<NativeAd> getNativeAds(final Context context, final String placement, final int count) {
        final List<NativeAd> ads = new ArrayList<>();
        final NativeAdLoader loader = loaders.get(placement);
        if (!enabled || loader == null) {
            return ads;
        }
        final Iterator<NativeAd> iterator = loader.cachedAds.iterator();
        while (iterator.hasNext() && ads.size() < count) {
            final NativeAd ad = iterator.next();
            // Every ad taken out is removed, whether returned or expired, and returned ads belong
            // to the caller. With a cache of [expired E, fresh F1, fresh F2] and count 1, E is
            // destroyed, F1 is returned and F2 is kept.
            iterator.remove();
            if (ad.isExpired()) {
                ad.destroy();
            } else {
                ads.add(ad);
            }
        }
        // Runs even for count 0, and refills only a preloaded placement whose cache is now empty.
        loader.preload(context);
        return ads;
    }

    // Called instead of a preload while the registry is off.
    public void onDisabled() {
        clearAll();
    }

    public void clearAll() {
        // Only cached ads go; loaders, their listeners and any load under way stay.
        for (final NativeAdLoader loader : loaders.values()) {
            loader.cachedAds.clear();
        }
    }
}
