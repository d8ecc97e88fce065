/*
 * Through these methods, at most one ready interstitial is held per placement: preload starts a
 * load only when none runs and the cache is empty. load walks placementInfo.adInfos until a vendor
 * factory delivers an ad, which is appended to cachedAds. Callers read cachedAds themselves and
 * call flushReady to drop stale ads and refill.
 */
package app.cache.prefetch;

import android.content.Context;

import app.ad.api.interstitial.InterstitialAd;
import app.ad.api.interstitial.InterstitialAdInfo;
import app.ad.api.interstitial.InterstitialAdLoadListener;
import app.ad.common.loader.VendorAdLoader;
import app.ad.vendor.AdLoadResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Prefetches the interstitial of one placement into cachedAds, one load at a time.
 */
public class PrefetchSession {
    public final String placement;
    public final PlacementInfo placementInfo;
    public final VendorAdLoader adLoader = new VendorAdLoader();

    /**
     * Set by preload, and cleared when an ad loads or the infos run out.
     */
    public boolean loading;
    public final List<InterstitialAd> cachedAds = new ArrayList<>();

    public PrefetchSession(final String placement, final PlacementInfo placementInfo) {
        this.placement = placement;
        this.placementInfo = placementInfo;
    }

    // Starts a load unless one runs or an ad is ready.
    public void preload(final Context context) {
        if (loading || !cachedAds.isEmpty()) {
            return;
        }
        loading = true;
        // The application context means pending SDK callbacks hold no activity.
        load(context.getApplicationContext(), placementInfo.adInfos.iterator());
    }

    // Drops expired ads, then refills the cache.
    public void flushReady(final Context context) {
        final Iterator<InterstitialAd> iterator = cachedAds.iterator();
        while (iterator.hasNext()) {
            final InterstitialAd ad = iterator.next();
            if (ad.isExpired()) {
                ad.destroy();
                iterator.remove();
            }
        }
        // Refills only if every cached ad had expired; a fresh ad keeps preload from loading.
        preload(context);
    }

    // Tries the ad infos one after another until one loads
    public void load(final Context context, final Iterator<InterstitialAdInfo> iterator) {
        if (!iterator.hasNext()) {
            // Running out is silent: nobody is notified, and the next preload restarts from the
            // first info. Example: with infos [A with no matching provider, B], A reports 10001
            // and load moves on to B; if B fails too, the session ends here idle.
            loading = false;
            return;
        }
        final InterstitialAdInfo interstitialAdInfo = iterator.next();
        final InterstitialAdLoadListener nextListener = new InterstitialAdLoadListener() {
            @Override
            public void onAdFailedToLoad(final int errorCode) {
                load(context, iterator);
            }

            @Override
            public void onAdLoaded(final InterstitialAd interstitialAd) {
                loading = false;
                cachedAds.add(interstitialAd);
            }
        };
        final AdLoadResult adLoadResult = adLoader.getAdFactory(interstitialAdInfo.adVendor);
        if (adLoadResult != null) {
            adLoadResult.loadInterstitialAd(context, interstitialAdInfo.adUnit, nextListener);
        } else {
            // No provider matches this vendor: move on to the next info.
            nextListener.onAdFailedToLoad(10001);
        }
    }
}
