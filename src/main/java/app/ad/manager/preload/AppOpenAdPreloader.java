/*
 * Loads and caches app-open ads through the Google Mobile Ads app-open API. loadAd(context) runs
 * one load chain at a time over the configured ad units and falls through to the next unit on each
 * failure. A loaded ad goes to the oldest listener in pendingListeners, or into cachedAds when
 * nobody waits; while listeners remain waiting, another chain starts. The loading flag, the
 * waiting list and the cache are shared by all of these callbacks. scheduleRefill prunes expired
 * ads and, once the cache is empty, queues a reload for the next idle moment of the current
 * thread's looper.
 */
package app.ad.manager.preload;

import android.content.Context;
import android.os.Looper;

import app.ad.api.AdProvider;
import app.ad.api.appopen.AppOpenAd;
import app.ad.api.appopen.AppOpenAdInfo;
import app.ad.api.appopen.AppOpenAdLoadListener;
import app.ad.common.loader.VendorAdLoader;
import app.ad.vendor.AdLoadResult;
import app.ad.vendor.appopenimpl.AdMobAppOpenAd;
import app.ad.vendor.appopenimpl.AdMobAppOpenLoadCallback;
import app.ad.vendor.appopenimpl.AppOpenAdLoader;
import app.ad.vendor.appopenimpl.AppOpenLoadCallback;
import app.billing.BillingManager;
import app.registry.EventRegistry;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppOpenAdPreloader {

    /**
     * Shared instance created by getInstance.
     */
    public static AppOpenAdPreloader instance;

    /**
     * loadAd(context) returns without doing anything while this is null.
     */
    public AppOpenAdConfig adConfig;

    /**
     * True while a load chain is running; a second loadAd(context) returns early until the chain
     * reports success or failure.
     */
    public boolean loading;
    // Off from the start for VIP users, like the ad registries.
    public boolean enabled = !BillingManager.isVip();

    public final VendorAdLoader adLoader = new VendorAdLoader();

    /**
     * Ads loaded while no listener was waiting; scheduleRefill removes the expired ones.
     */
    public final List<AppOpenAd> cachedAds = new ArrayList<>();
    /**
     * Listeners waiting for the next ad, served first in, first out through remove(0).
     */
    public List<AppOpenAdLoadListener> pendingListeners = new ArrayList<>();

    /**
     * Handle for one waiting listener, so the caller can withdraw it before it is served.
     */
    public class PendingRequest {
        public AppOpenAdLoadListener listener;

        public PendingRequest() {
        }

        // Takes this request's listener off the waiting list, so it is not called back.
        public void removeListener() {
            // Leaves the list unchanged if the listener is absent or was already served; if it was
            // added twice, only the first copy is removed.
            pendingListeners.remove(listener);
        }
    }

    // Tries the configured ad infos one after another until one loads
    public final void loadAd(final Context context, final Iterator<AppOpenAdInfo> iterator, final AppOpenAdLoadListener listener) {
        // When every unit has failed, the caller's listener gets 10000 exactly once, and the
        // per-unit error codes are not passed on.
        if (!iterator.hasNext()) {
            listener.onAdFailedToLoad(10000);
            return;
        }
        final AppOpenAdInfo appOpenAdInfo = iterator.next();
        // Wraps the caller's listener so that a failure advances the shared iterator to the next
        // unit, while a success passes straight through. Example: with units [A, B], A fails, then
        // B is tried; if B also fails, hasNext is false and 10000 is reported.
        final AppOpenAdLoadListener nextListener = new AppOpenAdLoadListener() {
            @Override
            public void onAdLoaded(final AppOpenAd appOpenAd) {
                listener.onAdLoaded(appOpenAd);
            }

            @Override
            public void onAdFailedToLoad(final int errorCode) {
                AppOpenAdPreloader.this.loadAd(context, iterator, listener);
            }
        };
        AdLoadResult adLoadResult = null;
        // Picks the first registered provider whose vendor id matches the unit. No match, or a
        // null factory, counts as a failure with code 10001 and moves on to the next unit.
        for (final AdProvider adProvider : EventRegistry.providers) {
            if (appOpenAdInfo.adVendor == adProvider.getVendorId()) {
                adLoadResult = adProvider.getAdFactory();
                break;
            }
        }
        if (adLoadResult != null) {
            if (AppOpenAdLoader.instance == null) {
                synchronized (AppOpenAdLoader.class) {
                    AppOpenAdLoader.instance = new AppOpenAdLoader();
                }
            }
            final AppOpenAdLoader appOpenAdLoader = AppOpenAdLoader.instance;
            final AdMobAppOpenAd appOpenAd = new AdMobAppOpenAd();
            appOpenAdLoader.appOpenAd = appOpenAd;
            // nextListener is handed to AppOpenLoadCallback, which is wrapped together with the
            // new ad in the callback given to the SDK.
            final AppOpenLoadCallback loadCallback = new AppOpenLoadCallback(appOpenAdLoader, nextListener);
            final AdRequest adRequest = new AdRequest.Builder().build();
            appOpenAd.loadCallback = new AdMobAppOpenLoadCallback(appOpenAd, loadCallback);
            // Requests a portrait app-open ad for this unit with a default request.
            com.google.android.gms.ads.appopen.AppOpenAd.load(context, appOpenAdInfo.adUnit, adRequest, com.google.android.gms.ads.appopen.AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenAd.loadCallback);
        } else {
            nextListener.onAdFailedToLoad(10001);
        }
    }

    /**
     * Starts one load chain over adConfig.adInfos unless a chain is already running or no config
     * is set.
     */
    public final void loadAd(final Context context) {
        if (loading) {
            return;
        }
        final AppOpenAdConfig config = this.adConfig;
        if (config == null) {
            return;
        }
        // Set before any callback can run, so even the immediate 10002 failure for an empty list
        // clears it again.
        loading = true;
        final AppOpenAdLoadListener appOpenAdLoadListener = new AppOpenAdLoadListener() {
            @Override
            public void onAdFailedToLoad(final int errorCode) {
                final AppOpenAdPreloader preloader = AppOpenAdPreloader.this;
                preloader.loading = false;
                // A failure is handed only to the oldest waiting listener. Example: with two
                // listeners waiting, the first gets the error code and the second triggers a fresh
                // chain below.
                if (!preloader.pendingListeners.isEmpty()) {
                    preloader.pendingListeners.remove(0).onAdFailedToLoad(errorCode);
                }
                if (!preloader.pendingListeners.isEmpty()) {
                    // When nobody is waiting, a failure simply ends the chain, and nothing retries
                    // until loadAd is called again.
                    preloader.loadAd(context);
                }
            }

            @Override
            public void onAdLoaded(final AppOpenAd appOpenAd) {
                final AppOpenAdPreloader preloader = AppOpenAdPreloader.this;
                preloader.loading = false;
                // Nobody is waiting, so the ad is kept for later and no reload is scheduled.
                if (preloader.pendingListeners.isEmpty()) {
                    preloader.cachedAds.add(appOpenAd);
                } else {
                    preloader.pendingListeners.remove(0).onAdLoaded(appOpenAd);
                    if (!preloader.pendingListeners.isEmpty()) {
                        // Each further waiting listener gets its own chain, one at a time, because
                        // loading was cleared above.
                        preloader.loadAd(context);
                    } else {
                        // After the last waiting listener is served, a reload is queued if the
                        // cache holds no unexpired ad.
                        preloader.scheduleRefill(context.getApplicationContext());
                    }
                }
            }
        };
        final List<AppOpenAdInfo> adInfos = config.adInfos;
        if (adInfos.isEmpty()) {
            // With no units configured the load fails at once with 10002, which also resets
            // loading.
            appOpenAdLoadListener.onAdFailedToLoad(10002);
        } else {
            loadAd(context, adInfos.iterator(), appOpenAdLoadListener);
        }
    }

    /**
     * Creates the instance lazily on the first call.
     */
    public static AppOpenAdPreloader getInstance() {
        if (instance == null) {
            synchronized (AppOpenAdPreloader.class) {
                instance = new AppOpenAdPreloader();
            }
        }
        return instance;
    }

    // Drops cached ads and schedules a new preload once the cache is empty
    public void scheduleRefill(Context context) {
        // While disabled, the cache is emptied and no reload is queued.
        if (!enabled) {
            cachedAds.clear();
            return;
        }
        final Iterator<AppOpenAd> iterator = cachedAds.iterator();
        while (iterator.hasNext()) {
            final AppOpenAd ad = iterator.next();
            if (ad.isExpired()) {
                iterator.remove();
            }
        }
        if (cachedAds.isEmpty()) {
            // Needs a Looper on the calling thread. The handler runs loadAd once when that queue
            // goes idle; if two handlers get queued, the second call returns early while the first
            // chain is still loading.
            Looper.myQueue().addIdleHandler(new PreloadIdleHandler(this, context));
        }
    }
}
