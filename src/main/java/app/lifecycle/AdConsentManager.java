package app.lifecycle;

import app.ad.manager.preload.AppOpenAdPreloader;
import app.cache.base.CacheRegistry;
import app.cache.nativeads.NativeAdRegistry;
import app.cache.prefetch.PrefetchRegistry;

public class AdConsentManager {

    /**
     * The holder class creates the instance the first time INSTANCE is read; class loading makes
     * this thread-safe.
     */
    public static final class Holder {
        public static final AdConsentManager INSTANCE = new AdConsentManager();
    }

    /**
     * Each ad source is changed only when its flag differs, so repeated calls with the same value
     * do nothing.
     */
    public void setAdsEnabled(boolean enabled) {

        {
            CacheRegistry m = CacheRegistry.Holder.INSTANCE;

            if (m.enabled != enabled) {
                m.enabled = enabled;

                // Disabling clears every cached entry.
                if (!enabled) {
                    m.clearAll();
                }
            }
        }

        {
            NativeAdRegistry m = NativeAdRegistry.Holder.INSTANCE;

            if (m.enabled != enabled) {
                m.enabled = enabled;

                // Disabling clears every native loader's cached ads.
                if (!enabled) {
                    for (String key : m.loaders.keySet()) {
                        m.loaders.get(key).cachedAds.clear();
                    }
                }
            }
        }

        {
            PrefetchRegistry m = PrefetchRegistry.Holder.INSTANCE;

            if (m.enabled != enabled) {
                m.enabled = enabled;

                // Disabling clears every prefetch loader's cached ads.
                if (!enabled) {
                    for (String key : m.loaders.keySet()) {
                        m.loaders.get(key).cachedAds.clear();
                    }
                }
            }
        }

        {
            AppOpenAdPreloader m = AppOpenAdPreloader.getInstance();

            if (m.enabled != enabled) {
                m.enabled = enabled;

                // Disabling clears the cached app-open ads as well.
                if (!enabled) {
                    m.cachedAds.clear();
                }
            }
        }
    }
}
