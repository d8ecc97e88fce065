/*
 * Maps a vendor id to an ad factory by scanning EventRegistry.providers in order. NativeAdLoader
 * and PrefetchSession call it once per ad info and treat null as a failed info.
 */
package app.ad.common.loader;

import app.ad.api.AdProvider;
import app.ad.vendor.AdLoadResult;
import app.registry.EventRegistry;

/**
 * Picks the ad factory of the provider that serves an ad info's vendor.
 */
public class VendorAdLoader {

    /**
     * The first provider whose vendor id matches is used; null when none matches.
     */
    public AdLoadResult getAdFactory(final int adVendor) {
        for (final AdProvider adProvider : EventRegistry.providers) {
            if (adVendor == adProvider.getVendorId()) {
                return adProvider.getAdFactory();
            }
        }
        return null;
    }
}
