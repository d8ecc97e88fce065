/*
 * Switches four ad caches on or off together: the general cache registry, the native ad registry,
 * the prefetch registry and the app open preloader. Each block acts only when its flag actually
 * changes, and turning a cache off also empties what it holds, so nothing loaded before the switch
 * stays cached.
 */
package app.lifecycle;

import app.ad.manager.preload.AppOpenAdPreloader;
import app.cache.base.CacheRegistry;
import app.cache.nativeads.NativeAdRegistry;
import app.cache.prefetch.PrefetchRegistry;

public class AdConsentManager {

    /**
     * Lazy holder: INSTANCE is created on first use of Holder, and class initialization makes sure
     * it is created only once.
     */
    public static final class Holder {
        public static final AdConsentManager INSTANCE = new AdConsentManager();
    }

    public void setAdsEnabled(boolean enabled) {

        {
            CacheRegistry registry = CacheRegistry.Holder.INSTANCE;

            if (registry.enabled != enabled) {
                registry.enabled = enabled;

                // Disabling clears every cached entry.
                if (!enabled) {
                    registry.clearAll();
                }
            }
        }

        {
            NativeAdRegistry registry = NativeAdRegistry.Holder.INSTANCE;

            if (registry.enabled != enabled) {
                registry.enabled = enabled;

                // Only each loader's cached ads are cleared; the loaders stay registered, so they
                // are still there when ads are turned back on.
                if (!enabled) {
                    for (String key : registry.loaders.keySet()) {
                        registry.loaders.get(key).cachedAds.clear();
                    }
                }
            }
        }

        {
            PrefetchRegistry registry = PrefetchRegistry.Holder.INSTANCE;

            if (registry.enabled != enabled) {
                registry.enabled = enabled;

                if (!enabled) {
                    for (String key : registry.loaders.keySet()) {
                        registry.loaders.get(key).cachedAds.clear();
                    }
                }
            }
        }

        {
            AppOpenAdPreloader preloader = AppOpenAdPreloader.getInstance();

            if (preloader.enabled != enabled) {
                preloader.enabled = enabled;

                if (!enabled) {
                    preloader.cachedAds.clear();
                }
            }
        }
    }
}
