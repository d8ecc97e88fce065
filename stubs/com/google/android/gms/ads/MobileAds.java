// Stand-in for com.google.android.gms:play-services-ads (AdMob, not served): MobileAds with the member the
// app calls. There is no ad network here, so initialising prepares nothing; every load reports "no fill".
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Empty here, unlike the library, which starts the SDK.
     */
    public static void initialize(Context context) {
    }
}
