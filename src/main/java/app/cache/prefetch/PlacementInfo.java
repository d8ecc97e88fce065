/*
 * Read by PrefetchSession, whose load walks adInfos in list order, starting again from the first.
 */
package app.cache.prefetch;

import app.ad.api.interstitial.InterstitialAdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Setup of one interstitial placement: the ad infos tried in order.
 */
public class PlacementInfo {
    public final List<InterstitialAdInfo> adInfos = new ArrayList<>();
}
