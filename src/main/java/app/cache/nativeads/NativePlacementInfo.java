/*
 * Plain settings read by NativeAdLoader: load walks adInfos in list order, starting from the first
 * on each fetch, and preload checks enabled.
 */
package app.cache.nativeads;

import app.ad.api.nativead.NativeAdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Setup of one native ad placement: the ad infos tried in order, and whether the placement is
 * preloaded (a disabled one loads only when asked for).
 */
public class NativePlacementInfo {
    public final List<String> laggingPlacements = new ArrayList<>();
    public boolean enabled;
    public final List<NativeAdInfo> adInfos = new ArrayList<>();
}
