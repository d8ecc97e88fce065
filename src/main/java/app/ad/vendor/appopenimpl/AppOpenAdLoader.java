/*
 * AppOpenLoadCallback empties the slot when either load outcome arrives.
 */
package app.ad.vendor.appopenimpl;

/**
 * Holds the app open ad that is loading, so it stays referenced until its load ends.
 */
public class AppOpenAdLoader {
    public static AppOpenAdLoader instance;

    public AdMobAppOpenAd appOpenAd;
}
