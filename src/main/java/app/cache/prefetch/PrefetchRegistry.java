/*
 * Singleton that maps placement names to PrefetchSessions. enabled takes the VIP state when
 * INSTANCE is first accessed, and the map's sessions are kept while their caches are cleared.
 */
package app.cache.prefetch;

import app.billing.BillingManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The interstitial prefetch sessions by placement name.
 */
public class PrefetchRegistry {

    public static final class Holder {
        public static final PrefetchRegistry INSTANCE = new PrefetchRegistry();
    }

    // Ads start off for VIP users; AdConsentManager switches them with the VIP state.
    public boolean enabled = !BillingManager.isVip();

    public final Map<String, PrefetchSession> loaders = new HashMap<>();

    // Called instead of a preload while the registry is off.
    public void onDisabled() {
        clearAll();
    }

    public void clearAll() {
        // Sessions stay, along with any load under way; only their cached interstitials are
        // dropped.
        for (final PrefetchSession session : loaders.values()) {
            session.cachedAds.clear();
        }
    }
}
