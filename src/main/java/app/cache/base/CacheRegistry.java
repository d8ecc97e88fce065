/*
 * Singleton holding a string-keyed map of cache entries and an on/off flag; onDisabled and
 * clearAll both empty the map.
 */
package app.cache.base;

import app.billing.BillingManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of general ad cache entries, switched on and off with the other ad registries.
 */
public class CacheRegistry {

    public static final class Holder {
        /**
         * Created on first access of INSTANCE, so enabled reflects the VIP state at that moment.
         */
        public static final CacheRegistry INSTANCE = new CacheRegistry();
    }

    // Ads start off for VIP users; AdConsentManager switches them with the VIP state.
    public boolean enabled = !BillingManager.isVip();

    public final Map<String, Object> entries = new HashMap<>();

    // Called instead of a preload while the registry is off.
    public void onDisabled() {
        clearAll();
    }

    public void clearAll() {
        entries.clear();
    }
}
