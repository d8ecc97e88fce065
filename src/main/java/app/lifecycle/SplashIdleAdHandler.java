/*
 * Idle handler that starts splash ad loading once, choosing the path by screen orientation. In
 * portrait it requests an app open ad through a pending request, posts loadRunnable after a remote
 * config delay, and either serves a cached unexpired ad or queues the listener for a new load; it
 * also fetches the splash native ad if none is cached. In landscape it replaces any earlier native
 * listener with a new one on the splash native slot, behind its own timeout. When the ad manager
 * is not ready, portrait shows the fallback ad and landscape finishes the splash.
 */
package app.lifecycle;

import android.content.Context;
import android.content.res.Configuration;
import android.os.MessageQueue;

import app.ad.api.appopen.AppOpenAd;
import app.ad.api.appopen.AppOpenAdLoadListener;
import app.ad.manager.AdManager;
import app.ad.manager.preload.AppOpenAdPreloader;
import app.cache.nativeads.NativeAdLoader;
import app.cache.nativeads.NativeAdRegistry;
import common.util.AppUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.galbelia.smarttaker.SplashActivity;

public final class SplashIdleAdHandler implements MessageQueue.IdleHandler {
    public final SplashActivity activity;

    public SplashIdleAdHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean queueIdle() {
        final SplashActivity act = this.activity;
        AppUtils.logEvent("SplashLoadAd");

        int orientation = act.getResources().getConfiguration().orientation;
        // These stay null unless awaitInit returns true, and that null is what selects the
        // fallback paths below.
        AppOpenAdPreloader appOpenPreloader = null;
        AppOpenAdPreloader.PendingRequest appOpenLoader = null;
        NativeAdRegistry.NativeAdSlot nativeSession = null;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏：加载开屏广告
            AppUtils.logEvent("SplashLoadAOAds");
            AppUtils.logEvent("AOAdsChance");
            if (AdManager.awaitInit()) {
                appOpenPreloader = AppOpenAdPreloader.getInstance();
                appOpenLoader = appOpenPreloader.new PendingRequest();
            }
            act.cachedAd = appOpenLoader;
            // With no request, the fallback ad is shown at once and no timeout is posted.
            if (act.cachedAd == null) {
                act.showFallbackAd();
            } else {
                // The limit is read from remote config in milliseconds and posted before loading
                // starts, so the delay covers the whole request.
                act.handler.postDelayed(
                        act.loadRunnable,
                        FirebaseRemoteConfig.getInstance().getLong("SplashAdLoadLimitTime"));
                AppOpenAdPreloader.PendingRequest loader = act.cachedAd;
                SplashAppOpenAdListener listener = new SplashAppOpenAdListener(act);
                AppOpenAdPreloader preloader = appOpenPreloader;
                // A disabled preloader reports 11000, and one without adConfig reports 10002, to
                // the listener without starting any load.
                if (!preloader.enabled) {
                    listener.onAdFailedToLoad(11000);
                } else if (preloader.adConfig == null) {
                    listener.onAdFailedToLoad(10002);
                } else {
                    // The listener from any earlier request is first taken out of the pending
                    // list, so it is not called when the new load finishes.
                    AppOpenAdLoadListener previousListener = loader.listener;
                    if (previousListener != null) {
                        preloader.pendingListeners.remove(previousListener);
                    }
                    loader.listener = listener;
                    Context applicationContext = act.getApplicationContext();
                    if (preloader.adConfig == null) {
                        listener.onAdFailedToLoad(10002);
                    } else {
                        // A cached ad is always taken from the front of the list. If it has not
                        // expired, it is delivered at once and a refill is scheduled; otherwise it
                        // is dropped and the listener waits in the pending list for a fresh load.
                        if (!preloader.cachedAds.isEmpty()) {
                            AppOpenAd ad = preloader.cachedAds.remove(0);
                            if (!ad.isExpired()) {
                                listener.onAdLoaded(ad);
                                preloader.scheduleRefill(applicationContext.getApplicationContext());
                            } else {
                                preloader.pendingListeners.add(listener);
                                preloader.loadAd(applicationContext.getApplicationContext());
                            }
                        } else {
                            preloader.pendingListeners.add(listener);
                            preloader.loadAd(applicationContext.getApplicationContext());
                        }
                    }
                }
                Context application = act.getApplication();
                // This checks the initialized flag rather than awaitInit. The splash native ad is
                // fetched only when its slot is registered, the registry is on and nothing is
                // cached yet.
                if (AdManager.initialized) {
                    NativeAdRegistry registry = NativeAdRegistry.Holder.INSTANCE;
                    Context appContext = application.getApplicationContext();
                    if (registry.enabled && registry.loaders.get("NativeSplashAd") != null) {
                        NativeAdLoader nativeLoader = registry.loaders.get("NativeSplashAd");
                        if (nativeLoader.cachedAds.isEmpty()) {
                            nativeLoader.fetch(appContext);
                        }
                    }
                }
            }
        } else {
            // 横屏：加载原生广告
            act.nativeAdShown = false;
            AppUtils.logEvent("SplashLoadNativeAds");
            // Any earlier slot's listener is unregistered first, so only the new listener below
            // receives the result.
            NativeAdRegistry.NativeAdSlot previousSession = act.pendingCallback;
            if (previousSession != null) {
                previousSession.unregisterListener();
            }
            act.handler.postDelayed(
                    act.finishRunnable,
                    FirebaseRemoteConfig.getInstance().getLong("SplashAdLoadLimitTime"));
            if (AdManager.awaitInit()) {
                NativeAdRegistry registry = NativeAdRegistry.Holder.INSTANCE;
                nativeSession = registry.new NativeAdSlot("NativeSplashAd");
            }
            act.pendingCallback = nativeSession;
            // Without a slot, the posted finishRunnable is cancelled before the splash finishes
            // directly, so it does not run afterwards.
            if (nativeSession == null) {
                act.handler.removeCallbacks(act.finishRunnable);
                act.finishSplash();
            } else {
                nativeSession.registerListener(act, new SplashNativeListener(act));
            }
        }

        // Returning false removes the handler, so ads are requested once per registration.
        return false;
    }
}
