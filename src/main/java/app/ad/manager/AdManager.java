package app.ad.manager;

import android.app.Application;
import android.content.Context;

import app.ad.api.AdProvider;
import app.ad.api.interstitial.InterstitialAd;
import app.ad.common.AdProviders;
import app.cache.prefetch.PrefetchRegistry;
import app.cache.prefetch.PrefetchSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Static entry point. Until init runs, the other methods return early or return null.
 */
public class AdManager {
    public static volatile boolean initialized;
    public static volatile boolean debugEnabled;
    public static final CountDownLatch initLatch = new CountDownLatch(1);

    /**
     * Returns null before init, when prefetching is off, when the placement has no session, or
     * when no ad is taken.
     */
    public static InterstitialAd getInterstitialAd(final Context context, final String placement) {
        ArrayList<InterstitialAd> ads;
        if (!AdManager.initialized) {
            ads = null;
        } else {
            final PrefetchRegistry registry = PrefetchRegistry.Holder.INSTANCE;
            if (registry.sessions.get(placement) != null && registry.enabled) {
                final PrefetchSession prefetchSession = registry.sessions.get(placement);
                final Context applicationContext = context.getApplicationContext();
                ads = new ArrayList<>();
                if (!prefetchSession.readyAds.isEmpty()) {
                    // Take the first usable ad, dropping every ad looked at from the session
                    final Iterator<InterstitialAd> iterator = prefetchSession.readyAds.iterator();
                    while (iterator.hasNext()) {
                        final InterstitialAd ad = iterator.next();
                        if (!ad.isAvailable()) {
                            ads.add(ad);
                        }
                        // Every ad that is inspected is removed, whether it is kept or not, so at
                        // most one ad is returned.
                        iterator.remove();
                        if (ads.size() >= 1) {
                            break;
                        }
                    }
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
     * Providers are appended to the shared list, and every provider in it is initialised, so a
     * second call initialises the earlier ones again.
     */
    public static void init(final Application application, final List<AdProvider> list, final boolean debugMode) {
        if (list != null) {
            AdProviders.providers.addAll(list);
        }
        for (final AdProvider adProvider : AdProviders.providers) {
            adProvider.init(application);
            adProvider.setDebugMode(debugMode);
        }
        // The latch is released before the flag is set, so awaitInit can return true while
        // initialized still briefly reads false.
        initLatch.countDown();
        initialized = true;
    }

    public static void preloadInterstitialAd(final Context context, final String placement) {
        if (!initialized) {
            return;
        }
        final PrefetchRegistry registry = PrefetchRegistry.Holder.INSTANCE;
        if (registry.enabled && registry.sessions.get(placement) != null) {
            final PrefetchSession prefetchSession = registry.sessions.get(placement);
            final Context applicationContext = context.getApplicationContext();
            prefetchSession.readyAds.size();
            // A load starts only when the session has no ready ad.
            if (prefetchSession.readyAds.isEmpty()) {
                prefetchSession.loadNext(applicationContext);
            }
        }
    }

    /**
     * Waits at most 2500 ms (2.5 s) for init. Returns false on timeout or interrupt.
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
