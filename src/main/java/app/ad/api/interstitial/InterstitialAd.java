/*
 * A loaded interstitial ad; AdManager hands out only instances whose isExpired returns false.
 */
package app.ad.api.interstitial;

import android.app.Activity;

public abstract class InterstitialAd {
    public long loadTime;

    public abstract boolean isExpired();

    public abstract void destroy();

    public abstract void show(Activity activity);
}
