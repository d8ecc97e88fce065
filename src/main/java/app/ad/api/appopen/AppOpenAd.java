/*
 * A loaded app-open ad that can be shown over an activity; AppOpenAdPreloader caches it and drops
 * it once isExpired returns true.
 */
package app.ad.api.appopen;

import android.app.Activity;

import app.ad.api.AdEventListener;

public abstract class AppOpenAd {
    public long loadTime;

    public abstract boolean isExpired();

    public abstract void setAdListener(AdEventListener adEventListener);

    public abstract void show(Activity activity);
}
