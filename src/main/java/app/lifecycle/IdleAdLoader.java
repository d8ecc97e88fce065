/*
 * Idle handler that preloads ads when its message queue goes idle, provided AdManager.awaitInit()
 * returns true. It walks the cache, native and prefetch registries, either calling each one's
 * disabled hook or preloading through each registered loader, then asks the app open preloader to
 * refill. Returning false removes the handler after one run.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.MessageQueue;

import app.ad.manager.AdManager;
import app.cache.base.CacheRegistry;
import app.cache.nativeads.NativeAdRegistry;
import app.cache.prefetch.PrefetchRegistry;
import app.ad.manager.preload.AppOpenAdPreloader;

import java.util.Objects;

/** Idle 广告预加载管理器 */
public final class IdleAdLoader implements MessageQueue.IdleHandler {

    public final Activity activity;

    public IdleAdLoader(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean queueIdle() {

        Application application = activity.getApplication();

        // If the ad manager is not ready, nothing is loaded, and because the handler is then
        // removed, nothing here retries.
        if (AdManager.awaitInit()) {
            CacheRegistry cacheRegistry = CacheRegistry.Holder.INSTANCE;
            if (!cacheRegistry.enabled) {
                cacheRegistry.onDisabled();
            } else {
                // Cache entries are only checked to be non-null; a null entry throws
                // NullPointerException.
                for (String key : cacheRegistry.entries.keySet()) {
                    Objects.requireNonNull(cacheRegistry.entries.get(key));
                }
            }

            NativeAdRegistry nativeAdRegistry = NativeAdRegistry.Holder.INSTANCE;
            if (!nativeAdRegistry.enabled) {
                nativeAdRegistry.onDisabled();
            } else {
                for (String key : nativeAdRegistry.loaders.keySet()) {
                    nativeAdRegistry.loaders.get(key).preload(application);
                }
            }

            PrefetchRegistry prefetchRegistry = PrefetchRegistry.Holder.INSTANCE;
            if (!prefetchRegistry.enabled) {
                prefetchRegistry.onDisabled();
            } else {
                for (String key : prefetchRegistry.loaders.keySet()) {
                    prefetchRegistry.loaders.get(key).preload(application);
                }
            }

            AppOpenAdPreloader.getInstance().scheduleRefill(application);
        }

        return false;
    }
}
