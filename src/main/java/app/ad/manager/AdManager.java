/*
 * Static entry point for ad setup and interstitial retrieval. initialize adds providers to
 * EventRegistry, initializes each one, sets initialized and releases initLatch; awaitInit lets
 * other threads wait up to 2.5 s for that. Before initialization, preloadInterstitialAd does
 * nothing and getInterstitialAd returns null. Interstitials come from per-placement
 * PrefetchSession caches held by the PrefetchRegistry singleton, and they are only served when
 * that registry is enabled.
 */
package app.ad.manager;

import android.app.Application;
import android.content.Context;

import app.ad.api.AdProvider;
import app.ad.api.interstitial.InterstitialAd;
import app.cache.prefetch.PrefetchRegistry;
import app.cache.prefetch.PrefetchSession;
import app.registry.EventRegistry;
import app.suite.ads.manager.AdsConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AdManager {
    public static volatile boolean initializing;
    public static volatile boolean initialized;
    public static volatile boolean debugEnabled;
    /**
     * Has a count of one, so the first initialize opens it permanently; a countDown on a later
     * call has no effect.
     */
    public static final CountDownLatch initLatch = new CountDownLatch(1);

    /**
     * Returns one unexpired cached interstitial for the placement. It returns null when the
     * manager is not initialized, the registry is disabled, no session exists for the placement,
     * or no unexpired ad is found before the cache runs out.
     */
    public static InterstitialAd getInterstitialAd(final Context context, final String placement) {
        ArrayList<InterstitialAd> ads;
        if (!AdManager.initialized) {
            ads = null;
        } else {
            final PrefetchRegistry registry = PrefetchRegistry.Holder.INSTANCE;
            if (registry.loaders.get(placement) != null && registry.enabled) {
                final PrefetchSession prefetchSession = registry.loaders.get(placement);
                final Context applicationContext = context.getApplicationContext();
                ads = new ArrayList<>();
                if (!prefetchSession.cachedAds.isEmpty()) {
                    // Take the first usable ad, dropping every ad looked at from the session
                    final Iterator<InterstitialAd> iterator = prefetchSession.cachedAds.iterator();
                    // Example: with the cache holding [expired A, fresh B, fresh C], A is removed,
                    // B is taken and removed, and the loop stops, so C stays cached and B is
                    // returned.
                    while (iterator.hasNext()) {
                        final InterstitialAd ad = iterator.next();
                        if (!ad.isExpired()) {
                            ads.add(ad);
                        }
                        // Each ad is removed whether or not it is expired, so the returned ad can
                        // never be handed out a second time.
                        iterator.remove();
                        if (ads.size() >= 1) {
                            break;
                        }
                    }
                    // Runs after every lookup on a non-empty cache, even when every ad looked at
                    // was expired and nothing was taken.
                    prefetchSession.flushReady(applicationContext);
                }
            } else {
                ads = new ArrayList<>();
            }
        }

        if (ads != null && ads.size() > 0 && ads.get(0) != null) {
            return ads.get(0);
        }
        return null;
    }

    /**
     * A null list adds no providers. The loop covers everything in EventRegistry.providers, not
     * only the list passed in, so providers registered by an earlier call get init and
     * setDebugMode again.
     */
    public static void initialize(final Application application, final List<AdProvider> adProviders, final boolean debugMode) {
        if (adProviders != null) {
            EventRegistry.providers.addAll(adProviders);
        }
        for (final AdProvider adProvider : EventRegistry.providers) {
            adProvider.init(application);
            adProvider.setDebugMode(debugMode);
        }
        // The flag is set before the latch is released, so awaitInit never returns true while
        // initialized still reads false.
        initialized = true;
        AdsConfig.enabled = true;
        initLatch.countDown();
    }

    /**
     * Starts a preload only when the manager is initialized, the registry is enabled, a session
     * exists for the placement and its cache is empty; in every other case it does nothing.
     */
    public static void preloadInterstitialAd(final Context context, final String placement) {
        if (!initialized) {
            return;
        }
        final PrefetchRegistry registry = PrefetchRegistry.Holder.INSTANCE;
        if (registry.enabled && registry.loaders.get(placement) != null) {
            final PrefetchSession prefetchSession = registry.loaders.get(placement);
            // The session receives the application context, never the caller's own context.
            final Context applicationContext = context.getApplicationContext();
            if (prefetchSession.cachedAds.isEmpty()) {
                prefetchSession.preload(applicationContext);
            }
        }
    }

    /**
     * Returns true at once when initialized. Otherwise it blocks the calling thread for up to 2500
     * ms until initialize releases the latch, and returns false on timeout or interrupt. On the
     * main thread this can stall the UI for up to 2.5 s.
     */
    public static boolean awaitInit() {
        if (initialized) {
            return true;
        }
        try {
            return initLatch.await(2500L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }
}
